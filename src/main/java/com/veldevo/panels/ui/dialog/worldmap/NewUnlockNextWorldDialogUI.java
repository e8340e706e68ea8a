/*
 * Builds the dialog that offers ways to unlock the next world, choosing which buttons appear from
 * the world's unlock-condition type. show() reads that type from the Worldmap as an index into
 * WorldUnlockType. It calls setDialogParam to size the window before the base initialize. It then
 * fills one ButtonShowData per possible button and calls addFacebook, addUseGp, addClear or
 * addRestTime only for those marked visible. Each button group, when tapped, turns off touch,
 * dismisses the dialog and then runs the caller's listener. A resume runnable re-runs show with
 * the same arguments.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.entity.entity.Worldmap;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.worldmap.WorldUnlockType;

import java.util.List;

/**
 * 次のワールドをアンロックするダイアログ.
 */
public class NewUnlockNextWorldDialogUI extends DialogUIBaseWindowA {

	/**
	 * Button groups built by the add methods; each stays null unless its button was chosen for
	 * this showing.
	 */
	private ImageGroupUIActor askView = null;
	private ImageGroupUIActor unlockView = null;
	private ImageGroupUIActor medalView = null;

	// テキストキー
	private static final String KEY_TEXT_ADD_12 = "add_12_0131";
	private static final String KEY_TEXT_GATE_01 = "gate_01_0057";
	private static final String KEY_TEXT_GATE_04 = "gate_04_0061";
	private static final String KEY_TEXT_GATE_08 = "gate_08_0216";
	private static final String KEY_TEXT_GP_07 = "gp_07_0190";
	private static final String KEY_TEXT_REQUEST_01 = "request_01_0085";

	// Facebookアイコン座標
	private static final int FBIconPosY = 270;
	/**
	 * One x position per friend slot; addFacebook indexes slots 0 to 2, so these arrays need at
	 * least three entries.
	 */
	private static final int[] FBIconPosX = {-210, -50, 113};
	/**
	 * Placeholder icon positions, set a little right of the matching FBIconPosX slot.
	 */
	private static final int[] FBIconDummyPosX = {-192, -30, 131};

	// 価格の座標
	private static final int PricePosY = 40;
	private static final int[] PricePosX = {326, 261, 281};

	// ボタンの座標
	private static final int BUTTON_POS_X = 0;
	/**
	 * Y offsets are written as differences: GP-only gives -163, Y1 gives -80 and Y2 gives -267.
	 */
	private static final int BUTTON_POS_Y_GPONLY = 280 - 443;
	private static final int BUTTON_POS_Y1 = 317 - 397;
	private static final int BUTTON_POS_Y0 = 504 - 397;
	private static final int BUTTON_POS_Y2 = 130 - 397;

	// キャラクターの座標
	private static final int CHARA_POS_X = 0;
	private static final int CHARA_POS_Y = 0;

	private static final int MAX_REST_TIME = 999;
	private static final int MAX_GP_PRICE = 999;

	private TextDataManager textDataManager = TextDataManager.get();

	/**
	 * Holds whether one button is shown and where. It starts invisible at (0, 0), so any button
	 * show() never sets is simply not added.
	 */
	private class ButtonShowData{
		private boolean visible = false;
		private int x = 0;
		private int y = 0;
		private Anchor anchor = Anchor.CENTER;

		public ButtonShowData() {
			super();
		}

		public void set(boolean visible, int x, int y, Anchor anchor) {
			this.visible = visible;
			this.x = x;
			this.y = y;
			this.anchor = anchor;
		}

		public boolean isVisible() { return visible; }
		public int getX() { return x; }
		public int getY() { return y; }
		public Anchor getAnchor() { return anchor; }
	}

