/*
 * Builds the options dialog. Three labels on the left have matching on/off toggles on the right,
 * and an extra labeled toggle row is added when the reward manager reports a target user. Two wide
 * buttons at the bottom open the language dialog and the name-and-icon dialog. Every toggle starts
 * from the current UserSettings value and writes the new state back as soon as it changes. Each
 * sub-dialog opens after this one is dismissed, and its callback calls show again with the same
 * sns and close listeners, so closing it returns here.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.RakutenRewardManager;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.sns.NameAndIconSelectDialogUI;
import com.veldevo.panels.ui.dialog.worldmap.LanguageSettingDialogUI;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class OptionDialogUI extends DialogUIBaseWindowA {

	/**
	 * Layout constants in dialog coordinates. The first row sits at TOP and each next row is
	 * BUTTON_MARGIN_Y lower, so rows land at 285, 175 and 65. Labels start at TEXT_X, which
	 * evaluates to 100, and toggles are centered at BUTTON_X.
	 */
	private static final int TOP = 285;
	private static final int BUTTON_WIDTH = 150;
	private static final int BUTTON_X = 180;
	private static final int TEXT_X = -200 + 300;
	private static final int BUTTON_MARGIN_Y = 110;

	public static final String KEY_TEXT_OPTION_17 = "option_17_0197";
	public static final String KEY_TEXT_OPTION_01 = "option_01_0064";
	public static final String KEY_TEXT_OPTION_02 = "option_02_0065";
	public static final String KEY_TEXT_OPTION_03 = "option_03_0066";
	public static final String KEY_TEXT_OPTION_04 = "option_04_0067";
	public static final String KEY_TEXT_OPTION_05 = "option_05_0068";

	public static final String KEY_TEXT_RAKUTEN = "add_0305";

	public static final String KEY_TEXT_NAME_CHANGE = "add_0298";

	/**
	 * Both sub-dialogs are created once per options dialog and reused each time their button is
	 * pressed.
	 */
	LanguageSettingDialogUI languageSettingDialog = new LanguageSettingDialogUI();
	NameAndIconSelectDialogUI nameAndIconSelectDialogUI = new NameAndIconSelectDialogUI();

	/**
	 * Returns false without adding anything when the base initialization fails; otherwise it adds
	 * all views, shows the dialog and returns true. The sns listener is only passed on to the name
	 * dialog, and close is handed to the base window.
	 */
	public boolean show(OnClickUIListener sns,OnClickUIListener close) {

		TextDataManager textDataManager = TextDataManager.get();
		HeaderType type = DialogUIBaseWindowA.HeaderType.CYAN;
		String text = textDataManager.getText(KEY_TEXT_OPTION_17);
		int fontSize = 40;
		FontUtil.FontStyle fontStyle = FontUtil.FontStyle.DIALOG_HEADER_YELLOW;

		if(!super.initialize(type, text, fontSize, fontStyle, close)) {
			return false;
		}
		// Registered only after initialization succeeds, this runnable rebuilds the dialog with
		// the same two listeners.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				OptionDialogUI.this.show(sns, close);
			}
		});

		int yi = 0;
		int y = TOP;

		fontSize = textDataManager.getFontSize(KEY_TEXT_OPTION_01, 36);
		addText(Anchor.LEFT, TEXT_X, y, fontSize, FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_OPTION_01));

		fontSize = textDataManager.getFontSize(KEY_TEXT_OPTION_02, 36);
		y -= BUTTON_MARGIN_Y;
		addText(Anchor.LEFT, TEXT_X, y, fontSize, FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_OPTION_02));

		fontSize = textDataManager.getFontSize(KEY_TEXT_OPTION_03, 36);
		y -= BUTTON_MARGIN_Y;
		addText(Anchor.LEFT, TEXT_X, y, fontSize, FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_OPTION_03));

		// Reset so the toggles line up with the labels added above, row for row.
		y = TOP;

		// All toggles share this size and the same two label texts. yi gives each toggle its
		// animation order: 0 to 2, or up to 3 when the reward row is added.
		int btnFontSize = textDataManager.getFontSize(KEY_TEXT_OPTION_04, 36);
		float buttonScale = 0.6f;
		addToggleButton(Anchor.CENTER, ButtonType.GREEN, ButtonType.PINK, BUTTON_X, y, buttonScale, BUTTON_WIDTH, btnFontSize, textDataManager.getText(KEY_TEXT_OPTION_04), textDataManager.getText(KEY_TEXT_OPTION_05), UserSettings.get().isMusicEnable(), new OnToggleUIListener() {

			@Override
			public void onChange(boolean isOn) {
				UserSettings.get().setMusicEnable(isOn);
			}
		}, UIAnimType.RightFast, yi++);
		y -= BUTTON_MARGIN_Y;

		addToggleButton(Anchor.CENTER, ButtonType.GREEN, ButtonType.PINK, BUTTON_X, y, buttonScale, BUTTON_WIDTH, btnFontSize, textDataManager.getText(KEY_TEXT_OPTION_04), textDataManager.getText(KEY_TEXT_OPTION_05), UserSettings.get().isSeEnable(), new OnToggleUIListener() {

			@Override
			public void onChange(boolean isOn) {
				UserSettings.get().setSeEnable(isOn);
			}
		}, UIAnimType.RightFast, yi++);
		y -= BUTTON_MARGIN_Y;

		addToggleButton(Anchor.CENTER, ButtonType.GREEN, ButtonType.PINK, BUTTON_X, y, buttonScale, BUTTON_WIDTH, btnFontSize, textDataManager.getText(KEY_TEXT_OPTION_04), textDataManager.getText(KEY_TEXT_OPTION_05), UserSettings.get().isNotificationEnable(), new OnToggleUIListener() {

			@Override
			public void onChange(boolean isOn) {
				UserSettings.get().setNotificationEnable(isOn);
			}
		}, UIAnimType.RightFast, yi++);
		y -= BUTTON_MARGIN_Y;

		// The optional row uses the current y, so it lands at -45, one step below the third toggle
		// row.
		if(RakutenRewardManager.get().isTargetUser()) {
			fontSize = textDataManager.getFontSize(KEY_TEXT_RAKUTEN, 30);
			addText(Anchor.LEFT, TEXT_X, y, fontSize, FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_RAKUTEN));

			addToggleButton(Anchor.CENTER, ButtonType.GREEN, ButtonType.PINK, BUTTON_X, y, buttonScale, BUTTON_WIDTH, btnFontSize, textDataManager.getText(KEY_TEXT_OPTION_04), textDataManager.getText(KEY_TEXT_OPTION_05), UserSettings.get().isRakutenRewardButtonShow(), new OnToggleUIListener() {

				@Override
				public void onChange(boolean isOn) {
					UserSettings.get().setRakutenRewardButtonShow(isOn);
				}
			}, UIAnimType.RightFast, yi++);
			y -= BUTTON_MARGIN_Y;
		}

		DeviceLanguageUtil deviceInfo = DeviceLanguageUtil.get();
		LanguageCodeType languageCode = deviceInfo.getLanguage();
		// The button label is the text stored under the device's language-code key, shown after a
		// fixed prefix, and its font size is looked up under that same key.
		String key = textDataManager.getLanguageCodeKey(languageCode);
		float buttonHeight = 0.9f;
		// The two bottom buttons ignore the running y and use fixed positions, -235 and -375. They
		// also use fixed animation indices 4 and 5, however many toggles were added.
		y = -380 + 145;
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, buttonHeight, 380, textDataManager.getFontSize(key, 40), "language/ " + textDataManager.getText(key), new OnClickUIListener() {

			@Override
			public void onClick() {
				OptionDialogUI.this.dismiss();
				languageSettingDialog.show(new OnClickUIListener() {

					@Override
					public void onClick() {
						OptionDialogUI.this.show(sns,close);
					}
				});
			}
		}, UIAnimType.RightFast, 4);

		y = -375;
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, buttonHeight, 380, textDataManager.getFontSize(KEY_TEXT_NAME_CHANGE, 40), textDataManager.getText(KEY_TEXT_NAME_CHANGE), new OnClickUIListener() {

			@Override
			public void onClick() {
				OptionDialogUI.this.dismiss();
				nameAndIconSelectDialogUI.show(sns, new OnClickUIListener() {
					
					@Override
					public void onClick() {
						OptionDialogUI.this.show(sns,close);
					}
				});
			}
		}, UIAnimType.RightFast, 5);

		super.show();
		return true;
	}

}
