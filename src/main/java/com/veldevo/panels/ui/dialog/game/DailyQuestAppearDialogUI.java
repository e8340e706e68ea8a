/*
 * Shows a dialog announcing daily quests, with a character image, a message box and an OK button
 * that closes the dialog and then calls the given listener; isDailyQuestRelease tells whether the
 * player's progress sits exactly at the unlock stage.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.entity.GameSetting;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class DailyQuestAppearDialogUI extends DialogUIBaseWindowB{
	public static final String KEY_TEXT_DAILYQUEST_02 = "dailyquest_02_0103";
	public static final String KEY_TEXT_DAILYQUEST_04 = "dailyquest_04_0173";

	private TwoPatchButtonUIActor continueView;

	/**
	 * 初期化.
	 * @param ok ボタン押下時のリスナー
	 */
	public boolean show(final OnClickUIListener ok) {

		if (!super.initialize(null)) {
			return false;
		}

		// Stores a runnable that rebuilds the dialog with the same listener so it can be reopened.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				show(ok);
			}});

        addImage(Anchor.CENTER,
                0,										// x座標
                118,									// y座標
                1f,										// 拡大率
                ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_CHARA);

        addGrayWindow(Anchor.CENTER,
                0,										// x座標
                -80,										// y座標
                550,										// 幅
                95,	// 高さ
                TextDataManager.get()
                .getText(KEY_TEXT_DAILYQUEST_02),
                TextDataManager.get()
                .getFontSize(KEY_TEXT_DAILYQUEST_02, 28)).getFontStyleLabel().setSplitLength(30);

        // OKボタン
        addTwoPatchButton(
        		Anchor.CENTER,
                ButtonType.ORANGE,
                0,
                -207,
                0.80f,
                226,
                TextDataManager.get()
                .getFontSize(KEY_TEXT_DAILYQUEST_04, 45),
                TextDataManager.get()
                .getText(KEY_TEXT_DAILYQUEST_04),
                new OnClickUIListener() {
					@Override
					public void onClick() {
		                // The dialog is dismissed before ok runs, so ok starts with this dialog
		                // already closing.
		                dismiss();
		                ok.onClick();
					}});

		// show
		super.show();

		return true;
	}

	/**
	 * Returns true only when the highest cleared level equals the id of the stage named by the
	 * daily_quest_unlock_stage_id setting; with that id at 20 it is true at a clear max of 20 and
	 * false at 19 or 21.
	 */
	public boolean isDailyQuestRelease() {
		GameSetting gameSetting =
				GameSettingFacade.get().findByName(
				"daily_quest_unlock_stage_id");

		// The setting's value is only a lookup key; the comparison uses the id of the resolved
		// stage entity.
		int stageId =
				StageDataFacade.get().findById(gameSetting.getValue()).getStageEntity().getId();

		return stageId == GameDataManager.get().getClearLevelMax();
	}

}
