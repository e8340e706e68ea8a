/*
 * Holds the game's shared drawing state as a singleton reached through get(): texture atlases
 * looked up in the GameContext's AssetManager, a per-file cache of Skins built over those atlases,
 * the one active Stage, and the loading-screen actors. initialize must run first, because every
 * lookup goes through the stored context. createStage replaces any earlier stage and hands the new
 * one to the context and to input. createLoadingActor then fills a stage with tiles, a progress
 * bar, an optional animated character and bouncing letters, all driven by stage actions that never
 * finish and that read the value setProgress stores.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.scene2d.TextureAtlasCompressed;
import com.veldevo.panels.spine.SpineObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
**	描画リソース関連。
*/
public class Graphics {
	// define
	public static enum AtlasName {
		/**
		 * Each constant names one atlas file; TUTORIAL and TITLE_TUTORIAL_SPINE_ATLAS share a
		 * path, so loading, skin caching and disposal of either act on the same asset.
		 */
		DIALOG("image/dialog.atlas"), 
		/**
		 * Only PATCH sets forcePNG; this class never reads it and only exposes it through
		 * isForcePNG.
		 */
		PATCH("image/patch.atlas", true),
		EFFECT_BG("image/effect_bg.atlas"),
		IMAGE("image/image.atlas"),
		LOADING("image/loading.atlas"),
		TUTORIAL("image/panels_title_tutorial.atlas"),
		WORLDMAP("image/worldmap.atlas"),
		WORLDMAP_IMG("image/worldmap_img.atlas"),
		/**
		 * These four entries match WORLDMAP_BACKGROUND_SPINE_NUM.
		 */
		WORLDMAP_BACKGRAUND_SPINE_ATLAS01("image/worldmap_bg_01.atlas"),
		WORLDMAP_BACKGRAUND_SPINE_ATLAS02("image/worldmap_bg_02.atlas"),
		WORLDMAP_BACKGRAUND_SPINE_ATLAS03("image/worldmap_bg_03.atlas"),
		WORLDMAP_BACKGRAUND_SPINE_ATLAS04("image/worldmap_bg_04.atlas"),
		CHARACTER_ICON("image/character_icon.atlas"),
		ROULETTE("image/roulette.atlas"),
		TITLE_TUTORIAL_SPINE_ATLAS("image/panels_title_tutorial.atlas"),
		;

		private String filename;
		private boolean forcePNG;

		private AtlasName(String filename) {
			this(filename, false);
		}

		private AtlasName(String filename, boolean forcePNG) {
			this.filename = filename;
			this.forcePNG = forcePNG;
		}

		public String getFilename() {
			return filename;
		}

		public boolean isForcePNG() {
			return forcePNG;
		}
	}
	
	// constant
	public static final int WORLDMAP_BACKGROUND_SPINE_NUM = 4;
	// variable
	private static Graphics self = new Graphics();
	/**
	 * The title and game background paths are passed through the platform's compressed-texture
	 * mapping before use; the campaign name is returned unchanged.
	 */
	private static final String TitleBgFileName = "image/title/title.png";
	/**
	 * %d takes the background number, so 3 gives image/game_bg/game_bg3.png before the platform
	 * mapping.
	 */
	private static final String GameBgFileNameFormat = "image/game_bg/game_bg%d.png";
	private static final String SmartPassCampaignName = "image/smartpass_campaign/smartpass_campaign.png";

	//////////////////////////////////////////////////
	// ローディング
	private static final String maggieSpineBaseName = "spine_json_atlas/dialog/loading_";

	/**
	 * Blink animations for track 1, picked at random when the loading character starts and again
	 * each time that track completes.
	 */
	private static final String[] blinkAnimNameList = {
		"blink_interval",
		"facial_blink1",
		"facial_blink2",
		"facial_blink3",
	};
	/**
	 * A suffix chooses both the skeleton file (base name plus suffix) and the track-0 animation;
	 * index 2 gets no blink track.
	 */
	private static final String[] spineNameSuffixList = {"a", "b", "c"};

	private SpineObject maggieSpine;
	
