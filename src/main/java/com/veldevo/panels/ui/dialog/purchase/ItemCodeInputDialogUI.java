package com.veldevo.panels.ui.dialog.purchase;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.listener.OnStringInputListener;
import com.veldevo.panels.util.PanelsStringUtil;

/**
 * Item-code entry dialog: one native text field, OK and a close control.
 */
public class ItemCodeInputDialogUI extends DialogUI {

    private EditTextViewObj editText;
    private ImageViewObj okView;

    /**
     * Returns false if the base initialize refuses. close goes to the close view and finish goes
     * to startAnimation.
     */
    public boolean show(final OnStringInputListener input, final OnClickUIListener close, final OnFinishListener finish) {
        if (!super.initialize()) {
            return false;
        }
        setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(input, close, finish);
            }
        });

        editText = NativeUI.get().createEditTextView(0, 80, 612, 132, Anchor.CENTER);
        // The code field accepts at most six characters.
        editText.setMaxLength(6);
        addView(editText);
        addCloseViewAnimation(294, -250, close);
        // OK hands the code on, made plain as item codes are.
        okView = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_OK_ICON, 0, -100, Anchor.CENTER, new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
                input.onInput(PanelsStringUtil.validateItemCodeAscii(editText.getText()));
            }
        });
        addView(okView);
        show();
        // Shown without an open animation, so touch is enabled at once (as fastShow does).
        setTouchable(true);
        animationViews.add(initViewBase(okView));
        startAnimation(finish);
        return true;
    }

}
