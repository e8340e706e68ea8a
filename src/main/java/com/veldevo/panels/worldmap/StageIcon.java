/*
 * Builds and drives the scene2d actors for one stage marker on the world map: the stage button,
 * its shadow, a level number or a question/item-box image, three clear-rank coins and up to three
 * friend avatars. The constructor picks the icon kind from the stage type and the user's score.
 * initialize must run before setPosition, addStage, setVisible, setScale or updateResource, since
 * those use the actors it creates. Open state, from world progress or a recorded clear, decides
 * the button drawable, its touchability and whether the number shows. addStage fixes the draw
 * order, while setFriends adds avatars straight to a layer the caller passes in.
 */
package com.veldevo.panels.worldmap;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FBPanelsUserData;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.dialog.sns.ProfileDialogUI;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserScore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StageIcon
{
	public enum IconType
	{
		NUMBER, // 数字
		QUESTION, // 疑惑
		ITEMBOX_CLOSE, // 宝箱閉じる
		ITEMBOX_OPEN, // 宝箱開く
	}

	private static final int FRIEND_BG_OFF_Y = 58;
	/**
	 * Avatar placement relative to the stage position; setFriends adds the -340 X offset,
	 * setPosition does not, and both add 80 - 640 to Y.
	 */
	private static final int FRIEND_ICON_OFF_X = -340;
	private static final int FRIEND_ICON_OFF_Y = 80;

	private static final int FRIEND_SHOW_MAX = 3;
	private static final int[] FR_BG_OFF_X = { 12, -12, -12 }; // 背景Xオフセット(最初のアイコンからの距離)
	private static final int[] FR_BG_ADD_X = { 0, 40, 20 }; // 背景更にアイコンを足していくオフセット
	/**
	 * Indexed by the number of avatars minus one: the first avatar's X offset, then the step added
	 * for each following one.
	 */
	private static final int[] FR_ICON_OFF_X = { 19, -5, -35 }; // アイコンXオフセット
	private static final int[] FR_ICON_ADD_X = { 0, 40, 40 }; // アイコンを足していくオフセット

	/**
	 * Offset of the first rank coin from the icon; each further coin sits 28 px to the right,
	 * giving X offsets -12, 16 and 44.
	 */
	private static final int coinOffsetX = -12;
	private static final int coinOffsetY = -13;

	// ワールドマップIDごとの影リソースのインデックス
	private static final int[] ICON_SHADOW_TABLE = { 2, 2, 2, 1, 2, 2, 2, 2, 2, 0, 0, 1, 2, 1 };

	/**
	 * Picked in initialize through ICON_SHADOW_TABLE[worldmap_id - 1], so world map ids 1 to 14
	 * are covered; for example id 4 reads entry 1 and uses SHADOW_2.
	 */
	private static final ResourceNames WORLDMAP_ICON_SHADOW[] =
	{
			ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_1,
			ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_2,
			ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_3, };

	/**
	 * Always three coin actors once initialize has run; setClearRank swaps their drawables and
	 * visibility.
	 */
	private ArrayList<RelativeLayoutActor> clearRanks = new ArrayList<RelativeLayoutActor>(3);
	/**
	 * Avatar actors from the last setFriends call that had at least one friend, at most three.
	 */
	private ArrayList<ImageGroupUIActor> friends = new ArrayList<ImageGroupUIActor>();

	private StageEntity stageEntity;
	private RelativeLayoutActor icon;
	private RelativeLayoutActor imageIcon;
	private RelativeLayoutActor imageShadow;
	private NumberDrawerActor stageNumber;
	private float baseX, baseY;
	private float width, height;
	/**
	 * Cached open state; updateResource compares it with isOpenStage so the drawable is swapped
	 * only on change.
	 */
	private boolean isOpen;
	private IconType iconType = IconType.NUMBER;
	/**
	 * Rank passed to the last setClearRank call; setVisible hands it back in.
	 */
	private int clearRank;
	private GameContext context;
	private ResourceNames shadowname = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_M_SHADOW_1;

	/** フェースブックプロフィール情報ダイアログ */
	private ProfileDialogUI profileDialogUI = new ProfileDialogUI();

	/**
	 * ステージアイコンを生成する．
	 * 
	 * @param stage
	 */
	public StageIcon(GameContext context, StageEntity stage)
	{
		this.context = context;
		this.stageEntity = stage;
		this.iconType = IconType.NUMBER;

		// Stage type values are compared by enum ordinal. An item stage shows an open box once its
		// score has at least one clear, a closed box otherwise, and every other non-question type
		// shows a number.
		if (stage.getType() == StageType.QUESTION.ordinal())
		{
			this.iconType = IconType.QUESTION;
		}
		else if (stage.getType() == StageType.ITEM.ordinal())
		{
			UserScore userScore = UserManager.get().getUserInfo().getUserScoreFindByStageId(stage.getId());
			if (userScore != null && userScore.getClear_num() > 0)
			{
				this.iconType = IconType.ITEMBOX_OPEN;
			}
			else
			{
				this.iconType = IconType.ITEMBOX_CLOSE;
			}
		}
	}

	/**
	 * ステージアイコンの種類を取得する．
	 * 
	 * @return アイコンの種類
	 */
	public ResourceNames getIconDrawable()
	{
		ResourceNames resNames = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE2;
		List<ResourceNames> resourceNamesList = new ArrayList<ResourceNames>();
		// Icon names are gathered from the level's limitations first, then its goals, in that
		// order.
		StageData stageData = StageDataFacade.get().findById(stageEntity.getId());
		if (stageData.getGameLevel() != null)
		{
			for (GameLimitation limitation : stageData.getGameLevel().getLimitations())
			{
				ResourceNames resourceNames = limitation.getIconResourceName();
				if (resourceNames != null)
				{
					resourceNamesList.add(resourceNames);
				}
			}

			for (GameGoal goal : stageData.getGameLevel().getGoals())
			{
				ResourceNames resourceNames = goal.getIconResourceName();
				if (resourceNames != null)
				{
					resourceNamesList.add(resourceNames);
				}
			}

		}

		// STAGE7 outranks everything; a STAGE4 plus STAGE1 pair becomes the combined STAGE3 image.
		// For example [STAGE1, STAGE4] gives STAGE3, [STAGE4] gives STAGE4, and no names at all
		// leave the default STAGE2.
		if (resourceNamesList.contains(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE7))
		{
			resNames = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE7;
		}
		else if (resourceNamesList.contains(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE4)
				&& resourceNamesList.contains(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE1))
		{
			resNames = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE3;
		}
		else if (resourceNamesList.size() > 0)
		{
			resNames = resourceNamesList.get(0);
		}

		return resNames;
	}

	/**
	 * 開放しているかどうか
	 * 
	 * @return 判断結果
	 */
	public boolean isOpenStage()
	{
		// A clear on record counts as open even when the world progress flag says otherwise.
		boolean isOpenStage = GameDataManager.get().isOpenWorldStage(stageEntity.getId());
		// クリア済みなら，開放済み．
		UserScore userScore = UserManager.get().getUserInfo().getUserScoreFindByStageId(stageEntity.getId());
		if ((userScore != null) && (userScore.getClear_num() > 0))
		{
			isOpenStage = true;
		}
		return isOpenStage;
	}

	public boolean isDisplayStage()
	{
		if (isOpenStage())
		{
			return true;
		}

		// Only NUMBER is left outside this list, so a locked stage is still shown when it is a
		// numbered one.
		if (!Arrays.asList(IconType.QUESTION, IconType.ITEMBOX_OPEN, IconType.ITEMBOX_CLOSE).contains(iconType))
		{
			return true;
		}

		return false;
	}

	/**
	 * 初期化処理.
	 */
	public void initialize(OnClickUIListener listener)
	{
		if (isOpenStage())
		{
			// Open stages get the drawable chosen by getIconDrawable and can take taps.
			icon = new RelativeLayoutActor(getIconDrawable(), Anchor.LOWERLEFT, listener);
			icon.setOrigin(4);
			isOpen = true;
		}
		else
		{
			if (!Arrays.asList(IconType.QUESTION, IconType.ITEMBOX_OPEN, IconType.ITEMBOX_CLOSE).contains(iconType))
			{
				// Locked numbered stages get the gray image and are not touchable.
				icon = new RelativeLayoutActor(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_GRAY, Anchor.LOWERLEFT, listener);
				icon.setTouchable(false);
			}
			isOpen = false;
		}
		// Width and height are read here once and reused by setPosition to centre the number.
		icon.setPositionWithAnchor(0, 0);
		width = icon.getWidth();
		height = icon.getHeight();

		// 影のドロワ
		if (stageEntity != null)
		{
			shadowname = WORLDMAP_ICON_SHADOW[ICON_SHADOW_TABLE[stageEntity.getWorldmap_id() - 1]];
			imageShadow = new RelativeLayoutActor(shadowname, Anchor.LOWERLEFT);
			imageShadow.setTouchable(false);
		}

		// ランク評価のドロワ
		int xDif = coinOffsetX;
		for (int i = 0; i < 3; i++)
		{
			// Coins start with the COIN4 image and hidden; setClearRank later chooses what each
			// one shows.
			RelativeLayoutActor rank = new RelativeLayoutActor(getCoinNames(4), Anchor.LOWERLEFT);
			rank.setPositionWithAnchor(xDif, coinOffsetY);
			rank.setTouchable(Touchable.disabled);
			rank.setVisible(false);
			clearRanks.add(rank);
			xDif += 28;
		}

		if (iconType == IconType.NUMBER)
		{
			// 数字のドロワ
			stageNumber = new NumberDrawerActor(ResourceNumberNames.IMG_ID_WORLDMAP_STAGE_TEXT, Anchor.LOWERLEFT);
			// The stage's level value is what the number drawer shows.
			stageNumber.setNumber(stageEntity.getLevel(), -1, 0, Anchor.CENTER, false, 1f);
			for (RelativeLayoutActor actor : stageNumber.get())
			{
				actor.setTouchable(Touchable.disabled);
			}
		}
		else
		{
			ResourceNames id = null;
			float scale = 1;
			switch (iconType)
			{
				case ITEMBOX_CLOSE:
					id = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX;
					// Both item-box images are drawn at 0.64 scale, the question image at full
					// size.
					scale = 0.64f;
					break;
				case ITEMBOX_OPEN:
					id = ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX2;
					scale = 0.64f;
					break;
				case QUESTION:
					id = ResourceNames.IMG_ID_WORLDMAP_IMG_QUESTION;
					break;
				default:
					break;
			}
			if (id != null)
			{
				imageIcon = new RelativeLayoutActor(id, Anchor.LOWERLEFT, listener);
				imageIcon.setScale(scale);
				// The overlay ignores touches.
				imageIcon.setTouchable(false);
				imageIcon.setOrigin(4);
			}
		}
	}

	/**
	 * 現在の状態に合わせてリソースを更新する．
	 */
	public void updateResource()
	{
		// Item and question overlays are reset every call; a numbered icon changes only when its
		// open state differs from the cached one.
		switch (iconType)
		{
			case ITEMBOX_CLOSE:
				imageIcon.setDrawable(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX);
				imageIcon.setScale(0.64f);
				break;
			case ITEMBOX_OPEN:
				imageIcon.setDrawable(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_ITEMBOX2);
				imageIcon.setScale(0.64f);
				// An open item box keeps the open flag false.
				isOpen = false;
				break;
			case QUESTION:
				imageIcon.setDrawable(ResourceNames.IMG_ID_WORLDMAP_IMG_QUESTION);
				imageIcon.setScale(1);
				break;
			case NUMBER:
			default:
				{
					// For example a locked stage cleared since the last call: isOpenStage now
					// returns true, so the gray image is replaced and taps are enabled.
					boolean nowOpen = isOpenStage();
					if (isOpen != nowOpen)
					{
						isOpen = nowOpen;
						// 開放ステージ
						if (nowOpen)
						{
							icon.setDrawable(getIconDrawable());
							icon.setTouchable(true);
						}
						else
						{
							icon.setDrawable(ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE_GRAY);
							icon.setTouchable(false);
						}
					}
				}
				break;
		}
	}

	/**
	 * 表示位置の設定
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y)
	{
		// 数字base
		baseX = x;
		// Kept for getBaseX and getBaseY.
		baseY = y;
		// アイコンのアンカーが変更になってる
		icon.setPositionWithAnchor(x, y);

		// 影の位置をアイコンから設定
		imageShadow.setPositionWithAnchor(x - icon.getWidth() / 2, y - 30);
		if (iconType == IconType.NUMBER)
		{
			if (stageNumber != null)
			{
				// Centres the digits horizontally on the icon and sets them slightly above
				// vertical centre by subtracting a third of the digit height.
				stageNumber.setPosition(x + width / 2 - stageNumber.getDigitWidth() / 2, y + height / 2 - stageNumber.getDigitHeight() / 3);
				// ランク
				int xDif = coinOffsetX;
				for (RelativeLayoutActor rank : clearRanks)
				{
					// Coins keep the same offsets as in initialize, now added to the new position.
					rank.setPositionWithAnchor(xDif + x, coinOffsetY + y);
					xDif += 28;
				}
			}
		}
		else
		{
			if (imageIcon != null)
			{
				if (iconType == IconType.QUESTION)
				{
					// The question image and the item box each use their own fixed offset from the
					// position.
					imageIcon.setPositionWithAnchor(x + 16, y + 10);
				}
				else
				{
					imageIcon.setPositionWithAnchor(x - 18, y);
				}
			}
		}
		// フレンドがいるなら表示する
		if (friends.size() > 0)
		{
			// Spacing is looked up by the current avatar count. For example two avatars give idx
			// 1, so X offsets -5 and 35; three give -35, 5 and 45.
			int idx = friends.size() - 1;
			int backPos = FR_BG_OFF_X[idx];
			int iconOff = FR_ICON_OFF_X[idx];
			int bgAdd = FR_BG_ADD_X[idx];
			int iconAdd = FR_ICON_ADD_X[idx];
			for (int i = 0; i <= idx; ++i)
			{
				ImageGroupUIActor icon = friends.get(i);
				icon.setPosition((int) x + iconOff, (int) y + FRIEND_ICON_OFF_Y - 640);
				iconOff += iconAdd;
			}
		}
	}

	public float getBaseX()
	{
		return baseX;
	}

	public float getBaseY()
	{
		return baseY;
	}

	/**
	 * スケールの設定
	 * 
	 * @param scaleX
	 * @param scaleY
	 */
	public void setScale(float scaleX, float scaleY)
	{
		// スケールの設定
		icon.setScale(scaleX, scaleY);
		// Only the button and its shadow are scaled; number, overlay, coins and avatars keep their
		// size.
		imageShadow.setScale(scaleX, scaleY);
	}

	public void setClearRank(int rank)
	{
		this.clearRank = rank;
		for (int i = 0; i < clearRanks.size(); i++)
		{
			RelativeLayoutActor clearRank = clearRanks.get(i);
			// A positive rank fills that many coins, the first with COIN1, the second COIN2, the
			// third COIN3, and shows the rest as COIN4. For example rank 2 gives COIN1, COIN2,
			// COIN4. Zero or a negative rank hides all three.
			if (rank > 0)
			{
				if (i < rank)
				{
					clearRank.setDrawable(getCoinNames(i + 1));
					clearRank.setVisible(true);
				}
				else
				{
					clearRank.setDrawable(getCoinNames(4));
					clearRank.setVisible(true);
				}
			}
			else
			{
				clearRank.setVisible(false);
			}
		}

	}

	/**
	 * 呼び出すリソースのコイン数を呼び出す
	 */
	private ResourceNames getCoinNames(int index)
	{
		ResourceNames res;

		// Values 1 to 3 map to the earned coin images, 4 to the empty one, and any other value
		// falls back to COIN1.
		switch (index)
		{
			case 1:
				res = ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_COIN1;
				break;
			case 2:
				res = ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_COIN2;
				break;
			case 3:
				res = ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_COIN3;
				break;
			case 4:
				res = ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_COIN4;
				break;
			default:
				res = ResourceNames.IMG_ID_WORLDMAP_IMG_MAP_COIN1;
				break;
		}

		return res;
	}

	/**
	 * フレンドアイコンを設定する．
	 */
	public void setFriends(WidgetGroup layer, ArrayList<FBPanelsUserData> fbDatas, int dx, int dy)
	{
		// 「?」 ステージはフレンドアイコン出さない
		if (Arrays.asList(StageType.QUESTION.ordinal(), StageType.ITEM.ordinal()).contains(this.stageEntity.getType()))
		{
			return;
		}

		int showMax = Math.min(FRIEND_SHOW_MAX, fbDatas.size());
		// フレンドがいるなら表示する
		if (showMax > 0)
		{
			// The list is emptied only when there is something to show; actors added to a layer
			// earlier are not removed here.
			friends.clear();
			int idx = showMax - 1;
			int iconOff = FR_ICON_OFF_X[idx];
			int iconAdd = FR_ICON_ADD_X[idx];
			for (int i = 0; i < showMax; ++i)
			{

				final FBPanelsUserData userData = fbDatas.get(i);
				// 画像のないフレンドは表示しない
				if (userData.getSnsPicture().isEmpty())
				{
					continue;
				}

				ImageGroupUIActor icon = new ImageGroupUIActor(context, Anchor.CENTER);

				ResourceNames resourceNames;
				// The current user always gets the self frame; others get a frame by linked
				// accounts, with both accounts ahead of either one alone and the lottery frame as
				// fallback.
				if (userData.getPanels_id() == UserManager.get().getUserId())
				{
					// リソースはマイイメージを使用
					resourceNames = ResourceNames.IMG_ID_WORLDMAP_IMG_MYSELF_MAP;
				}
				else
				{
					if (userData.isFacebookUser() && userData.isTwitterUser())
					{
						resourceNames = ResourceNames.IMG_ID_WORLDMAP_IMG_FB_TW_MAP;
					}
					else if (userData.isFacebookUser())
					{
						resourceNames = ResourceNames.IMG_ID_WORLDMAP_IMG_FACEBOOK_MAP;
					}
					else if (userData.isTwitterUser())
					{
						resourceNames = ResourceNames.IMG_ID_WORLDMAP_IMG_TWITTER_MAP;
					}
					else
					{
						resourceNames = ResourceNames.IMG_ID_WORLDMAP_IMG_LOTTERY_MAP;
					}
				}
				// 友達アイコンを生成
				// 2.45fで縮小し、0.4fでさらに縮小
				FriendManager.get().createFriendIcon(icon, userData, resourceNames, 2.45f);

				icon.setPosition(dx + iconOff + FRIEND_ICON_OFF_X, dy + FRIEND_ICON_OFF_Y - 640);

				icon.setScale(0.4f, 0.4f);
				icon.setListener(new OnClickUIListener()
				{
					@Override
					public void onClick()
					{
						// Tapping an avatar opens the profile dialog for that friend.
						profileDialogUI.show(userData);
					}
				});
				icon.setAllowTwiceTap(true);
				friends.add(icon);

				iconOff += iconAdd;

			}

			// 描画Zソートのため，アイコンを後に置く．
			if (showMax == 3)
			{
				// With three avatars they are added last to first, so the first one is drawn on
				// top; with fewer, later ones cover earlier ones.
				for (int i = friends.size() - 1; i >= 0; i--)
				{
					layer.addActor(friends.get(i).getActor());
				}
			}
			else
			{

				for (ImageGroupUIActor icon : friends)
				{
					layer.addActor(icon.getActor());
				}
			}
		}
	}

	/**
	 * 指定されたレイヤにステージアイコンを追加する．
	 * 
	 * @param target ステージアイコンを追加するレイヤ
	 */
	public void addStage(WidgetGroup target)
	{
		// Order of addition sets the drawing order: shadow, button, number or overlay, then the
		// coins on top.
		if (imageShadow != null)
		{
			target.addActor(imageShadow);
		}

		target.addActor(icon);
		// 数字
		if (iconType == IconType.NUMBER)
		{
			if (stageNumber != null)
			{
				stageNumber.addStage(target);
			}
		}
		else
		{
			// それ以外
			if (imageIcon != null)
			{
				target.addActor(imageIcon);
			}
		}

		// ランクの詰め替え　後から
		for (RelativeLayoutActor rank : clearRanks)
		{
			target.addActor(rank);
		}
	}

	public StageEntity getStageEntity()
	{
		return this.stageEntity;
	}

	/**
	 * 表示・非表示の設定
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible)
	{
		setVisible(visible, visible);
	}

	public void setVisible(boolean visible, boolean visibleFriend)
	{
		if (icon != null)
		{
			icon.setVisible(visible);
		}
		imageShadow.setVisible(visible);

		// 数字
		if (iconType == IconType.NUMBER)
		{
			if (stageNumber != null)
			{
				// The number shows only on an open stage, even when the marker as a whole is
				// visible.
				stageNumber.setVisible(visible && isOpen);
			}
		}
		else
		{
			if (imageIcon != null)
			{
				imageIcon.setVisible(visible);
			}
		}

		// Question stages never show coins; any hidden state passes -1 so all three coins are
		// hidden.
		if (visible && iconType != IconType.QUESTION)
		{
			setClearRank(clearRank);
		}
		else
		{
			setClearRank(-1);
		}
		setFriendsVisible(visibleFriend);
	}

	/**
	 * フレンドアイコンの表示状態を設定する．
	 * 
	 * @param visible アイコンを表示するかどうか
	 */
	public void setFriendsVisible(boolean visible)
	{
		if (!friends.isEmpty())
		{
			int friendSize = friends.size();
			for (int i = 0; i < friendSize; i++)
			{
				friends.get(i).setVisible(visible);
			}
		}
	}

	/**
	 * アイコンのタッチ有効状態を設定する．(未開放ステージではタッチ不可能)
	 * 
	 * @param touchable テッチ可能かどうか
	 */
	public void setTouchable(boolean touchable)
	{
		// A locked stage's button stays untouchable whatever is asked.
		if (touchable && isOpen)
		{
			icon.setTouchable(true);
		}
		else
		{
			icon.setTouchable(false);
		}
	}

	/**
	 * アイコンを取得する．
	 * 
	 * @return アイコン
	 */
	public RelativeLayoutActor getIcon()
	{
		return icon;
	}

	public NumberDrawerActor getStageNumber()
	{
		return stageNumber;
	}

	public RelativeLayoutActor getImageIcon()
	{
		return imageIcon;
	}

	/**
	 * リソースを開放する．
	 */
	public void dispose()
	{
		// Only the button and overlay are cleared and dropped; the shadow, number and coin actors
		// are left as they are.
		if (icon != null)
		{
			icon.clear();
		}
		icon = null;
		if (imageIcon != null)
		{
			imageIcon.clear();
		}
		imageIcon = null;
	}

	/**
	 * 設定状態(開いているかどうか)
	 */
	public boolean isOpen()
	{
		return isOpen;
	}

	/**
	 * アイコンの種類を取得する．
	 * 
	 * @return アイコンの種類
	 */
	public IconType getIconType()
	{
		return iconType;
	}

	/**
	 * 影のアイコン取得
	 */
	public RelativeLayoutActor getImageShadow()
	{
		return imageShadow;
	}

	/**
	 * 指定されるアイコンタイプを設定し、リソースを再設定する．
	 * 
	 * @param iconType アイコンの種類
	 */
	public void setIconType(IconType iconType)
	{
		this.iconType = iconType;
		// An open item box sets the flag to false, every other type to true. For NUMBER,
		// updateResource then compares it with isOpenStage, so a locked stage turns gray again.
		switch (iconType)
		{
			case ITEMBOX_OPEN:
				isOpen = false;
				break;
			case ITEMBOX_CLOSE:
			case QUESTION:
			case NUMBER:
			default:
				isOpen = true;
				break;
		}

		updateResource();
	}

	public ResourceNames getShadowName()
	{
		return shadowname;
	}

	public static int getResourceOffset(int resource)
	{
		// リソースID
		switch (resource)
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			case 8:
				return 8;
			case 9:
				return 9;
			case 10:
				return 10;
			case 11:
				return 11;
			case 12:
				return 12;
			case 13:
				return 13;
			case 14:
				return 14;
			default:
				return 0;
		}
	}

}
