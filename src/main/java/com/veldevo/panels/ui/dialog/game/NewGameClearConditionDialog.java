/*
 * Shows a non-touchable clear-condition dialog for a GameLevel with a close animation, and
 * registers the given listener as its dismiss listener. It walks the level's goals, reading the
 * score target out of the score goal's text. It also registers itself as the resume runnable so a
 * resumed dialog is rebuilt.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.ScoreGoal;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.DialogUI;

public class NewGameClearConditionDialog extends DialogUI {

	private NumberDrawerUI scoreNumber;
	private NumberDrawerUI turnNumber;

	public NewGameClearConditionDialog() {
		scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.GP_BUTTON_TEXT);
		turnNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.GP_BUTTON_TEXT);
	}

	public boolean show(final GameLevel levelData, final OnFinishListener dismissListener) {
		if (!super.initialize()) {
			return false;
		}

		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(levelData, dismissListener);
			}
		});

		// Hides the number drawers made by the constructor or an earlier show before fresh ones
		// replace them.
		scoreNumber.setVisible(false);
		turnNumber.setVisible(false);

		scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.GP_BUTTON_TEXT);
		turnNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.GP_BUTTON_TEXT);

		for (GameGoal g : levelData.getGoals()) {
			switch (g.getResourceType()) {
			case IMG_ID_DIALOG_GOAL_WINDOW_ICON4: {
				// Strips every non-digit character before parsing, so goal text such as "Score
				// 12,000" yields 12000.
				int scoreNum = Integer.parseInt(((ScoreGoal) g).toString(levelData).replaceAll("[^0-9]", ""));
				break;
			}
			default:
				break;
			}
		}

		addCloseViewAnimation(294, -250, null, true);

		setTouchable(false);
		setDismissListener(dismissListener);
		super.show();

		return true;
	}

}