	/**
	 * Progress stripe, slid horizontally by the loading action to show progress.
	 */
	private RelativeLayoutActor barStripe;
	private GameContext context;
	private HashMap<String, Skin> skins = new HashMap<String, Skin>();
	private Stage stage;
	/**
	 * Clock for the bouncing letters, advanced by a fixed step per act call rather than by delta.
	 */
	private float time;
	/**
	 * The seven letter actors in left-to-right order; a letter's index sets its start delay.
	 */
	private List<RelativeLayoutActor> nowLoading = new ArrayList<RelativeLayoutActor>();
	/**
	 * Read as a fraction of the bar: 0 leaves the stripe shifted one full width left, 1 puts it in
	 * place.
	 */
	private float progress;
	private boolean isBlinkAnim = false;

	//////////////////////////////////////////////////
	// 共通処理群
	
	// get instance
	public static Graphics get() { return self; }
	
	/**
	 * Graphics関連初期化
	 * @param context
	 */
	public void initialize(GameContext context) {
		// Resets per-run state, so the next createStage starts fresh and skins are rebuilt from
		// the new context's atlases.
		this.context = context;
		stage = null;
		barStripe = null;
		time = 0f;
		progress = 0f;
		skins.clear();
		nowLoading = new ArrayList<RelativeLayoutActor>();
		Gdx.gl.glEnable(GL20.GL_BLEND);
	}

	/**
	 * テクスチャアトラスを読み込み済みかをチェックする。
	 * 
	 * @param name
	 * @return
	 */
	public boolean isLoadTextureAtlas(AtlasName name) {
		// Checks the path only, so an atlas loaded as either type counts.
		return context.getAssetManager().isLoaded(name.getFilename());
	}

	/**
	 * テクスチャアトラスを取得する。
	 * 
	 * @param name
	 * @return
	 */
	public TextureAtlas getTextureAtlas(AtlasName name) {
		return getTextureAtlas(name.getFilename());
	}

	/**
	 * テクスチャアトラスを取得する。
	 * 
	 * @param filename
	 * @return
	 */
	public TextureAtlas getTextureAtlas(String filename) {
		AssetManager assetManager = context.getAssetManager();
		
		// The compressed type is tried first, so a file loaded as both resolves to the compressed
		// atlas; null means neither is loaded.
		if (assetManager.isLoaded(filename, TextureAtlasCompressed.class)) {
			return assetManager.get(filename, TextureAtlasCompressed.class);
		}

		if (assetManager.isLoaded(filename, TextureAtlas.class)) {
			return assetManager.get(filename, TextureAtlas.class);
		}
		
		return null;
	}
	
	/**
	 * テクスチャのロードステートを破棄
	 * @param name 対象のテクスチャ・スキン名
	 */
	public void disposeTexture(AtlasName name) {
		disposeTexture(name.getFilename());
	}
	
	/**
	 * テクスチャのロードステートを破棄
	 * @param filename 対象のテクスチャ・スキン名
	 */
	public void disposeTexture(String filename) {
		AssetManager assetManager = context.getAssetManager();
		
		if (assetManager.isLoaded(filename)) {
			assetManager.unload(filename);
		}
	
		// The skin entry is dropped even when the atlas was not loaded.
		disposeSkin(filename);
	}
	
	/**
	 * スキン取得
	 * @param name
	 * @return スキン
	 */
	public Skin getSkin(AtlasName name) {
		return getSkin(name.getFilename());
	}

	/**
	 * スキン取得
	 * @param filename
	 */
	public Skin getSkin(String filename) {
		// Skins are built on first request and reused until disposeSkin; when the atlas isn't
		// loaded nothing is cached, so a later call tries again.
		Skin skin = skins.get(filename);
		
		if ( skin == null ){
			TextureAtlas atlas = getTextureAtlas(filename);
			if (atlas == null) {
				return null;
			}
			
			skin = new Skin(atlas);
			skins.put(filename, skin);
		}
		
		return skin;
	}

	/**
	 * スキン破棄
	 * @param name
	 */
	public void disposeSkin(AtlasName name) {
		disposeSkin(name.getFilename());
	}
	
