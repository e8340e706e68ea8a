/*
 * Builds and shows a notice with a cyan header, a Spine animation, a gray text window and one
 * orange button, whose label key it shares with the failure dialog. Once initialize succeeds, it
 * registers a resume runnable, adds the views and shows. Unlike the failure dialog, it does not
 * call setCancelable(false).
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class GpPurchaseFinishDialogUI extends DialogUIBaseWindowB {
    private TextDataManager textDataManager = TextDataManager.get();

    private static final String KEY_TEXT_GP_02 = "gp_02_0041";
    private static final String KEY_TEXT_GP_03 = "gp_03_0042";
    private static final String KEY_TEXT_GP_06 = "gp_06_0171";

    public boolean show(final OnClickUIListener listener) {
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, textDataManager.getText(KEY_TEXT_GP_02), textDataManager.getFontSize(KEY_TEXT_GP_02, 35), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
            return false;
        }
        // The runnable captures the same listener, so whenever DialogUI runs it, the dialog is
        // built again from scratch by calling show with that listener.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(listener);
            }
        });

        dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 3, 0, false), 0, 0));

        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textDataManager.getText(KEY_TEXT_GP_03), textDataManager.getFontSize(KEY_TEXT_GP_03, 28));

        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, textDataManager.getFontSize(KEY_TEXT_GP_06, 40), textDataManager.getText(KEY_TEXT_GP_06), new OnClickUIListener() {
            @Override
            public void onClick() {
                // Dismissing before notifying means the listener, which must be non-null, runs
                // only after this dialog has been asked to close.
                dismiss();
                listener.onClick();
            }
        });
        show();
        return true;
    }
}
