/*
 * Shows a dialog that lists a level's clear conditions: first its limitations that have a resource
 * type, then its goals, one row each with an icon and a text. At most four rows are drawn, at
 * fixed positions. A resume runnable is registered so the same dialog can be reopened with the
 * same arguments. Touch stays off until the opening animation ends, and closing passes on to the
 * caller's listener.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.level.ScoreGoal;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class GameClearConditionDialogUI extends DialogUIBaseWindowB {

	private static final String KEY_TEXT_CONDITIONS_01 = "conditions_01_0010";

	private static final int iconPosX = -267;
	/**
	 * Row i uses iconPosYTable[i] and textPosYTable[i]. Both tables have four entries, which
	 * matches the cap of four rows below.
	 */
	private static final int[] iconPosYTable = {85, -14, -114, -214};
	private static final int textPosX = -176;
	private static final int[] textPosYTable = {90, -12, -112, -216};

	private TextDataManager textDataManager = TextDataManager.get();

	/**
	 * Returns false, and registers nothing, when the base initialize fails; otherwise it shows the
	 * dialog and returns true.
	 */
	public boolean show( final GameLevel level, final OnFinishListener dismissListener) {

		OnClickUIListener closeListener = new OnClickUIListener() {
			@Override
			public void onClick() {
				dismiss();
			}
		};
		if( super.initialize(DialogUIBaseWindowA.HeaderType.CYAN,
				textDataManager.getText(KEY_TEXT_CONDITIONS_01),
				textDataManager.getFontSize(KEY_TEXT_CONDITIONS_01, 45),
				FontUtil.FontStyle.DIALOG_HEADER_PINK,
				closeListener) == false ){
			return false;
		}

		// The runnable calls show() again with the same level and listener, which rebuilds the
		// whole dialog.
		DialogUI.setResumeDialogRunnable(new Runnable() {

			@Override
			public void run() {
				show(level, dismissListener);
			}
		});

		// windowサイズ調整
		addGrayWindow(Anchor.CENTER, 0, -26, 550, 388);
		
		int index = 0;
		for (GameLimitation limitation : level.getLimitations()) {
			// A limitation without a resource type is skipped and does not use a row.
			if( limitation.getResourceType() == null ){
				continue;
			}
			
			if (index >= 4) {
				break;
			}
			
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[index], 1.0F, limitation.getResourceType());
			addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[index], limitation.getFontSize(30), FontUtil.FontStyle.GREY, limitation.toString());
			index++;
		}

		// index carries over from the limitations, so the goals share the four rows; for example,
		// three drawn limitations leave room for one goal.
		for (GameGoal goal : level.getGoals()) {
			if (index >= 4) {
				break;
			}
			
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[index], 1.0F, goal.getResourceType());
			// Score goals build their text from the level; other goals use their own toString().
			if( goal instanceof ScoreGoal ){
				ScoreGoal scoreGoal = (ScoreGoal)goal;
				addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[index], scoreGoal.getFontSize(false,30), FontUtil.FontStyle.GREY, scoreGoal.toString(level));
			}else{
				addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[index], goal.getFontSize(false,30), FontUtil.FontStyle.GREY, goal.toString());
			}
			index++;
		}

		addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, null, true);

		// Touch stays off until the start listener fires, so taps during the opening are ignored.
		setTouchable(false);
		setStartListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				setTouchable(true);
			}
		});

		setDismissListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				if (dismissListener != null) {
					dismissListener.onFinish();
				}
			}
		});
		
		super.show();
		return true;
	}
}
