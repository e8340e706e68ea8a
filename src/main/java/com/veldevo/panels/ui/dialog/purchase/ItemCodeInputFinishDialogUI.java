/*
 * Shows a non-cancelable dialog holding a single OK-icon image view created through NativeUI, then
 * enables touch and runs the entry animation for that view. If initialize fails, show returns
 * false and builds nothing. itemId is read only by the resume runnable, which calls show again
 * with the same arguments.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.dialog.DialogUI;

public class ItemCodeInputFinishDialogUI extends DialogUI {
    private ImageViewObj continueView;

    public boolean show(final int itemId, OnClickUIListener listener) {
        if (!super.initialize()) {
            return false;
        }
        setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(itemId, listener);
            }
        });

        // Continue closes it and tells the listener, which opens the next item's dialog.
        continueView = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_OK_ICON, 0, -100, Anchor.CENTER, new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
                listener.onClick();
            }
        });
        addView(continueView);

        setCancelable(false);
        show();
        // Shown without an open animation, so touch is enabled at once (as fastShow does).
        setTouchable(true);

        // setAnimations gets a one-element array, START_ANIMATION_OFFSET and a finish callback
        // that does nothing, so no work waits for the animation to end.
        Array<ViewObj> array = new Array<>();
        array.add(continueView);
        setAnimations(array, START_ANIMATION_OFFSET, new OnFinishListener() {
            @Override
            public void onFinish() {
            }
        });

        return true;
    }
}
