/*
 * Abstract base for the settings menu. create stacks full-width orange buttons for news, help,
 * manual and options, plus an invite button on top when allowed. Each button sits Y_SPAN below the
 * previous one, starting at Y_BASE. Every button dismisses the dialog before calling its listener
 * and animates in from the left in the order it was added. create only adds buttons; it neither
 * initializes nor shows the window.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;

public abstract class SettingDialogUI extends DialogUIBaseWindowA {

	/**
	 * Without the invite button the rows fall at 324, 182, 40 and -102.
	 */
	protected static final int Y_BASE = 324;

	protected static final int Y_SPAN = 142;

	private static final String KEY_TEXT_OPTION_06 = "option_06_0069";
	private static final String KEY_TEXT_OPTION_07 = "option_07_0070";
	private static final String KEY_TEXT_OPTION_17 = "option_17_0197";
	private static final String KEY_TEXT_OPTION_15 = "option_15_0195";
	private static final String KEY_TEXT_OPTION_16 = "option_16_0196";

	/**
	 * Returns the number of buttons added (4, or 5 with invite), which is the next free animation
	 * index.
	 */
	public int create(boolean isMainStage,final OnClickUIListener news, final OnClickUIListener help, final OnClickUIListener invite, final OnClickUIListener manual,final OnClickUIListener option) {
		// yi counts the buttons added and doubles as each button's animation index.
		int yi = 0;
		int y = Y_BASE;

		TextDataManager textDataManager = TextDataManager.get();


		// The invite button appears only on the main stage when the platform enables it. It shifts
		// the other rows down by one, e.g. the option button moves from -102 to -244.
		if(isMainStage && PlatformFactory.get().isFacebookIncentivesShow()) {
			addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_OPTION_15, 48), textDataManager.getText(KEY_TEXT_OPTION_15), new OnClickUIListener() {

				@Override
				public void onClick() {
					SettingDialogUI.this.dismiss();
					// Null listeners are allowed for invite, news, manual and option; the dialog
					// is still dismissed and nothing else happens.
					if(invite != null) {
						invite.onClick();
					}
				}
			},UIAnimType.LeftFast, yi++);
			y -= Y_SPAN;
		}

		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_OPTION_06, 48), textDataManager.getText(KEY_TEXT_OPTION_06), new OnClickUIListener() {

			@Override
			public void onClick() {
				SettingDialogUI.this.dismiss();
				if(news != null) {
					news.onClick();
				}
			}
		},UIAnimType.LeftFast, yi++);
		y -= Y_SPAN;

		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_OPTION_07, 48), textDataManager.getText(KEY_TEXT_OPTION_07), new OnClickUIListener() {

			@Override
			public void onClick() {
				SettingDialogUI.this.dismiss();
				// help is called without a null check, so callers must pass a listener here.
				help.onClick();
			}
		},UIAnimType.LeftFast, yi++);
		y -= Y_SPAN;

		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_OPTION_16, 48), textDataManager.getText(KEY_TEXT_OPTION_16), new OnClickUIListener() {

			@Override
			public void onClick() {
				SettingDialogUI.this.dismiss();
				if(manual != null) {
					manual.onClick();
				}
			}
		},UIAnimType.LeftFast, yi++);
		y -= Y_SPAN;

		// The options button is always added last, so its animation index is the returned count
		// minus one.
		addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, y, 1.0f, 380, textDataManager.getFontSize(KEY_TEXT_OPTION_17, 48), textDataManager.getText(KEY_TEXT_OPTION_17), new OnClickUIListener() {

			@Override
			public void onClick() {
				SettingDialogUI.this.dismiss();
				if(option != null){
					option.onClick();
				}
			}
		},UIAnimType.LeftFast, yi++);

		return yi;
	}
}
