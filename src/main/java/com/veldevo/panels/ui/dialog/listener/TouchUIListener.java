/*
 * A view object that takes a click listener, alone or paired with a press listener that gets the
 * down, up and cancel phases.
 */
package com.veldevo.panels.ui.dialog.listener;

import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.OnClickUIListener;

public interface TouchUIListener extends ViewObj {
    public void setListener(OnClickUIListener onClickUIListener);

    public void setListener(OnClickUIListener onClickUIListener, OnPressButtonListener onPressButtonListener);
}
