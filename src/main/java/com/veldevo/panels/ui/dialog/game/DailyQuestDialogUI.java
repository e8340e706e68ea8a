/*
 * Builds the daily quest dialog, which shows rank reward panels, a target score, three booster
 * item slots and help and play buttons. show initialises the base window, registers a runnable
 * that repeats show with the same arguments, and then lays out every view with an entry animation.
 * Digit and stock images are collected in afterAnimImages and stay hidden until the
 * animation-finish listener reveals them. Clicking an item slot either dismisses the dialog and
 * passes the item id to the caller's listener, or toggles one of four flags. getEffectList and
 * getItemIdList read those flags, so they reflect whatever was toggled before play or help was
 * pressed.
 */
package com.veldevo.panels.ui.dialog.game;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.item.DailyQuestItemsData;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.listener.OnConfirmItemListener;
import com.veldevo.panels.user.UserItem;

import java.util.ArrayList;
import java.util.List;

public class DailyQuestDialogUI extends DialogUIBaseWindowA {
	private static final String KEY_TEXT_DAILYQUEST_01 = "dailyquest_01_0102";
	private static final String KEY_TEXT_DAILYQUEST_03 = "dailyquest_03_0104";
	private static final String KEY_TEXT_WORLDMAP_08 = "worldmap_08_0162";
	private static final String KEY_TEXT_WORLDMAP_09 = "worldmap_09_0163";
	private static final String KEY_TEXT_WORLDMAP_02 = "worldmap_02_0006";

	/**
	 * Caps the displayed goal score at the largest nine-digit value.
	 */
	private static int MAX_SCORE = 999999999;	// 最大スコア
	/**
	 * Clamps the owned count before it picks a digit image, so owning 15 shows 9.
	 */
	private static int MAX_STOCK = 9;			// 最大ストック

	// アイテム表示位置
	final int ItemPosX[] = {-178, -51, 76};
	final int ItemPosY = -94;
	/**
	 * The check-mark x positions line up index for index with ItemPosX, slots 0 to 2.
	 */
	final int ItemCheckPosX[] = {-175, -49, 79};
	final int ItemCheckPosY = -79;

	/**
	 * Added to a slot's x position to place its stock badge; for slot 1 that gives -51 + 75 = 24.
	 */
	static final int ItemStockPosOffsetX = 75;
	static final int ItemStockPosY = -87;

	private static final int STAGE_BOOSTER_ITEM_NUM = 3;

	/**
	 * Views hidden during the entry animation and shown by the finish listener set in show; both
	 * show and addSelectItemButton add to it.
	 */
	protected List<ViewGL> afterAnimImages = new ArrayList<ViewGL>();
	
	/**
	 * These four flags are set only by the toggle listener in show, keyed by item ids 7, 10, 9 and
	 * 8.
	 */
	private boolean isRainStorm;	//アイテム選択状態
	private boolean isChameleonCheck;		//アイテム選択状態
	private boolean isBombCheck;		//アイテム選択状態
	private boolean isSpinningSawCheck;		//アイテム選択状態

	private DailyQuestItemsData items;	

	private NumberDrawerUI scoreNumber;

	private TwoPatchButtonUIActor helpView;
	private TwoPatchButtonUIActor playView;
	
	private List<NumberDrawerUI> itemNumbers;

	TextDataManager textDataManager = TextDataManager.get();
	
	/**
	 * コンストラクタ
	 */
	public DailyQuestDialogUI() {

	}

