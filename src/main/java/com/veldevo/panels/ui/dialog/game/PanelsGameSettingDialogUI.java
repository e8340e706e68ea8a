/*
 * Builds the options dialog shown during play: a header naming the stage, music and sound-effect
 * toggles, up to four rows listing the stage's extra limitations and unmet goals, and retry and
 * back-to-map buttons. Retry is deferred: its click dismisses the dialog and stores an action that
 * the dialog's dismiss listener runs once. Both dismiss paths call releaseListener, which unhooks
 * the buttons and drops the pending action, so each show rebuilds everything; the resume runnable
 * repeats show with the same arguments.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.level.TimeLimit;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;

/**
 * リトライやゲーム設定にあるダイアログ.
 *
 */
public class PanelsGameSettingDialogUI extends DialogUIBaseWindowA {

	private static final String TEXT_KEY_DAILYQUEST01 = "dailyquest_01_0102";
	private static final String TEXT_KEY_WORLDMAP01 = "worldmap_01_0005";

	private static final String TEXT_KEY_ADD20 = "add_20_0178";

	private static final String TEXT_KEY_OPTION_01 = "option_01_0064";
	private static final String KEY_TEXT_OPTION_02 = "option_02_0065";
	private static final String KEY_TEXT_OPTION_04 = "option_04_0067";
	private static final String KEY_TEXT_OPTION_05 = "option_05_0068";
	private static final String KEY_TEXT_GAMEOVER_08 = "gameover_08_0028";
	private static final String KEY_TEXT_OPTION_12 = "option_12_0075";

	TextDataManager textDataManager;

	// 各行共通処理
	private static final float checkScale = 1.0f;
	private static final int checkPosX = -248;
	private static final int textPosX = -166;
	private static final int textSize = 23;
	private static final float iconScale = 0.7f;
	private static final int iconPosX = -248;
	private static final float checkBoxScale = 0.7f;
	private static final int checkBoxPosX = -236;

	private static final int[] checkBoxPosYTable = {301, 219, 136, 53};
	private static final int[] checkYTable = {304, 223, 140, 57};
	/**
	 * One entry per row for rows 0 to 3, matching the four-row cap in show.
	 */
	private static final int[] iconPosYTable = {297, 214, 132, 49};
	private static final int[] textPosYTable = {300, 218, 135, 52};

	/**
	 * Action to run once the dialog's dismissal finishes; only the retry button sets it, and it is
	 * cleared after it runs or on release.
	 */
	private OnFinishListener dismissListener;

	/**
	 * Kept so releaseListener can detach their click listeners.
	 */
	private TwoPatchButtonUIActor retryView;
	private TwoPatchButtonUIActor backView;

	public PanelsGameSettingDialogUI() {
		super();
		textDataManager = TextDataManager.get();
	}