	/**
	 * スキン破棄
	 * @param filename
	 */
	public void disposeSkin(String filename) {
		// The skin holds only the atlas's regions, and the atlas belongs to the AssetManager
		// (disposeTexture unloads it), so the skin itself is not disposed, only forgotten.
		skins.remove(filename);
	}

	/**
	 * リソース指定でテクスチャリージョンを取得
	 * @param resourceNames
	 * @return TextureRegion
	 */
	public TextureRegion getRegion(ResourceNames resourceNames) {
		// The resource's atlas must already be loaded, because getSkin returns null otherwise.
		return getSkin(resourceNames.getAtlas()).getRegion(resourceNames.getFileName());
	}
	
	/**
	 * Stage作成
	 * @param batch 描画用バッチ
	 * @return
	 */
	public Stage createStage(Batch batch) {
		return createStage(batch, true);
	}
	
	/**
	 * Stage作成
	 * @param batch 描画用バッチ
	 * @param registUi GameContext.registGdxUIに渡す値
	 * @return
	 */
	public Stage createStage(Batch batch, boolean registUi) {
		// Only one stage is kept: an earlier one is disposed before its replacement is created.
		if ( stage != null ){
			stage.dispose();
			stage = null;
		}
		
		// Virtual size 720x1280; FillViewport scales this to fill the screen while keeping the
		// aspect ratio, cropping any overflow.
		stage = new Stage(new FillViewport(720f, 1280f), batch);
		// The new stage replaces whatever handled input before.
		Gdx.input.setInputProcessor(stage);
		context.setStage(stage);
		context.registGdxUI(registUi);
		
		// On Android the back key is delivered to the app instead of to the system.
		Gdx.input.setCatchBackKey(true);
		
		return stage;
	}
	
	/**
	 * ローディング文字の跳ねるアニメーションを更新
	 * @param r
	 * @param time
	 */
	public void updateLoadingAnimation(RelativeLayoutActor r, float time) {
		// Parabola over t in [0,600): 47.434165 squared is 2250, so t=0 or t=600 gives
		// 40-300²/2250=0, and t=300 gives the peak of 40.
		float y = 40.0f - (float)Math.pow((time -300.0) / 47.434165, 2.0);
		r.setOffset(0.0f, y);
	}
	
	/**
	 * ローディング画面のアクターを作成
	 */
	public void createLoadingActor(Stage stage) {
		//バックグランド背景タイルの配置
		for (int y = 0; y < 8; y++) {
			for (int x = 0; x < 2; x++) {
				// 8 rows by 2 columns: x is -118 or 365, and y steps down by 451 from 414 to
				// -2743.
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_PATTERN, Anchor.CENTER, (x % 2) * 483 - 118, y * -451 + 414);
			}
		}

