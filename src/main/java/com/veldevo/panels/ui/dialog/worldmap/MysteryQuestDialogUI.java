/*
 * Shows the mystery quest dialog for an unlocked world: three quest icons reflecting how many
 * quests are cleared, then either a countdown to the next quest or the stage's score goal with a
 * play button. show reads the remaining wait from UserManager and picks the branch; a positive
 * wait selects the countdown. The owner must then call update repeatedly to redraw the timer and,
 * once the wait runs out, fire the auto-close listener a single time and fast-dismiss. Both
 * dismiss paths clear the stored listener so update cannot fire it after the dialog closes.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserUnlockWorldData;

import java.util.List;

/**
 * 開いたワールドの情報を表示するダイアログ
 */
public class MysteryQuestDialogUI extends DialogUIBaseWindowA {
	public static final String KEY_TEXT_ADD_17 = "add_17_0136";
	public static final String KEY_TEXT_ADD_16 = "add_16_0135";
	public static final String KEY_TEXT_ADD_15 = "add_15_0134"; // Quest開いた時のテキスト
	public static final String KEY_TEXT_ADD_14 = "add_14_0133"; // スコアテキスト
	public static final String KEY_TEXT_ADD_12 = "add_12_0131"; // ヘッダーのテキスト
	public static final String KEY_TEXT_WORLDMAP_09 = "worldmap_09_0163";
	/**
	 * Upper bound on the displayed score goal, nine digits.
	 */
	private static final int MAX_SCORE = 999999999;

	private static final int NEXT_TIME_POS_Y = -200;
	private static final int QUEST_ICON_POS_Y = 124;
	/**
	 * Horizontal position of each of the three quest icons, indexed by quest number.
	 */
	private static final int[] QUEST_ICON_POS_X = {-258, -72, 114};
	private TwoPatchButtonUIActor playView = null;
	private NumberDrawerUI levelNumber = null;
	private NumberDrawerUI scoreNumber = null;
	private NumberDrawerUI nextQuestTimeNumberH = null;
	private NumberDrawerUI nextQuestTimeNumberM = null;
	private NumberDrawerUI nextQuestTimeNumberS = null;
	/**
	 * Set in show from the remaining wait; it decides the icon choice and whether update does
	 * anything.
	 */
	private boolean nextQuestTimerExist = false;
	private OnClickUIListener autoCloseListener = null;


	private TextDataManager textDataManager = TextDataManager.get();

	@Override
	public void dismiss() {
		super.dismiss();
		autoCloseListener = null;
	}

	@Override
	public void fastDismiss() {
		super.fastDismiss();
		autoCloseListener = null;
	}

