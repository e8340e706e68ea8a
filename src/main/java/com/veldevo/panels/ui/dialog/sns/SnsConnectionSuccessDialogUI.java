/*
 * Shows the connection success dialog for the service given by SnsDialogType. After the initialize
 * guard and a rebuild runnable, it starts from Facebook defaults for button color, icon and
 * description. It replaces them for TWITTER, APPLE or GOOGLE, then draws a button, the icon on it,
 * an image and the description.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class SnsConnectionSuccessDialogUI extends DialogUIBaseWindowB {

	private static final String KEY_TEXT_FB_04 = "fb_04_0079";
	private static final String KEY_TEXT_TWITTER_08 = "twitter_08_0238";
	private static final String KEY_TEXT_APPLE_SUCCESS = "add_0376";
	private static final String KEY_TEXT_GOOGLE_SUCCESS = "add_0378";
	private static final String KEY_TEXT_FB_03 = "fb_03_0078";

	public void show(final SnsDialogType snsDialogType, final OnClickUIListener ok) {
		final TextDataManager textDataManager = TextDataManager.get();
		// Size argument for the header text: 45 for Japanese, 40 otherwise.
		final int fontSize = (DeviceLanguageUtil.get().isJapanese() ? 45 : 40);
		// タイトル↓
		if (super.initialize(
				HeaderType.CYAN,
				textDataManager.getText(KEY_TEXT_FB_03),
				textDataManager.getFontSize(KEY_TEXT_FB_03, fontSize),
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
				ok) == false) {
			return;
		}
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				// Rebuilds with the same type and listener.
				SnsConnectionSuccessDialogUI.this.show(snsDialogType, ok);
			}
		});
		// マギー追加
		addImage(Anchor.CENTER_LOWERLEFT, 64, -100, 1f, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE5);
		// ボタンのイメージ
		ResourceNames buttonImg = ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI;
		// テキスト
		String descriptionTxt = textDataManager.getText(KEY_TEXT_FB_04);
		// フォントサイズ
		int descriptionFontSize = textDataManager.getFontSize(KEY_TEXT_FB_04, 30);
		// ボタンのタイプ
		ButtonType buttonType = ButtonType.BLUE;
		// 表示するアイコンを選択
		if (snsDialogType == SnsDialogType.TWITTER) {
			// Each branch replaces all four values together; FACEBOOK, or a null type, matches no
			// branch and keeps the Facebook defaults.
			buttonType = ButtonType.CYAN;
			buttonImg = ResourceNames.IMG_ID_DIALOG_TWITTER_ICON;
			descriptionTxt = textDataManager.getText(KEY_TEXT_TWITTER_08);
			descriptionFontSize = textDataManager.getFontSize(KEY_TEXT_TWITTER_08, 30);
		} else if (snsDialogType == SnsDialogType.APPLE) {
			buttonType = ButtonType.BLACK;
			buttonImg = ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_ICON;
			descriptionTxt = textDataManager.getText(KEY_TEXT_APPLE_SUCCESS);
			descriptionFontSize = textDataManager.getFontSize(KEY_TEXT_APPLE_SUCCESS, 30);
		} else if (snsDialogType == SnsDialogType.GOOGLE) {
			buttonType = ButtonType.GOOGLE;
			buttonImg = ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_ICON;
			descriptionTxt = textDataManager.getText(KEY_TEXT_GOOGLE_SUCCESS);
			descriptionFontSize = textDataManager.getFontSize(KEY_TEXT_GOOGLE_SUCCESS, 30);
		}
		// ボタン表示
		addTwoPatchButton(Anchor.CENTER_LOWERLEFT, buttonType, -232, 17, .8f, 50, null);
		// アイコン
		addImage(Anchor.CENTER_LOWERLEFT, -217, 27, .8f, buttonImg);
		// ログイン成功メッセージ↓
		addImage(Anchor.CENTER_LOWERLEFT, -164, -124, 1f, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE1);
		// The description uses the text and size chosen above. The button drawn just before it has
		// a null listener, and the icon sits 15 to the right of it and 10 higher.
		addText(Anchor.CENTER, 0, -182, descriptionFontSize, descriptionTxt);
		super.show();
	}
}