		//ロード用のバー
		RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_BAR_BASE, Anchor.CENTER, 0f, -256f);
		// Added between the base and the BAR_BG image, so it draws beneath the latter; the next
		// offset of minus its own width matches zero progress.
		barStripe = RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_BAR_STRIPE, Anchor.CENTER, 0f, -256f);
		//左にずらす
		barStripe.setOffset(-barStripe.getWidth(), 0f);
		RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_BAR_BG, Anchor.CENTER, 0f, -256f);

		//ロード中キャラクター
		isBlinkAnim = false;
		// The character appears only if the LOADING atlas is already loaded; otherwise the screen
		// shows only tiles, bar and letters.
		if (isLoadTextureAtlas(AtlasName.LOADING)) {
			TextureAtlas atlas = getTextureAtlas(AtlasName.LOADING);
			int suffixIndex = context.getDice().nextInt(spineNameSuffixList.length);
			BsLog.logi("Grafics.createLoadingActor", "magie base Anim index = " + suffixIndex);

			// ロード用アニメ
			maggieSpine = new SpineObject(atlas, maggieSpineBaseName + spineNameSuffixList[suffixIndex], 1f);
			// Track 0 loops the base animation, and track 1 carries the blinks layered on top.
			maggieSpine.setAnimation(0, spineNameSuffixList[suffixIndex], true);

			// 瞬きアニメ
			if (suffixIndex != 2) {
				isBlinkAnim = true;
				int blinkIndex = context.getDice().nextInt(blinkAnimNameList.length);
				maggieSpine.setAnimation(1, blinkAnimNameList[blinkIndex], true);
			}

			maggieSpine.setActorPosition(360f, 820f);
			// The mesh actor goes to the context's stage, which createStage sets, not to the stage
			// argument.
			context.getStage().addActor(maggieSpine.getMeshActor());

			// Returning false keeps this action alive so it checks track 1 every frame and, once a
			// blink completes, starts another random non-looping one.
			stage.addAction(new Action(){
				@Override
				public boolean act(float delta) {
					if (isBlinkAnim) {
						if (maggieSpine.isComplete(1)) {
							int blinkIndex = context.getDice().nextInt(blinkAnimNameList.length);
							maggieSpine.setAnimation(1, blinkAnimNameList[blinkIndex], false);
						}
					}
					return false;
				}
			});
		}

		//今ロード中の文字盤
		nowLoading.clear();

		//今ロード中の文字 L
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_L, Anchor.CENTER, -104f, -186f)
		);
		//今ロード中の文字 O
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_O, Anchor.CENTER, -72f, -186f)
		);
		//今ロード中の文字 A
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_A, Anchor.CENTER, -32f, -186f)
		);
		//今ロード中の文字 D
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_D, Anchor.CENTER, 8f, -186f)
		);
		//今ロード中の文字 I
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_I, Anchor.CENTER, 40f, -186f)
		);
		//今ロード中の文字 N
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_N, Anchor.CENTER, 68f, -186f)
		);
		//今ロード中の文字 G
		nowLoading.add(
				RelativeLayoutActor.addStage(stage, ResourceNames.IMG_ID_LOADING_TEXT_G, Anchor.CENTER, 104f, -186f)
		);
		
		this.addLoadingAction();
	}
	
	/**
	 * Restarts the letter clock and adds an action that never ends to the stage field;
	 * createLoadingActor must first have set barStripe and filled nowLoading.
	 */
	public void addLoadingAction(){
		time = 0f;
		stage.addAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				//時間差で跳ねていく文字。
				for (int i = 0; i < nowLoading.size(); i++) {
					// Each letter starts 133 after the previous one, so the seventh bounces from
					// 798 to 1398, and the wrap at 2000 leaves a pause before the wave repeats.
					float t = time - i*133;
					// Outside its window a letter keeps its last offset.
					if (0f <= t && t < 600.0f) {
						updateLoadingAnimation(nowLoading.get(i), t);
					}
				}
				
				// One 60 fps frame in milliseconds per act call, whatever the real delta, so the
				// animation speed follows the frame rate.
				time += 16.66666;
				if (2000 <= time) {
					time = 0f;
				}
				
				// Example: a stripe width of 400 and progress 0.25 give x = -400 + 100 = -300.
				float x = -barStripe.getWidth() + barStripe.getWidth() * progress;
				barStripe.setOffset(x, 0f);
				
				return false;
			}
		});
	}

	/**
	 * ステージを取得する
	 */
	public Stage getStage(){
		return stage;
	}

	/**
	 * プログレス取得
	 * @return float
	 */
	public float getProgress()
	{
		return progress;
	}
	
	
	/**
	 * プログレス設定
	 * @param progress
	 */
	public void setProgress(float progress)
	{
		this.progress = progress;
	}

	/**
	 * GameContextを取得する
	 * @return GameContext
	 */
	public GameContext getContext(){ return context; }

	/**
	 * Title画面の背景ファイル名を取得する
	 * @return ファイル名
	 */
	public String getTitleBgFileName(){
		return PlatformFactory.get().getCompressionTexturePath(TitleBgFileName);
	}
	
	/**
	 * ゲームの背景ファイル名を取得する
	 * @return ファイル名
	 */
	public String getGameBgFileName(int fileNo){
		return PlatformFactory.get().getCompressionTexturePath(
				String.format(GameBgFileNameFormat, fileNo));
	}
	
	/**
	 * SmartPassキャンペーンファイル名を取得する
	 * @return ファイル名
	 */
	public String getSmartPassCampaignName() { return SmartPassCampaignName; }
}
