/*
 * Runs a roulette that shows an ad, asks the server for a spin, plays the result and then leaves
 * the scene. The constructor builds the Spine animations and labels and starts the ad. The ad and
 * request callbacks move the shared state field from ADS through CONNECT to SETUP, or to ERROR on
 * failure. update() polls that field each frame: SETUP loads the server data into the wheel and
 * becomes WAIT, a tap in WAIT starts RUN, and RUN ends when the wheel animation finishes or on a
 * late tap. draw() renders the board and adds the roulette layers only in WAIT or RUN.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.net.AdmobManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.RouletteData;
import com.veldevo.panels.scene2d.CustomLabel;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRouletteRequestListener;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.utils.SkeletonActor;

public class ScnRoulette extends GameScene {

	/**
	 * Offset from the vertical centre 640, so the result label's base y is 640 - 250 = 390, before
	 * the animated bone offset is added.
	 */
	private static final int RESULT_CENTER_Y = -250;
	/**
	 * Base y of both tap-to-start labels; only labelTouchStart gets the bone's animated y added to
	 * it.
	 */
	private static final int TOUCH_START_BOTTOM_Y = 150;
	
	/**
	 * Only ROULETTE_TYPE_GAME returns to play in returnToScene; any other value goes to the
	 * game-over scene.
	 */
	private int	rouletteType;
	/**
	 * Used only when building the game-over scene in returnToScene.
	 */
	private boolean noContinue;
	/**
	 * Copy of the server response, null until onSuccess runs; setRoulette returns without changes
	 * while it is null.
	 */
	private RouletteData rouletteResult;
	/**
	 * Makes the ROULETTE_2 sound play at most once per spin.
	 */
	private boolean resultSePlay;

	private SpineDrawer spineRoulette;
	private SpineDrawer spineItemResult;
	private CustomLabel labelTouchStartBg;
	private CustomLabel labelTouchStart;
	private CustomLabel labelResultText;

	private SpineDrawer spineAnimeTouchStart;
	/**
	 * Bone and slot named "boundingbox" in the waiting animation; update copies their transform
	 * and colour onto labelTouchStart each frame.
	 */
	private Bone boneTouchStart;
	private Slot slotTouchStart;

	private SpineDrawer spineAnimeResultText;
	private Bone boneResultText;
	private Slot slotResultText;

	/**
	 * Written by the ad and request callbacks and read every frame by update and draw, so it alone
	 * decides which layers animate and draw.
	 */
	private RouletteState state;
	
	/**
	 * Values for rouletteType.
	 */
	public final static int	ROULETTE_TYPE_RETRY = 1;
	public final static int	ROULETTE_TYPE_GAME = 2;
	public final static int	ROULETTE_TYPE_RETRY_NO_LIFE = 3;
	

	/**
	 * worldId is used only as an argument to the roulette request.
	 */
	public ScnRoulette(
			GameState gameState, GameContext gameContext,
			int worldId,
			int rouletteType,
			boolean noContinue) {
		super(gameState, gameContext);
		this.rouletteType = rouletteType;
		this.noContinue = noContinue;

		this.rouletteResult = null;
		this.resultSePlay = false;

		TextureAtlas texture = Graphics.get().getTextureAtlas(Graphics.AtlasName.ROULETTE);

		SpineObject spineRouletteBg = new SpineObject(
				texture, "spine_json_atlas/roulette_midst", 1.0f, "roulette_midst_1", 0, true);
		SpineObject spineRouletteAnimatedItem = new SpineObject(
				texture, "spine_json_atlas/roulette_confirm_item", 1.0f, "roulette_confirm_item", 0, true);

		this.spineRoulette = new SpineDrawer(spineRouletteBg);
		SkeletonActor skActor = this.spineRoulette.getSpineObject().getMeshActor();
		// Offsets by half the actor size so the skeleton is centred on the point (360, 640); the
		// result item below is placed the same way.
		this.spineRoulette.setPosition(360.0f-skActor.getWidth()/2, 640-skActor.getHeight()/2);
		this.spineRoulette.setLoop(false);

		this.spineItemResult = new SpineDrawer(spineRouletteAnimatedItem);
		SkeletonActor skActorResult = this.spineItemResult.getSpineObject().getMeshActor();
		this.spineItemResult.setPosition(360.0f-skActorResult.getWidth()/2, 640-skActorResult.getHeight()/2);
		this.spineItemResult.setLoop(false);

		final TextDataManager tdm = TextDataManager.get();
		// Both touch labels use the same text and start position, but only labelTouchStart follows
		// the animation, so this one stays fixed beneath it.
		this.labelTouchStartBg = new CustomLabel(FontUtil.FontStyle.WHITE, 40, 1, tdm.getText("add_0366"));
		this.labelTouchStartBg.setPosition(360.0f, TOUCH_START_BOTTOM_Y);
		this.labelTouchStart = new CustomLabel(FontUtil.FontStyle.WHITE, 40, 1, tdm.getText("add_0366"));
		this.labelTouchStart.setPosition(360.0f, TOUCH_START_BOTTOM_Y);
		// The text is a placeholder; setRoulette replaces it with the localized server message.
		this.labelResultText = new CustomLabel(FontUtil.FontStyle.DIALOG_HEADER_YELLOW, 40, 1, "RESULT");
		this.labelResultText.setPosition(360.0f, 640+RESULT_CENTER_Y);
		
		SpineObject spineAnimeTouchStart = new SpineObject(
				texture, "spine_json_atlas/spine_animation_roulette_stay_font_top", 1.0f, "spine_animation_roulette_stay_font_top", 0, true);
		this.spineAnimeTouchStart = new SpineDrawer(spineAnimeTouchStart);
		// Loops because it runs for as long as the scene waits for a tap; the result text
		// animation plays once.
		this.spineAnimeTouchStart.setLoop(true);
		this.boneTouchStart = this.spineAnimeTouchStart.getSpineObject().getSkeleton().findBone("boundingbox");
		this.slotTouchStart = this.spineAnimeTouchStart.getSpineObject().getSkeleton().findSlot("boundingbox");

		SpineObject spineAnimeResultText = new SpineObject(
				texture, "spine_json_atlas/spine_animation_roulette_confirm_font", 1.0f, "spine_animation_roulette_confirm_font", 0, true);
		this.spineAnimeResultText = new SpineDrawer(spineAnimeResultText);
		this.spineAnimeResultText.setLoop(false);
		this.boneResultText = this.spineAnimeResultText.getSpineObject().getSkeleton().findBone("boundingbox");
		this.slotResultText = this.spineAnimeResultText.getSpineObject().getSkeleton().findSlot("boundingbox");


		// 内部リクエストを行い、レスポンスを待つ
		this.state = RouletteState.ADS;

		// The first listener moves on to the server request. The second only sets ERROR, which
		// makes the next update call returnToScene.
		AdmobManager.get().playAdmobMovie(
		new OnFinishListener() {
			@Override
			public void onFinish() {
				state = RouletteState.CONNECT;

				UserManager.get().requestRouletteRun(worldId, rouletteType, new UserRouletteRequestListener() {

					@Override
					public void onSuccess(RouletteData rouletteData) {
						state = RouletteState.SETUP;
						// The response is copied before it is kept, and update reads the copy in
						// its SETUP step.
						rouletteResult = new RouletteData(rouletteData);
					}

					@Override
					public void onNeedAppVersionUp(String title, String message, String url) {
						ForceUpdateDialogUI.get().show(title, message, url);
						// Every failure callback ends in ERROR, so the next update leaves the
						// scene after its dialog or maintenance handling has started.
						state = RouletteState.ERROR;
					}

					@Override
					public void onMaintenance(String message) {
						MaintenanceManager.get().callMaintenance(gameContext, message, MaintenanceManager.ActionType.RETURN_TITLE);
						state = RouletteState.ERROR;
					}

					@Override
					public void onFailed(Throwable throwable) {
						// 失敗時はエラー状態にして遷移元へ戻す
						ErrorDialog.show(ErrorType.ROULETTE_RUN);
						state = RouletteState.ERROR;
					}
				});
			}
		},
		new OnFinishListener() {
			@Override
			public void onFinish() {
				// 失敗時はエラー状態にして遷移元へ戻す
				state = RouletteState.ERROR;
			}
		});

		// Header touch stays off for the whole roulette and is turned back on only in the
		// ROULETTE_TYPE_GAME branch of returnToScene.
		this.setHeaderUiTouchEnable(false);
	}

	@Override
	public void onStart() {
		// The roulette BGM starts later, in the SETUP step of update.
		SmartBGM.get().stopBGM();
	}

	@Override
	public void update() {
		GameContext gameContext = getGameContext();
		float dt = getGameContext().getDelta();
		// Effects and the panel map keep animating in every state, including while the ad plays or
		// the request is pending.
		getGameState().getEffectManager().animate(dt);
		getPanelMap().update();
		// Read once per frame, so a tap that switches WAIT to RUN is seen by the RUN block in the
		// same frame; there the animation time is still below 10 s, so it does not end the scene.
		final boolean TAPPED = gameContext.getTouchState().isJustTouched();

		if (isStateWait()) {
			if( spineAnimeTouchStart != null)
			{
				spineAnimeTouchStart.update(dt);
				spineAnimeTouchStart.draw(null);

				// Copies the bone's scale, rotation and y offset and the slot colour so the label
				// follows the animation; a bone y of 20 puts the label at 150 + 20 = 170.
				labelTouchStart.setScale(boneTouchStart.getScaleX(), boneTouchStart.getScaleY());
				labelTouchStart.setRotation(boneTouchStart.getRotation());
				labelTouchStart.setColor(slotTouchStart.getColor());
				labelTouchStart.setPosition(
						360.0f, TOUCH_START_BOTTOM_Y+boneTouchStart.getY());
			}

			if (TAPPED) {
				state = RouletteState.RUN;
				SmartSE.get().play(SmartSE.ListSE.ROULETTE_1);
			}
		}

		// Checked after the WAIT block, so a tap on the frame the data is applied is ignored and
		// waiting begins on the next frame.
		if (state == RouletteState.SETUP) {
			setRoulette(rouletteResult);

			SmartBGM.get().setBGM(SmartBGM.SoundType.ROULETTE);
			SmartBGM.get().updateVolume();

			state = RouletteState.WAIT;
		}

		if (isStateRun()) {
			if( this.spineRoulette != null)
			{
				this.spineRoulette.update(dt);
				// Once the animation on track 0 ends the scene leaves on its own, with no tap
				// needed.
				if (this.spineRoulette.isFinish() == true) {
					returnToScene();
				} else {
					// Track 0 holds the result animation set in setRoulette.
					float animationTime = spineRoulette.getSpineObject().getAnimationState().getCurrent(0).getAnimationTime();
					// From 10 s a tap ends the scene early. Between 6.4 s and 10 s the second
					// sound plays once. Before 6.4 s nothing happens. Because of the else-if, a
					// frame that jumps from below 6.4 s to 10 s or more skips the sound.
					if( animationTime >= 10.0f)
					{
						if (TAPPED) {
							returnToScene();
						}
					}
					else if( animationTime >= 6.4f )
					{
						if( resultSePlay == false)
						{
							resultSePlay = true;
							SmartSE.get().play(SmartSE.ListSE.ROULETTE_2);
						}
					}
				}
			}
			
			if( this.spineItemResult != null)
			{
				this.spineItemResult.update(dt);
			}

			if( spineAnimeResultText != null)
			{
				spineAnimeResultText.update(dt);
				spineAnimeResultText.draw(null);
			}
			// Same bone-following as the touch label, around a base y of 390; a bone y of -30
			// gives 360.
			labelResultText.setScale(boneResultText.getScaleX(), boneResultText.getScaleY());
			labelResultText.setRotation(boneResultText.getRotation());
			labelResultText.setColor(slotResultText.getColor());
			labelResultText.setPosition(
					360.0f, 640+RESULT_CENTER_Y+boneResultText.getY());
		}

		// Checked last, so an ERROR set by a callback during the frame is acted on in the same
		// update.
		if (state == RouletteState.ERROR) {
			returnToScene();
		}
	}

	@Override
	public void draw() {
		GameContext gameContext = getGameContext();
		GameState gameState = getGameState();
		PanelMap panelMap = getPanelMap();
		GameParts gameParts = getGameParts();
		GameHeaderUI uiGame = gameContext.getGameHeaderUI();

		// Drawn back to front: frame, panels, parts, header and effects, with the roulette layers
		// on top.
		drawBgFrame();

		panelMap.draw(gameState);

		gameParts.draw(gameContext, gameState);

		uiGame.draw(gameContext);

		gameState.getEffectManager().draw();

		final PolygonSpriteBatch batch = gameContext.getBatch();
		final boolean isWait = isStateWait();
		final boolean isRun = isStateRun();
		// During ADS, CONNECT, SETUP and ERROR only the board is drawn.
		if (isWait || isRun) {
			if (spineRoulette != null) {
				spineRoulette.draw(batch);
			}

			if (isRun) {
				if (this.spineItemResult != null) {
					this.spineItemResult.draw(batch);
				}

				if (labelResultText != null) {
					labelResultText.draw(batch, 1.0f);
				}
			}

			if (isWait) {
				// The background label is drawn first so the animated label sits on top of it.
				if (labelTouchStartBg != null && labelTouchStart != null) {
					labelTouchStartBg.draw(batch, 1.0f);
					labelTouchStart.draw(batch, 1.0f);
				}
			}
		}

		SmartBGM.get().update();
	}

	/** ルーレット終了後の遷移先を生成し、ジャンプ. */
	private void returnToScene() {
		
		// The GAME branch restores the stage BGM for the current sound index, adds to the header's
		// roulette play count and jumps to a newly created play scene. Other types stop the BGM
		// and go to game over.
		if( rouletteType == ROULETTE_TYPE_GAME )
		{
			GameContext gameContext = getGameContext();
			final int soundIdx = gameContext.getSoundIdx();
			SmartBGM.get().setBGM(gameContext.getGameState().getSoundType(soundIdx));
			SmartBGM.get().updateVolume();

			gameContext.getGameHeaderUI().addRoulettePlayCount();

			// ヘッダータッチの切り替え.
			this.setHeaderUiTouchEnable(true);
			
			jumpToScene(createPlayScene(this.getGameState()));
		}
		else
		{
			SmartBGM.get().stopBGM();
			jumpToScene(new ScnGameOver(this.getGameState(), this.getGameContext(), noContinue));
		}

	}

	/** ヘッダのタッチを設定する. */
	private void setHeaderUiTouchEnable(final boolean touchable) {
		GameHeaderUI headerUI = getGameContext().getGameHeaderUI();
		headerUI.setTouchable(touchable);
	}

	/**
	 * Replaces the texture region of the slot's current attachment. It returns with no change if
	 * the region, the slot or the attachment is null. A non-null attachment must be a
	 * RegionAttachment, or the cast throws ClassCastException.
	 */
	private void changeRouletteItemIcon(Skeleton skeleton, String slotName, ResourceNames resourceName) {
		TextureRegion item = Graphics.get().getRegion(resourceName);
		if (item == null) {
			return;
		}
		Slot slot = skeleton.findSlot(slotName);
		if (slot == null) {
			return;
		}
		Attachment attachment = slot.getAttachment();
		if (attachment == null) {
			return;
		}
		RegionAttachment rawItem = (RegionAttachment)attachment;
		rawItem.setRegion(item);
	}

	private boolean isStateWait() {
		return state == RouletteState.WAIT;
	}

	private boolean isStateRun() {
		return state == RouletteState.RUN;
	}

	/**
	 * Ids not listed, such as 2 and 3, fall back to the single-heart icon. Ids 9 and 13 both map
	 * to the bomb icon. For example, 4 gives the turn-plus icon.
	 */
	private ResourceNames convertItemIdToResourceName(final int itemId) {
		ResourceNames resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_HEART_ONE;
		switch (itemId) {
		case 1: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_HEART_ALL; break;
		case 5: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_MAGICHAND; break;
		case 4: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_TURN_PLUS; break;
		case 6: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_CHANGE; break;
		case 7: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_STORM; break;
		case 8: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_SAW; break;
		case 9: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_BOMB; break;
		case 10: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_CHAMELEON; break;
		
		case 11: resourceName = ResourceNames.IMG_ID_ROULETTE_MAP_ICON_GP_1; break;
		case 12: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_UNDO; break;
		case 13: resourceName = ResourceNames.IMG_ID_ROULETTE_ROULETTE_ITEM_BOMB; break;
		}
		return resourceName;
	}

	/**
	 * Returns with the wheel unchanged if the data or a drawer is null; update still moves on to
	 * WAIT afterwards.
	 */
	private void setRoulette(RouletteData rouletteData) {
		if (rouletteData == null) {
			return;
		}

		if (this.spineRoulette == null || this.spineItemResult == null) {
			return;
		}

		final SpineObject sn = this.spineRoulette.getSpineObject();
		final SpineObject snResult = this.spineItemResult.getSpineObject();
		if (sn == null || snResult == null) {
			return;
		}

		// Result Animationの設定.
		int resultId = rouletteData.getResult();
		// A result id of 3 picks "roulette_midst_3", so each possible result needs an animation of
		// that name in the skeleton data.
		String animation = "roulette_midst_" + resultId;
		// Plays once on track 0, which is the track update reads for the time and finish checks.
		sn.setAnimation(0, animation, false);

		// ルーレット各パネルのアイコン差し替え.
		SkeletonActor skActor = sn.getMeshActor();
		Skeleton skeleton = skActor.getSkeleton();
		if (skeleton != null) {
			// Each of the six slots item_1 to item_6 gets the icon for the matching item id in the
			// response.
			changeRouletteItemIcon(skeleton, "item_1", convertItemIdToResourceName(rouletteData.getItemId1()));
			changeRouletteItemIcon(skeleton, "item_2", convertItemIdToResourceName(rouletteData.getItemId2()));
			changeRouletteItemIcon(skeleton, "item_3", convertItemIdToResourceName(rouletteData.getItemId3()));
			changeRouletteItemIcon(skeleton, "item_4", convertItemIdToResourceName(rouletteData.getItemId4()));
			changeRouletteItemIcon(skeleton, "item_5", convertItemIdToResourceName(rouletteData.getItemId5()));
			changeRouletteItemIcon(skeleton, "item_6", convertItemIdToResourceName(rouletteData.getItemId6()));
		}

		// Result Animationのアイコン差し替え、ここでは表示アイコン.
		SkeletonActor skActorResult = snResult.getMeshActor();
		Skeleton skeletonResult = skActorResult.getSkeleton();
		if (skeletonResult != null) {
			// getItemId(resultId) picks the item on the winning segment, and that item is shown in
			// the separate result animation.
			changeRouletteItemIcon(skeletonResult, "item", convertItemIdToResourceName(rouletteData.getItemId(resultId)));
		}
		
		if( labelResultText != null )
		{
			DeviceLanguageUtil dlu = DeviceLanguageUtil.get();
			// Japanese, simplified Chinese and traditional Chinese are checked in that order; any
			// other device language gets the English message.
			if (dlu.isJapanese()) {
				labelResultText.setText(rouletteData.getMessageJa());
			} else if (dlu.isChineseSimplified()) {
				labelResultText.setText(rouletteData.getMessageCN());
			} else if (dlu.isChineseTraditional()) {
				labelResultText.setText(rouletteData.getMessageTW());
			} else {
				labelResultText.setText(rouletteData.getMessageEn());
			}
		}
	}

	/**
	 * The normal path is ADS, CONNECT, SETUP, WAIT, RUN. ERROR can be reached from ad failure or
	 * from any failure callback of the request.
	 */
	static enum RouletteState {
		ADS,
		CONNECT,
		SETUP,
		WAIT,
		RUN,
		ERROR,
	}
}
