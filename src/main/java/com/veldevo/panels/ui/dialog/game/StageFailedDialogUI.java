/*
 * Builds the stage-failed dialog: it picks a header by stage kind, lists up to four rows of
 * limitations and unfinished goals, then adds the images, the score panel, an optional retry
 * button and the score digits. The dialog itself appears only after the parent's high-score step
 * finishes. The same show call, with the same captured arguments, is stored as the resume runnable
 * and as the life-saving runnable, so either one can rebuild the whole dialog.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.level.TimeLimit;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;

import java.util.Iterator;
import java.util.List;

public class StageFailedDialogUI extends FacebookHiScoreDialogUI {
	
	private static final String KEY_TEXT_DAILYQUEST_01 = "dailyquest_01_0102";

	private static final String KEY_TEXT_WORLDMAP01 = "worldmap_01_0005";

	private static final String KEY_TEXT_ADD20 = "add_20_0178";

	private static final String KEY_TEXT_GAMEOVER_08 = "gameover_08_0028";
	private static final String KEY_TEXT_GAMEOVER_07 = "gameover_07_0027";

	//項目表示座標 Y
	private static final int[] checkBoxPosYTable = {261, 179, 96, 13};
	/**
	 * The four Y tables are indexed by the row counter in show, and each holds exactly four
	 * entries, which is why both loops stop at four rows. Row 0 sits highest and each later row is
	 * about 82 units lower, for example 261, then 179, then 96.
	 */
	private static final int[] checkYTable = {264, 183, 100, 17};
	private static final int[] iconPosYTable = {257, 174, 91, 8};
	private static final int[] textPosYTable = {265, 184, 101, 18};

	private static final int checkBoxPosX = -236;
	private static final float checkBoxScale = 0.7f;
	private static final int checkPosX = -248;
	private static final float checkScale = 1.0f;
	
	private static final int iconPosX = -248;
	private static final float iconScale = 0.7f;
	private static final int textPosX = -166;
	
	private static final int textSize = 23;
	
	/**
	 * Caps the displayed score at nine digits; a larger score is clamped before it is drawn.
	 */
	private static int MAX_SCORE = 999999999;
	
	private ImageViewObj retryView;
	private NumberDrawerUI scoreNumber;
	private TextDataManager textDataManager;

	public StageFailedDialogUI() {
		super();
		textDataManager = TextDataManager.get();
	}
	
	/**
	 * ゲームオーバーダイアログの表示
	 * @param gameState
	 * @param stageId
	 * @param score
	 * @param level
	 * @param retryVisible
	 * @param play
	 * @param cancel
	 * @param login
	 * @return
	 */
	public boolean show(final GameState gameState, final int stageId, final int score, final int level, 
				final boolean retryVisible, final OnClickUIListener play, final OnClickUIListener cancel, 
				final OnClickUIListener login) {
		GameParts gameParts = gameState.getGameParts();
		
		boolean ret = false;
		// A fallback size that getFontSize returns when the text key has no size of its own.
		int strSize = 43;
		String headerStr = null;
		// A question stage is checked before the daily quest, so it takes that header even if a
		// daily quest is running; any other stage gets the world map text followed by the level
		// formatted to width 3.
		if(UserManager.get().getPlayingStage().getType() == StageType.QUESTION.ordinal()) {
			headerStr = textDataManager.getText(KEY_TEXT_ADD20);
			strSize = textDataManager.getFontSize(KEY_TEXT_ADD20, strSize);

		} else if(UserManager.get().isPlayingDailyQuest()) {
			headerStr = textDataManager.getText(KEY_TEXT_DAILYQUEST_01);
			strSize = textDataManager.getFontSize(KEY_TEXT_DAILYQUEST_01, strSize);

		} else {
			headerStr = textDataManager.getText(KEY_TEXT_WORLDMAP01) + FontUtil.getLevelFormat(level, 3);
			strSize = textDataManager.getFontSize(KEY_TEXT_WORLDMAP01, strSize);

		}
		
		// The first initialize passes no cancel listener. Only if it succeeds is initialize run
		// again with cancel, and a false from either call makes show return false before anything
		// is added.
		ret = super.initialize(DialogUIBaseWindowA.HeaderType.RED, headerStr, strSize,
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null);
		
		if(!ret)
			return false;
		ret = super.initialize(DialogUIBaseWindowA.HeaderType.RED, headerStr, strSize,
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, cancel);
		if(!ret)
			return false;
		super.create(stageId, login);
		
		// On resume, show runs again with the captured final arguments and rebuilds every row and
		// view from scratch.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			
			@Override
			public void run() {
				show(gameState, stageId, score, level, retryVisible, play, cancel, login);
			}
		});
		
		//ライフ節約からのコール
		setLifeScroungeRunnable(new Runnable() {

			@Override
			public void run() {
				show(gameState, stageId, score, level, retryVisible, play, cancel, login);
			}
		});
		
		// For example, a score of 1234567890 is drawn as 999999999.
		final int fScore = Math.min(MAX_SCORE, score);
		
		// One counter is shared by both loops, so goal rows continue below the limitation rows,
		// and the total of both stays at four or fewer.
		int t = 0;
		addGrayWindow(Anchor.CENTER, 0, 159, 504, 318);

		// Limitations with no resource type are skipped before the row limit is checked. Move and
		// time limits never get a row.
		for(GameLimitation limit : gameParts.getLimitations()) {
			if(limit.getResourceType() == null)
				continue;
			if(t >= 4)
				break;
			if(limit instanceof MoveLimit || limit instanceof TimeLimit)
				continue;
				
			//制限項目にはチェックボックスを出さない
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[t], iconScale, limit.getResourceType());
			addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[t], limit.getFontSize(23), FontUtil.FontStyle.GREY, limit.toString());
			t++;
		}
		
		// Completed goals are dropped, so only unmet goals use the remaining rows, each with a
		// checkbox in front.
		for(GameGoal goal : gameParts.getGoal()) {
			if(t >= 4)
				break;
			if(goal.isCompleted(gameState))
				continue;

			addImage(Anchor.CENTER_LOWERLEFT, checkBoxPosX, checkBoxPosYTable[t], iconScale, ResourceNames.IMG_ID_DIALOG_CHECKBOX);
			addImage(Anchor.CENTER_LOWERLEFT, iconPosX, iconPosYTable[t], iconScale, goal.getResourceType());
			addText(Anchor.CENTER_LOWERLEFT, textPosX, textPosYTable[t], goal.getFontSize(true, 23), FontUtil.FontStyle.GREY, goal.toString(true, gameState));

			t++;
		}
		
		//ウィンドウテキスト
		addImage(Anchor.CENTER, 0, 370, 1.2f, 0, ResourceNames.IMG_ID_DIALOG_FAILED_WINDOW_TEXT);
		
		//キャラ
		addImage(Anchor.CENTER_LOWERLEFT, -303, -165, 1.0f, ResourceNames.IMG_ID_DIALOG_FAILED_WINDOW_CHARA);
		addImage(Anchor.CENTER_LOWERLEFT, 165, -125, 1.0f, ResourceNames.IMG_ID_DIALOG_FAILED_WINDOW_CHARA2);
		
		//スコアテキスト
		addImage(Anchor.CENTER, 0, -92, 0.7f, ResourceNames.IMG_ID_DIALOG_WINDOW_SCORE_BASE);
		addText(Anchor.CENTER, 0, -50, textDataManager.getFontSize(KEY_TEXT_GAMEOVER_07, 29), FontUtil.FontStyle.BUTTON, textDataManager.getText(KEY_TEXT_GAMEOVER_07));
		
		//リトライボタン
		if(retryVisible) {
			// The dialog is dismissed before the play listener runs, so that listener starts with
			// this dialog already closed.
			addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -190, 0.8f, 315,
					textDataManager.getFontSize(KEY_TEXT_GAMEOVER_08, 40), TextDataManager.get().getText(KEY_TEXT_GAMEOVER_08), new OnClickUIListener() {
						
						@Override
						public void onClick() {
							dismiss();
							play.onClick();
						}
					});
		}

		//スコア
        scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
        // The digit views are added first, and drawNumber then places them at the same Y (-92) as
        // the score base image.
        Iterable<? extends ImageViewObj> scoreViewList = scoreNumber.createImageView(Anchor.CENTER);
        Iterator<? extends ImageViewObj> it = scoreViewList.iterator();
        while(it.hasNext()) {
        	addView(it.next());
        }
        
        //スコア数字の表示
        scoreNumber.drawNumber(100, -92, fScore, -1, 0, true);
        
		// The dialog becomes visible only inside this callback. The dismiss listener set here
		// turns off the header's play-limit animation when the dialog closes.
		super.showHiScore(stageId, new OnFinishListener() {
			
			@Override
			public void onFinish() {
				setDismissListener(new OnFinishListener() {

					@Override
					public void onFinish() {
						context.getGameHeaderUI().setPlayLimitAnimation(false);
					}
				});
				
				StageFailedDialogUI.super.show();
			}
		});
		// Returns true once the views are built, even though display waits on the high-score
		// callback.
		return true;
	}
	
}
