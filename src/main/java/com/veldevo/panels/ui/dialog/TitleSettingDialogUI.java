/*
 * Shows the settings dialog used on the title screen. It initializes a cyan header with the logo
 * image, registers a resume runnable and lets SettingDialogUI.create lay out the shared buttons.
 * It then appends an account-sync button, using the y offset that create returns. show returns
 * false without building anything when initialize fails.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;

/**
 * [ 設定ダイアログ ]
 * タイトルで使用します
 *
 */
public class TitleSettingDialogUI extends SettingDialogUI {
	
    /**
     * Text key for the sync button's label and its font size, with 48 as the fallback size.
     */
    private static final String KEY_TEXT_ACCOUNT_SYNC = "add_0371";
    
	private static final int Y_SPAN = 142;

	/**
	 * コンストラクタ
	 */
	public TitleSettingDialogUI() {
		super();
	}
	
	/**
	 * ダイアログを表示
	 */
	public boolean show(final OnClickUIListener news,final OnClickUIListener help,
            final OnClickUIListener snsLink, final OnClickUIListener invite,
            final OnClickUIListener transfer, final OnClickUIListener option,
            final OnClickUIListener close){

        if (!super.initialize(HeaderType.CYAN, ResourceNames.IMG_ID_DIALOG_LOGO, 0.4f, close)) {
            return false;
        }
        
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the dialog with the same seven listeners when it is resumed.
                TitleSettingDialogUI.this.show(news, help, snsLink, invite, transfer, option, close);
            }
        });
        
        // snsLink is not passed to create; it is only wired to the extra button below, which also
        // receives the returned offset.
        int offsetY = super.create(true, news, help, invite, transfer, option);
        
        // SNS連携ボタン
        {
            TextDataManager textDataManager = TextDataManager.get();
            addTwoPatchButton(Anchor.CENTER,
                    ButtonType.GREEN,
                    0,
                    -386,
                    1.0f,
                    380,
                    textDataManager.getFontSize(KEY_TEXT_ACCOUNT_SYNC, 48),
                    textDataManager.getText(KEY_TEXT_ACCOUNT_SYNC),
                    new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            // Dismisses before calling snsLink, so a null snsLink only closes the
                            // dialog.
                            dismiss();
                            if (null != snsLink) {
                                snsLink.onClick();
                            }
                        }
                    },
                    UIAnimType.LeftFast,
                    offsetY);
        }
        
        super.show();
        return true;
	}

}