	/**
	 * 表示.
	 * @param worldmap ワールド情報
	 * @param list Facebookの友達
	 * @param restTime 残り時間
	 * @param askListener 友達に頼むボタンのリスナ
	 * @param gpUnlockListener GP・時間を使うボタンのリスナ
	 * @param clearUnlockListener クリアランクを使うボタンのリスナ
	 * @param closeListener 閉じるボタンのリスナ
	 * @return 表示できた場合true
	 */
	public boolean show(Worldmap worldmap, List<MessageAppendData> list, int restTime,
			OnClickUIListener askListener, OnClickUIListener gpUnlockListener,
			OnClickUIListener clearUnlockListener, OnClickUIListener closeListener) {

		// The stored condition number is used as an ordinal, so the enum order must match the
		// stored values; an out-of-range number throws ArrayIndexOutOfBoundsException.
		WorldUnlockType worldUnlockType = WorldUnlockType.values()[worldmap.getNew_conditions_type()];
		setDialogParam(worldUnlockType);

		// On failure this returns false before the resume runnable is registered, so nothing is
		// restored later.
		if (!super.initialize(HeaderType.RED, textDataManager.getText(KEY_TEXT_GATE_01), textDataManager.getFontSize(KEY_TEXT_GATE_01, 28), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, closeListener)) {
			return false;
		}
		// 復帰時のdialog表示設定
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				show(worldmap, list, restTime, askListener, gpUnlockListener, clearUnlockListener, closeListener);
			}
		});
		// 各ボタンの表示データを作成
		ButtonShowData facebookData = new ButtonShowData();
		ButtonShowData gpData = new ButtonShowData();
		ButtonShowData clearData = new ButtonShowData();
		ButtonShowData restTimeData = new ButtonShowData();

		// メダル利用可かチェック
		boolean check = GameSettingFacade.get().isMedalUnlockEnable();
		check = check && WorldUnlockType.isRankInclude(worldUnlockType)	&&
				GameDataManager.get().getClearRankTotal() >= worldmap.getNew_unlock_rank();

		if (check) {
			clearData.set(true, BUTTON_POS_X, -80-71, Anchor.CENTER);
		} else {
			// The rest-time slot is flagged only for TIME_ONLY worlds with a positive unlock time.
			boolean restValidity = (worldmap.getNew_unlock_time() > 0 && worldUnlockType.equals(WorldUnlockType.TIME_ONLY));
			if(restValidity){
				restTimeData.set(true, BUTTON_POS_X, 0, Anchor.CENTER);
			}
			// ボタン表示パターンを作成する
			boolean snsLogined = FriendManager.get().isSnsLogined();

			switch (worldUnlockType) {
			case SCROUNGE:
				facebookData.set(true, BUTTON_POS_X, -80, Anchor.CENTER);
				break;
			case SCROUNGE_GP: {
				facebookData.set(true, BUTTON_POS_X, -80, Anchor.CENTER);
				// The GP button sits 187 below the ask button, going from -80 to -267.
				gpData.set(true, BUTTON_POS_X, -80 - 187, Anchor.CENTER);
				break;
			}
			case SCROUNGE_GP_RANK: {
				if(snsLogined){
					facebookData.set(true, BUTTON_POS_X, -80, Anchor.CENTER);
					gpData.set(true, BUTTON_POS_X, -80 - 187, Anchor.CENTER);
				} else {
					// When not logged in, three buttons stack 187 apart, at 107, -80 and -267.
					facebookData.set(true, BUTTON_POS_X, 107, Anchor.CENTER);
					gpData.set(true, BUTTON_POS_X, -80, Anchor.CENTER);
					clearData.set(true, BUTTON_POS_X, -80 - 187, Anchor.CENTER);
				}
				break;
			}
			case SCROUNGE_RANK: {
				facebookData.set(true, BUTTON_POS_X, -80, Anchor.CENTER);
				if(snsLogined){
					// SNS済み表示しない
				} else {
					clearData.set(true, BUTTON_POS_X, -80 - 187, Anchor.CENTER);
				}
				break;
			}
			case GP: {
				// The GP-only layout has a single button at -163 and a Spine character added
				// straight to the dialog, matching the shorter window that setDialogParam sets for
				// GP.
				gpData.set(true, BUTTON_POS_X, BUTTON_POS_Y_GPONLY, Anchor.CENTER);

				SpineViewGL viewGl = new SpineViewGL(Anchor.CENTER,
						new SpineObject(context.getSpineData().getDialogMaggie(), 4, 0, false), 0, 0);
				dialog.addView(viewGl);

				break;
			}
			case RANK: {
				if(snsLogined){
					// SNS済み表示しない
				} else {
					clearData.set(true, BUTTON_POS_X, BUTTON_POS_Y1, Anchor.CENTER);
				}
				break;
			}
			case GP_RANK: {
				gpData.set(true, BUTTON_POS_X, BUTTON_POS_Y1, Anchor.CENTER);
				if(snsLogined){
					// SNS済み表示しない
				} else {
					clearData.set(true, BUTTON_POS_X, BUTTON_POS_Y2, Anchor.CENTER);
				}
				break;
			}
			// Types with no case, such as TIME_ONLY, place no buttons here.
			default:
				break;
			}
		}

		if (facebookData.isVisible()) {
			addFacebook(list, askListener, facebookData.getX(), facebookData.getY());
		}
		if (gpData.isVisible()) {
			addUseGp(worldmap, gpUnlockListener, gpData.getX(), gpData.getY());
		}
		if(clearData.isVisible()){
			addClear(clearUnlockListener, clearData.getX(), clearData.getY());
		}
		if(restTimeData.isVisible()){
			addRestTime(restTime);
		}

		// Calls the no-argument show of the base class, not this method again.
		show();
		return true;
	}

	/**
	 * The GP type gets a 14-row window with the close button at y 197 and the header at y 260.
	 * Every other type gets 23 rows, with the close button at 380 and the header at 448.
	 */
	private void setDialogParam(WorldUnlockType worldUnlockType) {
		switch (worldUnlockType) {
		case GP:
			mWindowGridNumX = 16;
			mWindowGridNumY = 14;

			mCloseButtonPosX = 240;
			mCloseButtonPosY = 337 - 140;
			mHeaderPosY = 397 - 137;
			mHeaderWidth = 301;
			break;
		default:
			mWindowGridNumX = 16;
			mWindowGridNumY = 23;

			mCloseButtonPosX = 297 - 57;
			mCloseButtonPosY = 511 - 131;
			mHeaderPosY = 572 - 124;
			mHeaderWidth = 301;
			break;
		}
	}

	/**
	 * Fills three icon slots, then builds the ask-friends button. Each of the first three entries
	 * in list shows its SNS picture at 100x100 with the Facebook icon region passed along. Empty
	 * slots get a white background plus a placeholder icon. Entries past the third are ignored.
	 */
	private void addFacebook(List<MessageAppendData> list, final OnClickUIListener askListener, int x, int y) {

		for(int i = 0; i < 3; i++) {
			if (i < list.size()) {
				// SNSアイコン表示
				MessageAppendData mess = list.get(i);
				ResourceNames iconResourceNames = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON;
				TextureRegion iconRegion = Graphics.get().getSkin(iconResourceNames.getAtlas()).getRegion(iconResourceNames.getFileName());
				addView(new ImageViewGL(Anchor.CENTER, mess.getSnsPicture(), FBIconPosX[i], FBIconPosY, 100, 100, iconRegion));
			} else {
				// アイコン表示
				addImage(Anchor.CENTER_LOWERLEFT, FBIconPosX[i], FBIconPosY, 10.0f, 0.0f, 12,
						ResourceNames.IMG_ID_DIALOG_WINDOW_BG_WHITE);
				addImage(Anchor.CENTER_LOWERLEFT, FBIconDummyPosX[i], FBIconPosY, 1.0f,
						ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON);
			}
		}
		// ボタン
		FriendManager facebookManager = FriendManager.get();

		// The group is created and its click handler attached before the button face is chosen
		// below.
		askView = addGroupImage(Anchor.CENTER,
				x, y, new OnClickUIListener() {
					@Override
					public void onClick() {
						setTouchable(false);
						NewUnlockNextWorldDialogUI.this.dismiss();
						askListener.onClick();
					}
				});
		// The Facebook login is checked before the Twitter login. If the player is logged in to an
		// SNS but neither check holds, the method returns with the group created, so no button
		// face or slide animation is added.
		if (facebookManager.isSnsLogined()) {
			if(facebookManager.isFacebookLogined() == true){
				float buttonAlpha = 1.0f;
				int textPosY = 0;
				askView.addTwoPatchButton(ButtonType.BLUE, 497, 1.3f);
				askView.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, 40, 45, buttonAlpha);
				askView.addText(8, -150, textPosY, textDataManager.getText(KEY_TEXT_REQUEST_01),
						textDataManager.getFontSize(KEY_TEXT_REQUEST_01, 38), FontUtil.FontStyle.BUTTON);

			} else if(facebookManager.isTwitterLogined() == true){
				float buttonAlpha = 1.0f;
				int textPosY = 0;
				askView.addTwoPatchButton(ButtonType.CYAN, 497, 1.3f);
				askView.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 40, 45, buttonAlpha);
				askView.addText(8, -150, textPosY, textDataManager.getText(KEY_TEXT_REQUEST_01),
						textDataManager.getFontSize(KEY_TEXT_REQUEST_01, 38), FontUtil.FontStyle.BUTTON);
			} else {
				return;
			}
		} else {
			float buttonAlpha = 1.0f;
			int textPosY = 0;
			askView.addTwoPatchButton(ButtonType.GREEN, 497, 1.3f);
			askView.addText(8, -30, textPosY, textDataManager.getText(KEY_TEXT_GATE_08),
					textDataManager.getFontSize(KEY_TEXT_GATE_08, 38), FontUtil.FontStyle.BUTTON);
			askView.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, 40, 45, buttonAlpha);
			askView.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 140, 45, buttonAlpha);
		}
		// The last argument orders the slide-in: the ask button is 0, GP is 1 and clear is 2.
		addUIAnimation(askView, UIAnimType.LeftFast, 0);
	}

	/**
	 * Builds the GP unlock button: a caption, the price window images, a GP label, and the price
	 * drawn as separate digit images.
	 */
	private void addUseGp(Worldmap worldmap, final OnClickUIListener listener, int x, int y) {
		float buttonAlpha = 1.0f;
		unlockView = addGroupImage(Anchor.CENTER, x, y, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(false);
				NewUnlockNextWorldDialogUI.this.dismiss();
				listener.onClick();
			}
		});
		unlockView.addTwoPatchButton(ButtonType.CYAN, 497, 1.3f);
		unlockView.addTextCenter(0, 20, textDataManager.getText(KEY_TEXT_GATE_04), textDataManager.getFontSize(KEY_TEXT_GATE_04, 33), FontUtil.FontStyle.BUTTON);

		int posX = 70;
		unlockView.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, posX - 10, PricePosY + 6, buttonAlpha, 10.0f);
		unlockView.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, posX, PricePosY + 6, buttonAlpha);

		unlockView.addText(textDataManager.getText(KEY_TEXT_GP_07), 310, PricePosY,
				textDataManager.getFontSize(KEY_TEXT_GP_07, 30), FontUtil.FontStyle.BUTTON);

		// 価格を右詰めで1桁ずつ表示
		int price = Math.max(0, worldmap.getNew_unlock_gp());
		int column = String.valueOf(price).length();
		int base = (int)Math.pow(10, column-1);
		for (int i=0; i<column; ++i) {
			int number = price / base;
			ResourceNames resName = NumberDrawerUI.getResource(NumberDrawerUI.DigitType.SCORE_TEXT, number);
			unlockView.addImage(resName,
					280 - 20 * (column - i - 1),
					PricePosY, 0.86f);
			price = price % base;
			base /= 10;
		}

		addUIAnimation(unlockView, UIAnimType.LeftFast, 1);
	}

	/**
	 * Builds the clear-rank (medal) button with its caption and quest image; it slides in third.
	 */
	private void addClear(final OnClickUIListener listener, int x, int y) {

		float buttonAlpha = 1.0f;

		medalView = addGroupImage(Anchor.CENTER, x, y, new OnClickUIListener() {
			@Override
			public void onClick() {
				setTouchable(false);
				NewUnlockNextWorldDialogUI.this.dismiss();
				listener.onClick();
			}
		});
		medalView.addTwoPatchButton(ButtonType.CYAN, 497, 1.3f);
		medalView.addTextCenter(30, 0, textDataManager.getText(KEY_TEXT_ADD_12), textDataManager.getFontSize(KEY_TEXT_ADD_12, 42), FontUtil.FontStyle.BUTTON);
		medalView.addImage(ResourceNames.IMG_ID_DIALOG_GATEQUEST, 70, 551 - 501, buttonAlpha);

		addUIAnimation(medalView, UIAnimType.LeftFast, 2);

	}

	private void addRestTime(int restTime){
	}
}