	public boolean show(final GameState gameState, final OnClickUIListener retry,
			final OnClickUIListener backToMap, final OnClickUIListener close) {

		// header text
		String headerText;
		int headerFontSize;

		// Question stages, found by comparing the stage type with the StageType.QUESTION ordinal,
		// come first, then daily quests. Otherwise the header is the world-map text followed by
		// the level formatted by FontUtil.getLevelFormat with 3, using level 0 when there is no
		// StageEntity.
		if (UserManager.get().getPlayingStage() != null
				&& UserManager.get().getPlayingStage().getType() == StageType.QUESTION.ordinal()) {
			headerText = textDataManager.getText(TEXT_KEY_ADD20);
			headerFontSize = textDataManager.getFontSize(TEXT_KEY_ADD20, 37);
		} else if (UserManager.get().isPlayingDailyQuest()) {
			headerText = textDataManager.getText(TEXT_KEY_DAILYQUEST01);
			headerFontSize = textDataManager.getFontSize(TEXT_KEY_DAILYQUEST01, 43);
		} else {
			StageEntity stageEntity = gameState.getStageEntity();
			headerText = textDataManager.getText(TEXT_KEY_WORLDMAP01)
					+
					FontUtil.getLevelFormat(stageEntity == null ? 0 : stageEntity.getLevel(), 3);
			headerFontSize = textDataManager.getFontSize(TEXT_KEY_WORLDMAP01, 43);
		}

		if (!super.initialize(DialogUIBaseWindowA.HeaderType.RED, headerText, headerFontSize,
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
			return false;
		}

		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(gameState, retry, backToMap, close);
			}
		});

		GameParts gameParts = gameState.getGameParts();

		addGrayWindow(Anchor.CENTER, 0, 199, 504, 318);

		addText(Anchor.CENTER_LOWERLEFT, -207, -78, textDataManager.getFontSize(TEXT_KEY_OPTION_01,
				33), FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(TEXT_KEY_OPTION_01));
		addText(Anchor.CENTER_LOWERLEFT, -207, -165, textDataManager.getFontSize(KEY_TEXT_OPTION_02,
				33), FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_OPTION_02));

		// サウンド
		addToggleButton(Anchor.CENTER_LOWERLEFT, ButtonType.GREEN, ButtonType.PINK, 2, -71, 0.51f,
				171, textDataManager.getFontSize(KEY_TEXT_OPTION_04, 30),
				textDataManager.getText(KEY_TEXT_OPTION_04),
				textDataManager.getText(KEY_TEXT_OPTION_05),
				UserSettings.get().isMusicEnable(), new OnToggleUIListener() {
					@Override
					public void onChange(boolean isOn) {
						// Each toggle writes straight to UserSettings as it changes, with no
						// confirm step.
						UserSettings.get().setMusicEnable(isOn);
					}
				});

		// 効果音
		addToggleButton(Anchor.CENTER_LOWERLEFT, ButtonType.GREEN, ButtonType.PINK, 2, -156, 0.51f,
				171, textDataManager.getFontSize(KEY_TEXT_OPTION_04, 30),
				textDataManager.getText(KEY_TEXT_OPTION_04),
				textDataManager.getText(KEY_TEXT_OPTION_05),
				UserSettings.get().isSeEnable(), new OnToggleUIListener() {
					@Override
					public void onChange(boolean isOn) {
						UserSettings.get().setSeEnable(isOn);
					}
				});

		// 制限(手数・時間以外)
		int lineNumber = 0;
		// Limitations fill the rows first and unmet goals take what is left, four at most in
		// total. A limitation with no resource type, a MoveLimit or a TimeLimit uses no row. For
		// example, a move limit, two other limitations and three unmet goals show two limitation
		// rows and the first two unmet goals.
		for (GameLimitation limitation : gameParts.getLimitations()) {
			if (limitation.getResourceType() == null) {
				continue;
			}
			// The cap is checked before indexing the four-entry position tables, so lineNumber is
			// never above 3 when used.
			if (lineNumber >= 4) {
				break;
			}
			if (limitation instanceof MoveLimit) {
				continue;
			}
			if (limitation instanceof TimeLimit) {
				continue;
			}

			// 制限アイコンを追加
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[lineNumber], iconScale,
					limitation.getResourceType());
			// Limitation rows size their text through the limitation's getFontSize with 23, while
			// goal rows use 23 directly.
			addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[lineNumber],
					limitation.getFontSize(textSize), FontUtil.FontStyle.GREY, limitation.toString());

			lineNumber++;
		}

		// 未達成の目標
		for (GameGoal gameGoal : gameParts.getGoal()) {

			if (lineNumber >= 4) {
				break;
			}

			// Completed goals are left out and use no row.
			if (gameGoal.isCompleted(gameState)) {
				continue;
			}

			// 目標アイコンを追加
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[lineNumber], iconScale,
					gameGoal.getResourceType());
			addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[lineNumber], textSize,
					FontUtil.FontStyle.GREY, gameGoal.toString(true, gameState));

			lineNumber++;
		}

		// Clears any pending action left from an earlier show.
		dismissListener = null;

		// Retry is offered only outside daily quests and when gameState.isNotMoves() is false.
		if (!UserManager.get().isPlayingDailyQuest() && !gameState.isNotMoves()) {
			retryView = addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -239, 0.85f,
					370, textDataManager.getFontSize(KEY_TEXT_GAMEOVER_08, 38),
					textDataManager.getText(KEY_TEXT_GAMEOVER_08), new OnClickUIListener() {
						@Override
						public void onClick() {
							// The call to dismiss must come before the assignment: dismiss calls
							// releaseListener, which nulls dismissListener, so assigning first
							// would lose the retry action.
							dismiss();
							dismissListener = new OnFinishListener() {
								@Override
								public void onFinish() {
									retry.onClick();
								}
							};
						}
					});
		}

		backView = addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE,
				0, -365, 0.85f, 370, textDataManager.getFontSize(KEY_TEXT_OPTION_12, 38),
				textDataManager.getText(KEY_TEXT_OPTION_12), new OnClickUIListener() {
					@Override
					public void onClick() {
						// Unlike retry, back-to-map turns touch off, dismisses and calls its
						// listener right away.
						setTouchable(false);
						dismiss();
						backToMap.onClick();
					}
				});

		dialog.setDismissListener(new OnFinishListener() {

			@Override
			public void onFinish() {
				// Runs the stored action, then clears it so it cannot run twice; with nothing
				// stored, the dismissal does nothing more here.
				if (dismissListener != null) {
					dismissListener.onFinish();
					dismissListener = null;
				}
			}
		});

		super.show();
		return true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		releaseListener();
	}

	@Override
	public void fastDismiss() {
		super.fastDismiss();
		releaseListener();
	}

	/**
	 * Detaches the retry and back buttons' click listeners and drops them and the pending action;
	 * the null checks cover retry never being created and repeated calls.
	 */
	private void releaseListener() {
		if (retryView != null) {
			retryView.setListener(null);
			retryView = null;
		}
		if (backView != null) {
			backView.setListener(null);
			backView = null;
		}
		dismissListener = null;
	}

}
