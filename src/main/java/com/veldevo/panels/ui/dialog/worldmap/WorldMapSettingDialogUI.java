/*
 * Settings menu opened from the world map. SettingDialogUI.create lays out the shared buttons and
 * returns the next free row. This class then adds a title button on that row and an account-link
 * button at a fixed height. Every button handler dismisses the dialog and skips a null listener.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.SettingDialogUI;

public class WorldMapSettingDialogUI extends SettingDialogUI {

	/* テキストキー */
	private static final String KEY_TEXT_ACCOUNT_SYNC = "add_0371";
	public static final String KEY_TEXT_OPTION_11 = "option_11_0074";


	public boolean show(final OnClickUIListener news, final OnClickUIListener help, final OnClickUIListener title,
			final OnClickUIListener invite, final OnClickUIListener transfer,
			final OnClickUIListener option, final OnClickUIListener close,
			final OnClickUIListener snsLink) {
		if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, ResourceNames.IMG_ID_DIALOG_LOGO, 0.4f, close)) {
			return false;
		}
		// 復帰時のdialog表示設定
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(news, help, title, invite, transfer, option, close, snsLink);
			}
		});

		// create returns the next free row index. The post-increment below gives the title button
		// that row and moves gridY on.
		int gridY = super.create(false, news, help, invite, transfer, option);

		// タイトルボタン
		final int buttonId = gridY++;
		TextDataManager textData = TextDataManager.get();
		// y = 324 - row*142, so row 4 puts the title button at -244.
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, 324 - buttonId*142 + 0,
				1.0f, 380, textData.getFontSize(KEY_TEXT_OPTION_11, 48),
				textData.getText(KEY_TEXT_OPTION_11), new OnClickUIListener() {
					@Override
					public void onClick() {
						dismiss();
						// A null title listener is allowed; the dialog still closes.
						if (title != null) {
							title.onClick();
						}
					}
				}, UIAnimType.LeftFast, buttonId);

		// アカウント連携ボタン
		final int snsLinkButtonId = gridY++;
		addTwoPatchButton(Anchor.CENTER, ButtonType.GREEN, 0, -386,
				1.0f, 380, textData.getFontSize(KEY_TEXT_ACCOUNT_SYNC, 48),
				textData.getText(KEY_TEXT_ACCOUNT_SYNC), new OnClickUIListener() {
					@Override
					public void onClick() {
						dismiss();
						if (snsLink != null) {
							snsLink.onClick();
						}
					}
				}, UIAnimType.LeftFast, snsLinkButtonId);


		super.show();
		return true;
	}
}
