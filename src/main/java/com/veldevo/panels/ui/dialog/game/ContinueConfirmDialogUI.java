/*
 * Builds a dialog that offers to continue the current game for a GP price or to give up, and shows
 * it over the base window. show() looks up the ContinueMaster row for the next continue, takes the
 * price from the linked ItemSell, then lays out the player's GP, the title, up to four unfinished
 * limits and goals, the continue item area, the two buttons and a moves or time hint. The two
 * item-icon helpers share the random flag and slot array computed in show() and are called before
 * and after the buttons. Both buttons close the dialog, and losing the connection loops back into
 * show().
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.level.TimeLimit;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.ContinueMaster;
import com.veldevo.panels.net.entity.entity.ItemSell;
import com.veldevo.panels.net.facade.ContinueMasterFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.List;

/**
 * Each show() call rebuilds the whole layout from the GameState; price and the two button actors
 * are the only values kept on the instance.
 */
public class ContinueConfirmDialogUI extends DialogUIBaseWindowA {

	// キー
	private static final String KEY_TEXT_GAMEOVER_01 = "gameover_01_0021";
	private static final String KEY_TEXT_GAMEOVER_02 = "gameover_02_0022";
	private static final String KEY_TEXT_GAMEOVER_03 = "gameover_03_0023";
	private static final String KEY_TEXT_GAMEOVER_04 = "gameover_04_0024";
	private static final String KEY_TEXT_GAMEOVER_05 = "gameover_05_0025";

	// ゲームリミットICONの座標一覧
	private static final int [] checkBoxPosYTable = {275, 193, 110, 27};

	private static final int [] checkYTable = {278, 197, 114, 31};
	/**
	 * Icon Y per row, top row first; the index is the row number, so there are four rows and
	 * show() stops filling at a count of 4.
	 */
	private static final int [] iconPosYTable = {271, 188, 106, 23};
	/**
	 * Text Y for the same four rows, placed a few units below each icon's Y.
	 */
	private static final int [] textPosYTable = {269, 184, 99, 20};

	// ゲームリミットのCheckBox
	private static final int checkBoxPosX = -236;

	private static final int checkPosX = -248;
	// ゲームリミットのIcon
	private static final int iconPosX = -248;

	// ゲームリミットのText
	private static final int textPosX = -168;

	// ゲームリミットのサイズ
	private static final int textSize = 23;

	// ゲームリミットのCheckBoxの拡大率
	private static final float checkBoxScale = 0.7f;

	// ゲームリミットのChecking
	private static final float checkScale = 1.0f;

	// ゲームリミットのIcon
	private static final float iconScale = 0.7f;

	/**
	 * Item slot i sits at x = continueItemOffsetX + continueItemAddX * i, so slot 2 lands at 94 +
	 * 124 = 218; an empty slot still keeps its position.
	 */
	private static final int continueItemOffsetX = 94;

	private static final int continueItemOffsetY = -136;

	private static final int continueItemAddX = 62;

	/**
	 * Slot i waits continueItemOffsetFrame + continueItemAddFrame * i frames before animating, so
	 * slots 0, 1 and 2 start at 20, 25 and 30.
	 */
	private static final int continueItemAddFrame = 5;

	private static final int continueItemOffsetFrame = 20;

	/**
	 * Upper bound applied to price in show().
	 */
	private static int MAX_PRICE = 99999;

	/**
	 * Kept on the instance, so a repeated show() on the same dialog starts from the previous
	 * price.
	 */
	private int price;

	private TextDataManager textDataManager = TextDataManager.get();

	private ImageGroupUIActor giveupView;

	private ImageGroupUIActor continueView;

	private OnFinishListener dismissListener;