	public boolean show(final StageEntity stageEntity, final GameLevel gameLevel, final UserUnlockWorldData unlockData, final OnClickUIListener play, final OnClickUIListener autoCloseListener, final OnClickUIListener close) {

		if (super.initialize(HeaderType.CYAN, textDataManager.getText(KEY_TEXT_ADD_12),
				textDataManager.getFontSize(KEY_TEXT_ADD_12, 43),
				FontUtil.FontStyle.DIALOG_HEADER_PINK, close) == false) {
			return false;
		}
		// The field is stored for update, but the resume runnable captures the parameter, so a
		// resumed dialog gets the listener back even after the field was cleared.
		this.autoCloseListener = autoCloseListener;
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				MysteryQuestDialogUI.this.show(stageEntity, gameLevel, unlockData, play, autoCloseListener, close);
			}
		});
		// Remaining wait in milliseconds, as updateNextQuestTime divides it by 1000; zero or less
		// means the next quest is available.
		int nextQuestInterval = UserManager.get().updateWorldUnlockNextQuestInterval();
		nextQuestTimerExist = nextQuestInterval > 0;
		// メッセージ描画
		if ( nextQuestTimerExist ) {
			addText(Anchor.CENTER, 0, 40, textDataManager.getFontSize(KEY_TEXT_ADD_16, 33), textDataManager.getText(KEY_TEXT_ADD_16));
		} else {
			addText(Anchor.CENTER, 0, 318, textDataManager.getFontSize(KEY_TEXT_ADD_15, 36), textDataManager.getText(KEY_TEXT_ADD_15));
		}
		// クエストのアイコン描画
		addQuestIcon(unlockData);
		// ユーザーの最新アイテム数を取得
		GameDataManager gameDataMan = GameDataManager.get();
		gameDataMan.updateUserItem();
		// 次のミステリークエストの時間描画
		if ( nextQuestInterval > 0 ) {
			addText(Anchor.CENTER, 0, -150, textDataManager.getFontSize(KEY_TEXT_ADD_17, 36), textDataManager.getText(KEY_TEXT_ADD_17));
			addNextQuestTime(nextQuestInterval);
		} else {
			// スコアも描画
			addStageScore(stageEntity, gameLevel);
			// ボタン追加
			addPlayButton(play);
		}
		// ダイアログ登場イベント実行
		showTouchableDelay(context.getSpineData().getDialogLeftEnter(), context.getSpineData().getDialogLeftExit());
		return true;
	}

	private void addPlayButton( final OnClickUIListener play ){
		OnClickUIListener listener = new OnClickUIListener() {

			@Override
			public void onClick() {
				MysteryQuestDialogUI.this.dismiss();
				play.onClick();
			}
		};
		playView = addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -313, 1.0f, 270, textDataManager.getFontSize(KEY_TEXT_WORLDMAP_09, 45), textDataManager.getText(KEY_TEXT_WORLDMAP_09), listener);
	}

	/**
	 * With questClearNum 1 and no timer, the icons get 03, 01, 02; while a timer runs, icon 1
	 * fails the first test and gets 02 instead, so no icon uses 01.
	 */
	private void addQuestIcon( final UserUnlockWorldData unlockData ) {
		int questClearNum = unlockData.getQuestClearNum();
		for ( int i = 0; i < 3; i++ ) {
			ResourceNames iconName;
			if ( i == questClearNum && !nextQuestTimerExist ) {
				iconName = ResourceNames.IMG_ID_DIALOG_GATEQUEST_01;
			} else if ( i < questClearNum ) {
				iconName = ResourceNames.IMG_ID_DIALOG_GATEQUEST_03;
			} else {
				iconName = ResourceNames.IMG_ID_DIALOG_GATEQUEST_02;
			}
			addImage(Anchor.CENTER_LOWERLEFT, QUEST_ICON_POS_X[i], QUEST_ICON_POS_Y, 1.0f, iconName);
		}
	}

	private void addStageScore( final StageEntity stageEntity, final GameLevel gameLevel) {
		addGrayWindow(Anchor.CENTER, 0, -165, 488, 50);
		addImage(Anchor.CENTER_LOWERLEFT, -281, -218, 1.0f, ResourceNames.IMG_ID_DIALOG_GATEQUEST_KEY);
		addText(Anchor.CENTER_LOWERLEFT, -214, -197, textDataManager.getFontSize(KEY_TEXT_ADD_14, 28), FontUtil.FontStyle.DIALOG_DEFAULT_6PT, textDataManager.getText(KEY_TEXT_ADD_14));
		int score = 0;
		// Only the first score goal is shown; a null array leaves the score at 0.
		int[] scoreGoal_s = gameLevel.getScoreGoal();
		if ( scoreGoal_s != null )
			score = Math.min( MAX_SCORE, scoreGoal_s[0] );
		scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
		// The digit views are created and added to the dialog before drawNumber draws into them.
		Iterable<? extends ImageViewObj> numberList = scoreNumber.createImageView(Anchor.CENTER_LOWERLEFT);
		for( ImageViewObj v : numberList) {
			addView((ImageViewGL) v);
		}
		scoreNumber.drawNumber(193, -180, score, -1, 0, true);
	}

	/**
	 * Hours, minutes and seconds get separate two-digit drawers, with colon images at x -32 and 44
	 * between them; the first value is drawn right away.
	 */
	private void addNextQuestTime( final int interval ) {
		nextQuestTimeNumberH = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		nextQuestTimeNumberM = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		nextQuestTimeNumberS = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
		addTimeView( nextQuestTimeNumberH );
		addTimeView( nextQuestTimeNumberM );
		addTimeView( nextQuestTimeNumberS );
		// コロン描画
		addView(NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_MAP_TEXT_CORON, 0-32, NEXT_TIME_POS_Y, Anchor.CENTER, null));
		addView(NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_MAP_TEXT_CORON, 32+12, NEXT_TIME_POS_Y, Anchor.CENTER, null));
		updateNextQuestTime( interval );
	}

	private void addTimeView( final NumberDrawerUI timeNumber ) {
		Iterable<? extends ImageViewObj> viewList = timeNumber.createImageView(Anchor.CENTER);
		for ( ImageViewObj v : viewList ) {
			addView(v);
		}
	}

	private void updateNextQuestTime( final int interval ) {
		// Example: 3,725,000 ms gives 3725 s, which is 1 h; the remainder 125 gives 2 min and
		// 5 s. Hours are capped at 99 for the two-digit field.
		final int totalSeconds = interval / 1000;
		nextQuestTimeNumberH.drawNumber(0-32-24, NEXT_TIME_POS_Y, Math.min(totalSeconds/3600,99), 2, 0, true);
		int secondsInHour = totalSeconds % 3600;
		nextQuestTimeNumberM.drawNumber(32-12, NEXT_TIME_POS_Y, secondsInHour/60, 2, 0, true);
		nextQuestTimeNumberS.drawNumber(32+64, NEXT_TIME_POS_Y, secondsInHour%60, 2, 0, true);
	}

	/**
	 * Does nothing unless the dialog is open and show chose the countdown branch.
	 */
	public void update() {
		if ( dialog != null && dialog.isOpened() && nextQuestTimerExist ) {
			int interval = UserManager.get().updateWorldUnlockNextQuestInterval();
			updateNextQuestTime(interval);
			// When the wait is over but no listener is stored, the dialog stays open and keeps
			// redrawing the timer on each call.
			if ( interval <= 0 ) {
				// 時間が経過しているなら自動的に閉じる
				if ( autoCloseListener != null ) {
					// Clearing the flag first stops further update calls from acting; fastDismiss
					// also nulls the listener, so it fires once.
					nextQuestTimerExist = false;
					autoCloseListener.onClick();
					autoCloseListener = null;
					fastDismiss();
				}
			}
		}
	}
}
