/*
 * Asks whether to give up the stage. The left button plays a continue animation of the dialog
 * character, waits for it to end, then dismisses and reports true; the right button dismisses at
 * once and reports false. Both buttons turn touch off before acting. The body shows a daily-quest
 * message or, otherwise, a broken-life icon with retire text.
 */
package com.veldevo.panels.ui.dialog.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.ui.dialog.listener.OnYesNoButtonListener;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class QuitStageConfirmDialogUI extends DialogUIBaseWindowB {

	private static final String KEY_RETIRE_01 = "retire_01_0029";
	private static final String KEY_RETIRE_02 = "retire_02_0030";

	private static final String KEY_TEXT_RETIRE_03 = "retire_03_0031";
	private static final String KEY_TEXT_RETIRE_04 = "retire_04_0032";
	private static final String KEY_TEXT_ADD_03 = "add_03_0122";

	private TextDataManager textDataManager;

	/**
	 * Two views of the same dialog-character skeleton: spine is shown first, and spineContinue
	 * starts hidden and takes its place when continue is chosen.
	 */
	private SpineViewGL spine;
	private SpineViewGL spineContinue;

	public QuitStageConfirmDialogUI() {
		textDataManager = TextDataManager.get();
	}

	public boolean show(final OnYesNoButtonListener listener) {
		if (!super.initialize(DialogUIBaseWindowA.HeaderType.RED, textDataManager.getText(KEY_RETIRE_01),
				textDataManager.getFontSize(KEY_RETIRE_01, 32), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
			return false;
		}
		// Rebuilds with the same listener when the dialog is resumed.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(listener);
			}
		});

		spine = new SpineViewGL(Anchor.CENTER,
				new SpineObject(context.getSpineData().getDialogMaggie(), 5, 0, false), 0, 0);
		spineContinue = new SpineViewGL(Anchor.CENTER,
				new SpineObject(context.getSpineData().getDialogMaggie(), 9, 0, true), 0, 0);
		spineContinue.setVisible(false);
		dialog.addView(spine);
		dialog.addView(spineContinue);

		if (UserManager.get().isPlayingDailyQuest()) {
			addGrayWindow(Anchor.CENTER, 0, -80, 550, 95,
					textDataManager.getText(KEY_TEXT_ADD_03),
					textDataManager.getFontSize(KEY_TEXT_ADD_03, 28));
		} else {
			addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);

			addImage(Anchor.CENTER_LOWERLEFT, -257, -124, 1.0f, ResourceNames.IMG_ID_DIALOG_LIFE_BROKEN);
			addText(Anchor.CENTER_LOWERLEFT, -114, -120, textDataManager.getFontSize(KEY_RETIRE_02, 28),
					FontUtil.FontStyle.GREY, textDataManager.getText(KEY_RETIRE_02));

		}

		ImageGroupUIActor actor = addGroupImage(Anchor.CENTER_LOWERLEFT, -295, -250, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(false);
				// The first animation's mesh actor is removed, and the continue animation is reset
				// with setTime(0, 0) and made visible, so the completion checked below is that of
				// a fresh play.
				spine.getSpineObject().getMeshActor().remove();
				spineContinue.getSpineObject().setTime(0, 0);
				spineContinue.setVisible(true);
				// 続行アニメーションが終わったら閉じて通知する
				context.getStage().addAction(new Action() {
					@Override
					public boolean act(float delta) {
						if (spineContinue.getSpineObject().isComplete(0)) {
							spineContinue.getSpineObject().getAnimationState().getCurrent(0).setTimeScale(0);
							dismiss();
							listener.onClick(true);
							return true;
						}
						return false;
					}
				});
			}
		});
		actor.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY_BASE_CYAN, 0, 0, 0.8f);
		actor.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY, 221, 13, 1.0f);
		// Japanese text passes 33 as the size to getFontSize, and other languages pass 29.
		int textSize = DeviceLanguageUtil.get().isJapanese() ? 33 : 29;
		actor.addTextCenter(-20, 0, textDataManager.getText(KEY_TEXT_RETIRE_03),
				textDataManager.getFontSize(KEY_TEXT_RETIRE_03, textSize), FontUtil.FontStyle.BUTTON);

		// Give-up button: the same base image with a broken-life icon, reporting false right after
		// dismissing.
		actor = addGroupImage(Anchor.CENTER_LOWERLEFT, 13, -250, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(false);
				dismiss();
				listener.onClick(false);
			}
		});
		actor.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY_BASE_CYAN, 0, 0, 0.8f);
		actor.addImage(ResourceNames.IMG_ID_DIALOG_LIFE_BROKEN, 202, 20, 0.7f);

		actor.addTextCenter(-20, 0, textDataManager.getText(KEY_TEXT_RETIRE_04),
				textDataManager.getFontSize(KEY_TEXT_RETIRE_04, 33), FontUtil.FontStyle.BUTTON);

		show();
		return true;
	}

}