	/**
	 * 初期化.
	 */
	public boolean show(GameState gameState,
			final OnClickUIListener play,
			final OnClickUIListener giveUp) {

		// スーパークラスのinitialize
		if (!super.initialize(null)) {
			// Nothing is built or shown when the base window fails to initialize, and the caller
			// gets false.
			return false;
		}

		// Stores a runnable that rebuilds this dialog with the same arguments, so it can be
		// reopened later.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(gameState, play, giveUp);
			}
		});

		// ゲームパーツ
		GameParts gameParts = gameState.getGameParts();

		// リスナー
		dismissListener = null;

		// The master row is keyed by the next continue, so a game with no continues so far looks
		// up row 1.
		ContinueMaster continueMaster = ContinueMasterFacade.get().getContinueMaster(gameState.getContinueNum() +1 );

		ItemSell itemSell = ItemSellFacade.get().findById(continueMaster.getContinue_item_id());

		// Takes the larger of the current field value and the item's consume_gp, capped at
		// MAX_PRICE; with price 0 and consume_gp 30 the result is 30, and with consume_gp 120000
		// it is 99999.
		price = Math.min(MAX_PRICE, Math.max(price, itemSell.getConsume_gp()));

		ResourceNames[] itemIds = new ResourceNames[]{
				getItemImage(continueMaster.getItem_id_0()),
				getItemImage(continueMaster.getItem_id_1()),
				getItemImage(continueMaster.getItem_id_2()),
		};

		// random stays true only when all three slots map to no image, which selects the single
		// centered layout instead of the slot row.
		boolean random = true;
		for(int i = 0; i < itemIds.length; i++) {
			if (itemIds[i] != null) {
				random = false;
				break;
			}
		}

		// GPカウント
		showGp(-165, 510);

		// Japanese uses a larger title size, which is passed to getFontSize as the default for the
		// key.
		int titleFontSize = 40;
		if (DeviceLanguageUtil.get().isJapanese()) {
			titleFontSize = 45;
		}
		// タイトル
		addText(Anchor.CENTER,
				0,      // x座標
				399,    // y座標
				textDataManager.getFontSize(KEY_TEXT_GAMEOVER_01, titleFontSize),
				FontUtil.FontStyle.DIALOG_DEFAULT_6PT,
				textDataManager.getText(KEY_TEXT_GAMEOVER_01));

		addGrayWindow(Anchor.CENTER, 0, 173, 504, 318);

		// 表示したゲームリミットの種類の数
		int gameLimitCount = 0;

		// 表示上限内でゲームリミットを順次表示させる.
		for (GameLimitation limit: gameParts.getLimitations()) {
			// A limit without a resource type takes no row.
			if (limit.getResourceType() != null) {
				// Moves and time limits are skipped below without using a row; only drawn limits
				// advance gameLimitCount, which indexes the Y tables.
				if (gameLimitCount < 4) {
					// MoveLimitは下部に別途表示するため、ここでは表示しない
					if (limit instanceof MoveLimit) {
						continue;
					}

					// TimeLimitは下部に別途表示するため、ここでは表示しない
					if (limit instanceof TimeLimit) {
						continue;
					}

					addImage(Anchor.CENTER_LOWERLEFT,
							iconPosX,
							iconPosYTable[gameLimitCount],
							iconScale, limit.getResourceType());

					addText(Anchor.CENTER_LOWERLEFT,
							textPosX,
							textPosYTable[gameLimitCount],
							limit.getFontSize(textSize),
							FontUtil.FontStyle.GREY,
							limit.toString());
					gameLimitCount++;
				}
			}
		}

		// Goals fill the rows the limits left, so with three limits drawn only one unfinished goal
		// fits.
		for(GameGoal goal: gameParts.getGoal()) {
			if (gameLimitCount >= 4) {
				break;
			}

			// Completed goals are skipped and take no row.
			if (goal.isCompleted(gameState)) {
				continue;
			}

			addImage(Anchor.CENTER_LOWERLEFT,
					iconPosX,
					iconPosYTable[gameLimitCount],
					iconScale, goal.getResourceType());

			addText(Anchor.CENTER_LOWERLEFT,
					textPosX,
					textPosYTable[gameLimitCount],
					goal.getFontSize(true, textSize),
					FontUtil.FontStyle.GREY,
					goal.toString(true, gameState));
			gameLimitCount++;
		}


		boolean isLimitMoves = false;
		boolean isLimitTime = false;

		{
			// The moves limit is checked first and the time limit is only looked up when there is
			// none, so at most one flag is true and the moves hint wins.
			isLimitMoves = gameState.getGameParts().getComponent(MovesNumComponent.class).getLimit() != null;
			if (!isLimitMoves) {
				isLimitTime = gameState.getGameParts().getComponent(TimeLeftComponent.class).getLimit() != null;
			}
		}

		// Backgrounds for the item area are added here, before the buttons; the item images come
		// after them in addContinueItemIcon.
		preAddContinueItemIcon(random, itemIds);

		// 中央ボタン
		ImageGroupUIActor selectViewControl =
				continueView = addGroupImage(Anchor.CENTER,
						0,      // x座標
						-234,   // y座標
						new OnClickUIListener() {
					@Override
					public void onClick() {

						// Continue proceeds only with a connection; play runs right after
						// dismiss() is called.
						if (PlatformFactory.get().isConnected()) {
							// Touch is disabled first, so a second tap cannot fire play or the
							// offline path again while the dialog closes.
							setTouchable(false);
							dismiss();
							play.onClick();
						} else {
							setTouchable(false);
							// Offline: the listener is set before dismiss(), so the offline error
							// appears once this dialog finishes closing; confirming it re-enables
							// touch and rebuilds the dialog with the same arguments.
							dialog.setDismissListener(new OnFinishListener() {

								@Override
								public void onFinish() {
									ErrorDialog.show(ErrorType.OFFLINE, new OnClickUIListener() {

										@Override
										public void onClick() {
											setTouchable(true);
											show(gameState, play, giveUp);
										}
									});
								}});
							dismiss();
						}
					}
				});

		selectViewControl.addTwoPatchButton(ButtonType.CYAN,
				475,                // 横幅
				1f);               // 拡大率

		selectViewControl.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, 460, 32, 0.7f);

		selectViewControl.addTextCenter(
				-80,     // x座標(中心からのオフセット)
				0,       // y座標
				textDataManager.getText(KEY_TEXT_GAMEOVER_04),
				textDataManager.getFontSize(KEY_TEXT_GAMEOVER_04, 40),
				FontUtil.FontStyle.BUTTON);

		// Price digits are separate images: for price 35 the tens image 3 goes at x 374 and the
		// units image 5 at x 410, while a price under 10 shows only the units digit.
		if (price >= 10) {
			selectViewControl.addImage(
					ResourceNumberNames.IMG_ID_MOVES.getResourceName((int) (price / 10)), 374, 38, 0.86f);
		}

		selectViewControl.addImage(
				ResourceNumberNames.IMG_ID_MOVES.getResourceName((int) (price % 10)), 410, 38, 0.86f);

		// ギブアップボタン
		ImageGroupUIActor backToMapControl =
				giveupView = addGroupImage(Anchor.CENTER,
						0,      // x座標
						-369,   // y座標
						new OnClickUIListener() {
					@Override
					public void onClick() {
						// giveUp is not called directly; it runs from the onFinish of the listener
						// registered right after dismiss().
						dismiss();
						setDismissListener(new OnFinishListener() {

							@Override
							public void onFinish() {
								giveUp.onClick();
							}});
					}});

		backToMapControl.addTwoPatchButton(ButtonType.CYAN,
				334,                 // 横幅
				1f);               // 拡大率

		backToMapControl.addTextCenter(
				-50,     // x座標(中心からのオフセット)
				0,       // y座標
				textDataManager.getText(KEY_TEXT_GAMEOVER_05),
				textDataManager.getFontSize(KEY_TEXT_GAMEOVER_05, 38),
				FontUtil.FontStyle.BUTTON);
		backToMapControl.addImage(ResourceNames.IMG_ID_DIALOG_LIFE_BROKEN,
				300,                // x座標(中心からのオフセット)
				25,                 // y座標
				1f);            // 拡大率

		// The moves/time flags pick the center image so it matches the hint text added below.
		addContinueItemIcon(random,itemIds, isLimitMoves, isLimitTime);

		// The hint line appears only for a moves or time limit; with neither, nothing is added at
		// y -36.
		if (isLimitMoves) {
			addText(Anchor.CENTER,
					0,               // x座標
					-36,             // y座標
					textDataManager.getFontSize(KEY_TEXT_GAMEOVER_02, 30),
					textDataManager.getText(KEY_TEXT_GAMEOVER_02));
		} else if (isLimitTime) {
			addText(Anchor.CENTER,
					0,               // x座標
					-36,             // y座標
					textDataManager.getFontSize(KEY_TEXT_GAMEOVER_03, 30),
					textDataManager.getText(KEY_TEXT_GAMEOVER_03));
		}

		// show
		super.show();

		return true;
	}

	/**
	 * Adds the animated backgrounds behind the continue items: one 1.3x background at the center
	 * when random, otherwise one at x -134 plus a 1x background under each filled slot, placed and
	 * delayed by slot index.
	 */
	private void preAddContinueItemIcon(boolean random, ResourceNames[] itemIds) {
		if (random) {
			addImage(Anchor.CENTER,
					0,                        // x座標
					-135,                        // y座標
					1.3f,                               // 拡大率
					0,                          // 回転角度
					1,                   // アニメフレーム数
					ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG,  // 画像の場所
					null,                   // 座標アニメ
					UIAnimType.LeftFast,     //カラーアニメ
					10);                     // ウェイトフレーム数。
		} else {
			addImage(Anchor.CENTER,
					-134,                        // x座標
					-135,                        // y座標
					1.3f,                               // 拡大率
					0,                          // 回転角度
					1,                   // アニメフレーム数
					ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG,  // 画像の場所
					null,                   // 座標アニメ
					UIAnimType.LeftFast,     //カラーアニメ
					10);                     // ウェイトフレーム数。

			// 位置とウェイトは配列上のスロット位置で決まる
			for(int i = 0, maxi = itemIds.length; i < maxi; i++) {
				if (itemIds[i] == null) {
					continue;
				}

				addImage(Anchor.CENTER,
						continueItemOffsetX + continueItemAddX * i,
						continueItemOffsetY,
						1f,
						0,
						1,
						ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG,
						null,
						UIAnimType.LeftFast,
						continueItemOffsetFrame + continueItemAddFrame * i);
			}

		}
	}

	/**
	 * Draws the images over the backgrounds from preAddContinueItemIcon, at the same positions.
	 * The center image is the black window by default, the turn-plus image for a moves limit or
	 * the time-plus image for a time limit; if both flags were true the time image would win,
	 * since it is checked last.
	 */
	private void addContinueItemIcon(boolean random, ResourceNames[] itemIds, boolean isLimitMoves, boolean isLimitTime) {
		ResourceNames resource = ResourceNames.IMG_ID_DIALOG_WINDOW_BG_BLACK;

		if (isLimitMoves) {
			resource = ResourceNames.IMG_ID_DIALOG_TURN_PLUS_SELECT;
		}

		if (isLimitTime) {
			resource = ResourceNames.IMG_ID_DIALOG_TIME_PLUS_SELECT;
		}

		if (random) {
			addImage(Anchor.CENTER,
					0,                        // x座標
					-135,                        // y座標
					1f,								// 拡大率
					0,                          // 回転角度
					1,                   // アニメフレーム数
					resource,  // 画像の場所
					null,          // 座標アニメ
					UIAnimType.LeftFast,      // カラーアニメ
					10);                     // ウェイトフレーム数。

		} else {
			addImage(Anchor.CENTER,
					-134,                        // x座標
					-135,                        // y座標
					1f,								// 拡大率
					0,                          // 回転角度
					1,                   // アニメフレーム数
					resource,  // 画像の場所
					null,          // 座標アニメ
					UIAnimType.LeftFast,      // カラーアニメ
					10);                     // ウェイトフレーム数。

			// In the slot layout the plus button sits at x 0, between the image at -134 and the
			// first slot at 94, and appears 5 frames after it.
			addImage(Anchor.CENTER,
					0,                        // x座標
					-135,                        // y座標
					1f,								// 拡大率
					0,                          // 回転角度
					1,                   // アニメフレーム数
					ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON,  // 画像の場所
					null,          // 座標アニメ
					UIAnimType.LeftFast,      // カラーアニメ
					15);                     // ウェイトフレーム数。

			for(int i = 0, maxi = itemIds.length; i < maxi; i++) {
				if (itemIds[i] == null) {
					continue;
				}

				float scale = 1.0f;
				if (itemIds[i] == ResourceNames.IMG_ID_IMAGE_BOOSTITEM_RED1
						|| itemIds[i] == ResourceNames.IMG_ID_IMAGE_BOOSTITEM_RED4) {
					scale = 1.35f;
				}

				addImage(Anchor.CENTER,
						continueItemOffsetX + continueItemAddX * i,
						continueItemOffsetY,
						scale,
						0,
						1,
						itemIds[i],
						null,
						UIAnimType.LeftFast,
						continueItemOffsetFrame + continueItemAddFrame * i);
			}

		}

	}

	/**
	 * ID：シュートのアイテム名で画像を取得.
	 */
	private ResourceNames getItemImage(int itemId) {
		ResourceNames itemImgId = null;

		// Only ids 7 to 10, 5000 and 5001 map to images; any other id yields null, and three such
		// ids in one row switch show() to the random layout.
		switch (itemId) {
		case (10):	// D_COLOR_BOMB
			itemImgId = ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON2;
			break;
		case (9):		// D_SAME_COLOR
			itemImgId = ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON1;
			break;
		case (8):		//	D_ROTATE_COLOR
			itemImgId = ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON3;
			break;
		case (7):		// D_LINE_CLEAR
			itemImgId = ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON4;
			break;

		case (5000):	// C_RAINBOW
			itemImgId = ResourceNames.IMG_ID_IMAGE_BOOSTITEM_RED1;
			break;

		case (5001):	// C_LINE_BOMB
			itemImgId = ResourceNames.IMG_ID_IMAGE_BOOSTITEM_RED4;
			break;
		default:		// ランダムはそのままnull
			break;
		}

		return itemImgId;
	}

	// 現在のGPを表示
	private void showGp(int xPos, int yPos) {

		// All parts are placed relative to (xPos, yPos); from show()'s (-165, 510) the GP icon
		// lands at (-285, 512), the GP label at (-80, 495) and the number at x -115.
		addImage(Anchor.CENTER,
				xPos,               // x座標
				yPos,               // y座標
				1f,               // 拡大率
				ResourceNames.IMG_ID_DIALOG_MAP_HEADER2);

		addImage(Anchor.CENTER,
				xPos - 120,               // x座標
				yPos + 2,               // y座標
				1f,               // 拡大率
				ResourceNames.IMG_ID_DIALOG_MAP_ICON_GP);


		addImage(Anchor.CENTER,
				xPos + 85,               // x座標
				yPos - 15,               // y座標
				1f,               // 拡大率
				ResourceNames.IMG_ID_DIALOG_TEXT_GP);

		// GP（最大99999）
		NumberDrawerUI gpNumberUI = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);

		// The drawer's views are added to this dialog before drawNumber is called with the value.
		Iterable<? extends ImageViewObj> views = gpNumberUI.createImageView(Anchor.CENTER);

		for (ImageViewObj view : views) {
			addView(view);
		}

		// The user's GP is capped at 99999 and right-aligned at xPos + 50.
		gpNumberUI.drawNumber(
				xPos + 50,                                         // 描画X座標
				yPos, // 描画Y座標
				Math.min(99999, UserManager.get().getUserInfo().getGp()),    // 表示する値
				-1,                                         // 有効桁数(-1なら桁数いっぱい)
				0,                                         // ドラッグ
				true);                                      // 右寄せ
	}
}