	/**
	 * 表示します。
	 */
	public boolean show(final StageEntity stageEntity, final DailyQuestItemsData items, final GameLevel gameLevel,
			final OnClickUIListener play, final OnClickUIListener help, final OnConfirmItemListener selectItem,
			final OnClickUIListener close) {
		//初期化
		if (!super.initialize(HeaderType.RED,textDataManager.getText(KEY_TEXT_DAILYQUEST_01), textDataManager.getFontSize(KEY_TEXT_DAILYQUEST_01, 40), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close)) {
			// Failing here returns before the resume runnable is registered and before any view is
			// added.
			return false;
		}

		// 復元できるようにRunnableを保持する
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				// Re-running show with the captured arguments rebuilds the whole dialog and
				// registers this runnable again.
				show(stageEntity, items, gameLevel, play, help, selectItem, close);
			}
		});

		ImageGroupUIActor groupUIA;
		this.itemNumbers = new ArrayList<NumberDrawerUI>();
		this.items = items;

		ResourceNames imgs[] = {ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_RANK1,
				ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_RANK2,
				ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_RANK3};
		int rankPosX[] = {-320, -107, 106};
		int rankPosY[] = {-524, -524, -524};

		// Rank panels are drawn left to right but read ranks from the end: i = 0 puts RANK1 at x =
		// -320 with getRankItemId(2).
		for (int i = 0; i < imgs.length; i++) {
			int rankItemId = items.getRankItemId(imgs.length - i - 1);
			// A rank whose item id is below 4 gets no panel and no number at all.
			if (rankItemId < 4) {
				continue;
			}

			groupUIA = addGroupImage(Anchor.CENTER_LOWERLEFT, rankPosX[i], rankPosY[i]);
			{
				groupUIA.addImage(ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_BASE, 0, 0, 1);
				groupUIA.addImage(imgs[i], 35, 160, 1);

				ResourceNames itemImage = Item.getResourceType(rankItemId);
				if (itemImage != null) {
					float scale = 0.4f;
					// The price window image is drawn at full size, while every other item icon is
					// shrunk to 0.4.
					if (itemImage == ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1) {
						scale = 1.0f;
					}
					groupUIA.addImage(itemImage, 18, 46, scale);
				}
				// アニメーションを追加．左から順に登場
				addUIAnimation(groupUIA, UIAnimType.Top, i*2+1);
			}

			NumberDrawerUI numberDraw;
			int index = 0;

			// This yields the same rank index as imgs.length - i - 1 above (i = 0 gives 2), so the
			// count matches the item read for that panel.
			switch (i) {
				case 0:
					index = 2;
					break;

				case 1:
					index = 1;
					break;

				case 2:
					index = 0;
					break;
			}
			numberDraw = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
			Array<ImageViewGL> numbers = numberDraw.createImageView(Anchor.CENTER);
			numberDraw.drawNumber(items.getRankItemNum(index));
			for (ImageViewGL number : numbers) {
				number.setPosition(-200, -547);		
				groupUIA.addView(number);
			}
		}

		// アイテム選択状態の初期化
		this.isRainStorm = false;
		this.isChameleonCheck =false;
		this.isBombCheck =false;
		this.isSpinningSawCheck = false;

		// 目標スコア
		int scores[] = gameLevel.getScoreGoal();
		// A null goal array shows 0; otherwise only the first goal is used, capped at MAX_SCORE.
		int score = scores != null ? Math.min(MAX_SCORE, scores[0]) : 0;
		float offsetY = 0;
		
		// キャラクターの画像
		addImage(Anchor.CENTER, 0, 269, 1, offsetY, 1, ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_CHARA, null, UIAnimType.Top,
				 0);
		// スコアベース
		addImage(Anchor.CENTER, 0, 117, 1, offsetY, 1, ResourceNames.IMG_ID_DIALOG_WINDOW_SCORE_BASE, null, UIAnimType.Top,
				 0);
		// スコアタイトル
		addText(Anchor.CENTER, 0, -272, textDataManager.getFontSize(KEY_TEXT_DAILYQUEST_03, 30), textDataManager.getText(KEY_TEXT_DAILYQUEST_03));


		// ニュメリック(スコア)
		scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
		for (ImageViewGL number : scoreNumber.createImageView(Anchor.CENTER_LOWERLEFT)) {
			addView(number);
			afterAnimImages.add(number); // animation終了後に表示にしたいので配列に追加
		}
		scoreNumber.drawNumber(148, 98, score, -1, 0, true);			

		addText(Anchor.CENTER_LOWERLEFT, -170, 87, textDataManager.getFontSize(KEY_TEXT_WORLDMAP_02, 23), (FontUtil.FontStyle.DIALOG_DEFAULT_6PT), textDataManager.getText(KEY_TEXT_WORLDMAP_02), UIAnimType.LeftFast, 0);

		// アイテム所持数
		GameDataManager.get().updateUserItem();		 //ユーザーアイテムの最新化


		// アイテム枠
		addUIAnimation(addGrayWindow(Anchor.CENTER, 0, -28, 466, 138), UIAnimType.RightFast, 2); 	//登場
		
		// アイテム枠グレー枠
		addUIAnimation(addGrayWindow(Anchor.CENTER, 0, -40, 391, 75), UIAnimType.RightFast, 2); 	//登場

		// アイテム画像(フォーカス用)

		for (int i = 0; i < STAGE_BOOSTER_ITEM_NUM; i++) {
			// Slot i takes the stage's i-th sell id; an empty slot comes through as 0.
			final int itemId = getItemId(stageEntity,i);

			addSelectItemButton(i, getItemImage(itemId), itemId, selectItem, new OnToggleUIListener() {

				@Override
				public void onChange(boolean on) {
					// Ids other than 7 to 10 leave every flag unchanged.
					if (itemId == 7) isRainStorm = on;
					else if (itemId == 8) isSpinningSawCheck = on;
					else if (itemId == 9) isBombCheck = on;
					else  if (itemId == 10) isChameleonCheck = on;
				}
			});
		}

		// Both buttons dismiss the dialog before calling the caller's listener.
		this.helpView = addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.CYAN, -253, -241, 0.8f, 56,
										  textDataManager.getFontSize(KEY_TEXT_WORLDMAP_08, 50), textDataManager.getText(KEY_TEXT_WORLDMAP_08),
										  new OnClickUIListener() {

			@Override
			public void onClick() {
				dismiss();
				help.onClick();
			}
		}, UIAnimType.LeftFast, 2);

		this.playView = this.addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.ORANGE, -116, -241, 0.8f, 315,
											   textDataManager.getFontSize(KEY_TEXT_WORLDMAP_09, 40), textDataManager.getText(KEY_TEXT_WORLDMAP_09),
											   new OnClickUIListener() {

			@Override
			public void onClick() {
				DailyQuestDialogUI.this.dismiss();
				play.onClick();
			}
		}, UIAnimType.RightFast, 2);

		// animation後に表示にする画像の設定
		for(ViewGL number : afterAnimImages){
			// Hidden here so that only the finish listener below makes them appear.
			number.setVisible(false);
		}

		// アニメーション終了後に実行するリスナーを設定
		setUiAnimFinLisnter(new OnFinishListener() {
			@Override
			public void onFinish() {
				// 各画像の表示を開始する
				for (ViewGL number : afterAnimImages) {
					number.setVisible(true);
				}
			}
		});

		// Shown only after all views and the finish listener are in place; true tells the caller
		// the dialog opened.
		super.show();
		return true;
	}
		
	/**
	 * 選択するアイテムボタン
	 */
	public void addSelectItemButton(final int index, final ResourceNames image, final int itemId, final OnConfirmItemListener listener,
			final OnToggleUIListener event) {
		// A null entry is treated the same as owning zero of the item.
		final UserItem userItem = GameDataManager.get().getItemDatas().get(itemId);
		final ImageViewObj check = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON_CHECK, ItemCheckPosX[index], ItemCheckPosY,
															Anchor.CENTER_LOWERLEFT, null);
		ImageViewGL backImage;
		
		// Id 0 is an empty slot: it is drawn smaller, gets no click listener and no stock image.
		if (itemId == 0) {
			backImage = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[index], ItemPosY, 0.85f, 0, 12, image);
		} else {
			backImage = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[index], ItemPosY, 1, 0, image);
		}
		backImage.setTouchable(false);
		addUIAnimation(backImage, UIAnimType.LeftFast, 5+index);

		if (itemId != 0) {
			backImage.setListener(new OnClickUIListener() {
				// Per-button selection state, reset to false whenever show rebuilds the buttons.
				boolean isCheck = false;
				@Override
				public void onClick() {
					if(itemId == 0)return;
					// An unowned item dismisses the dialog and reports its id, so the caller can
					// offer it; the selection does not change.
					if (userItem == null || userItem.getNum() <= 0) {
						// 所持していないアイテムを選択したとき
						dismiss();
						listener.onClick(itemId);
					} else {
						// 所持しているアイテムは選択状態を切り替える
						if(isCheck) {
							event.onChange(false);
							isCheck = false;
						}
						else {
							isCheck = true;
						}
						event.onChange(isCheck);
						check.setVisible(isCheck);
					}
				}
			});
		}
		ImageViewGL stock = null;
		// An owned item shows a digit image for min(9, count).
		if (userItem != null && userItem.getNum() > 0) {
			int num = Math.min(MAX_STOCK, userItem.getNum());
			ResourceNames numberImage = ResourceNumberNames.IMG_ID_BOOSTER_TEXT.getResourceName(num);
			stock = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[index]+ItemStockPosOffsetX, ItemStockPosY, 1f, numberImage);
		}
		else if (itemId != 0) {
			// A real item that is not owned shows a plus button in place of the count.
			stock = addImage(Anchor.CENTER_LOWERLEFT, ItemPosX[index]+ItemStockPosOffsetX, ItemStockPosY, 0.6f, 0, 12, ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON);
		}

		if (stock != null) {
			afterAnimImages.add(stock); // animation終了後に表示にしたいので配列に追加			
		}
		
		// The check mark stays hidden until the item is selected.
		check.setVisible(false);
		addView(check);
	}

	
	/**
	 * Returns the boosts in a fixed order (rain, chameleon, dynamite, circular saw), or an empty
	 * list if none is selected.
	 */
	public List<BoostType> getEffectList() {
		List<BoostType> list = new ArrayList<BoostType>();
		if (this.isRainStorm) {
			list.add(BoostType.RAIN);			
		}
		if (this.isChameleonCheck) {
			list.add(BoostType.CHAMELEON);			
		}
		if (this.isBombCheck) {
			list.add(BoostType.DYNAMITE);			
		}
		if (this.isSpinningSawCheck) {
			list.add(BoostType.CIRCULAR_SAW);			
		}
		return list;
	}

	/**
	 * Uses the same order as getEffectList, mapped to ids 7, 10, 9 and 8, but returns null rather
	 * than an empty array when nothing is selected.
	 */
	public int[] getItemIdList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (this.isRainStorm) {
			list.add(7);
		}
		if (this.isChameleonCheck) {
			list.add(10);
		}
		if (this.isBombCheck) {
			list.add(9);
		}
		if (this.isSpinningSawCheck) {
			list.add(8);
		}

		int returnArray[] = null;
		Integer[] temp = list.toArray(new Integer[0]);
		if (temp != null && temp.length > 0) {
			returnArray = new int[temp.length];
			for (int i = 0; i < temp.length; i++) {
				returnArray[i] = temp[i].intValue();					
			}
		}
		return returnArray;
	}

	/**
	 * Any num outside 0 to 2 returns 0, the empty-slot id.
	 */
	private int getItemId(StageEntity stageEntity, int num) {
		int itemid = 0;
		switch (num){
			case 0:itemid=stageEntity.getItem_sell_id1();break;
			case 1:itemid=stageEntity.getItem_sell_id2();break;
			case 2:itemid=stageEntity.getItem_sell_id3();break;
		}
		return itemid;
	}

	/**
	 * Ids with no case here, including 0, get the gray placeholder image.
	 */
	private ResourceNames getItemImage(int id) {
		ResourceNames image = ResourceNames.IMG_ID_DIALOG_GAME_GRAY;
		switch (id) {
			case 7: image=ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON4; break;
			case 10: image=ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON2; break;
			case 9: image=ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON1; break;
			case 8: image=ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON3; break;
		}
		return image;
	}
}
