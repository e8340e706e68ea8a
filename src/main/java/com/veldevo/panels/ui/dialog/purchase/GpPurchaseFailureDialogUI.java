/*
 * Builds and shows a modal notice with a cyan header, a Spine animation, one gray text window and
 * a single orange button, with all texts and sizes looked up by TextDataManager key. When
 * initialize fails, show returns false and adds nothing. Otherwise it registers a resume runnable,
 * adds the views, turns cancelling off and shows the dialog. The button dismisses the dialog and
 * then calls the caller's listener, so that listener must not be null.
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

public class GpPurchaseFailureDialogUI extends DialogUIBaseWindowB {

    /**
     * Fetched once when the dialog object is created and used for every text and font-size lookup
     * in show.
     */
    TextDataManager textDataManager = TextDataManager.get();

    public static final String KEY_TEXT_GP_04 = "gp_04_0043";
    public static final String KEY_TEXT_GP_05 = "gp_05_0044";
    private static final String KEY_TEXT_GP_06 = "gp_06_0171";

    public boolean show(OnClickUIListener listener) {
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, textDataManager.getText(KEY_TEXT_GP_04), textDataManager.getFontSize(KEY_TEXT_GP_04, 45), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
            return false;
        }
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(listener);
            }
        });


        dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 2, 0, false), 0, 0));


        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textDataManager.getText(KEY_TEXT_GP_05), textDataManager.getFontSize(KEY_TEXT_GP_05, 28));

        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, textDataManager.getFontSize(KEY_TEXT_GP_06, 40), textDataManager.getText(KEY_TEXT_GP_06), new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
                listener.onClick();
            }
        });
        setCancelable(false);
        show();
        return true;
    }
}
