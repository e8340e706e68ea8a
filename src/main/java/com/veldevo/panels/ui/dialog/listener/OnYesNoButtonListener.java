/*
 * Callback that reports whether the yes button or the no button was pressed.
 */
package com.veldevo.panels.ui.dialog.listener;

public interface OnYesNoButtonListener {
    public void onClick(boolean isYes);
}
