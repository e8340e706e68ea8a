/*
 * Shows a medal count alert. show initializes the window with a fixed header and registers a
 * resume runnable that repeats the same call. It then draws a gray panel with the count between
 * two text labels plus a caption below, and displays it. It returns false if initialization fails.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

/**
 * メダル枚数のアラート
 */
public class NewUnlockMedalAlertDialog extends DialogUIBaseWindowB {
	private static int MAX_MEDAL_NUM = 9999;

	public boolean show(final int medalNum, final OnClickUIListener close) {
        if( super.initialize(DialogUIBaseWindowA.HeaderType.CYAN,"Medal", 38, FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close) == false){
            return false;
        }
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                NewUnlockMedalAlertDialog.this.show(medalNum, close);
            }
        });

        addGrayWindow(Anchor.CENTER,  0, 100, 540, 252);
        addText(Anchor.CENTER_LOWERLEFT, -30,  -50, 33, FontUtil.FontStyle.GREY, "あと");
        // The count is clamped to 0..9999, so 12000 shows as 9999 and -3 as 0.
        addNumberView(30+131, -50, (medalNum > MAX_MEDAL_NUM)?MAX_MEDAL_NUM: ((medalNum < 0)?0:medalNum), NumberDrawerUI.DigitType.GP_BUTTON_TEXT, Anchor.CENTER_LOWERLEFT);
        addText(Anchor.CENTER_LOWERLEFT, +30+131, -50, 33, FontUtil.FontStyle.GREY, "枚");
        addText(Anchor.CENTER, 0, -150, 25, FontUtil.FontStyle.GREY, "説明文");
        
        show();
        return true;
    }
}
