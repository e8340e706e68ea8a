/*
 * Shows a pink-header notice with a Spine animation, one message chosen by the purchase flag, and
 * an orange button that dismisses the dialog and then calls the listener. The header and button
 * font sizes are picked from the device language before being passed to getFontSize. If initialize
 * fails, show returns false without building anything.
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
import com.veldevo.panels.util.DeviceLanguageUtil;

public class LifePurchaseFinishDialogUI extends DialogUIBaseWindowB {

    public static final String KEY_TEXT_LIFE_06 = "add_0338";
    public static final String KEY_TEXT_LIFE_08 = "life_08_0170";

    public boolean show(final OnClickUIListener listener, final boolean purchase) {
        TextDataManager textDataManager = TextDataManager.get();
        // For example, a Japanese device passes 40 with the title key, and any other language
        // passes 23.
        int titleFont = DeviceLanguageUtil.get().isJapanese() ? 40 : 23;
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.PINK, textDataManager.getText(KEY_TEXT_LIFE_06), textDataManager.getFontSize(KEY_TEXT_LIFE_06, titleFont), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
            return false;
        }

        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(listener, purchase);
            }
        });

        // When purchase is true, the life_07_0039 key is used, and otherwise the other key; the
        // chosen key supplies both the text and its font size.
        String text = purchase ? "life_07_0039" : "applovin_06_0146";

        dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, textDataManager.getText(text), textDataManager.getFontSize(text, 26));

        // The size is 45 for Japanese and 30 otherwise, again passed to getFontSize with the label
        // key.
        int restFontSize = DeviceLanguageUtil.get().isJapanese() ? 45 : 30;
        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, textDataManager.getFontSize(KEY_TEXT_LIFE_08, restFontSize), textDataManager.getText(KEY_TEXT_LIFE_08), new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
                listener.onClick();
            }
        });
        show();
        return true;
    }
}
