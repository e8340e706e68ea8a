/*
 * Loads the boot-time assets into the shared AssetManager while a loading actor shows progress,
 * then prepares skins, animations and fonts and switches to PreTitleScreen. show() registers the
 * custom loaders and blocks until the loading atlas is ready so the progress actor can be drawn.
 * It then queues the other atlases, fonts and BGM, loads the local text data and starts the system
 * text download. render() advances the AssetManager each frame and, once the queue is empty, calls
 * initializeGameContext a single time. That method does its slower setup on a worker thread and
 * posts the texture filters and the screen change back to the render thread.
 */
package com.veldevo.panels.screen.pre;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.ObjectSet;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.facade.TextMasterFacade;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene2d.TextureAtlasCompressed;
import com.veldevo.panels.scene2d.TextureAtlasCompressedLoader;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.spine.SkeletonDataLoader;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.Graphics.AtlasName;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.esotericsoftware.spine.SkeletonData;

import java.util.Map;

public class PreLoadScreen implements Screen {
	public static final String TAG = "PreLoadScreen";
	/**
	 * Set by initializeGameContext, because render's "loading done" branch runs on every frame
	 * after the queue empties and must start initialization only the first time.
	 */
	private boolean isInitializeGameContext = false;
	private GameContext context;

	public PreLoadScreen(GameContext ctx) {
		context = ctx;
	}

	@Override
	public void show() {
		AssetManager assetMgr = context.getAssetManager();
		Graphics graphics = Graphics.get();

		NativeUI.get().initialize(context);
		NativeUI.get().setViewport();

		GameDataManager.get().setContext(context);
		UserManager.get().getOfflineDataManager().setContext(context);
		graphics.initialize(context);
		ErrorDialog.get().initialize(context);

		// Loaders are registered before anything is queued; with the ".ttf" suffix, only
		// BitmapFont requests ending in .ttf go through FreetypeFontLoader.
		Class<FreeTypeFontGenerator> fontGeneratorClass = FreeTypeFontGenerator.class;

		InternalFileHandleResolver ifhr = new InternalFileHandleResolver();
		FreeTypeFontGeneratorLoader freeTypeFontGenLoader = new FreeTypeFontGeneratorLoader(ifhr);

		assetMgr.setLoader(fontGeneratorClass, freeTypeFontGenLoader);
		assetMgr.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(ifhr));
		assetMgr.setLoader (TextureAtlasCompressed.class,
				new TextureAtlasCompressedLoader(ifhr));
		assetMgr.setLoader (SkeletonData.class,
				new SkeletonDataLoader(ifhr));
		// setupLoadingActor calls finishLoading, so it runs before the other atlases are queued;
		// that way only the loading atlas is waited on and the rest loads frame by frame in
		// render.
		setupLoadingActor();

		// On platforms using uncompressed textures, plain TextureAtlas is used; otherwise the
		// compressed type is used, except for PATCH, which is a TextureAtlas in both branches.
		if (PlatformFactory.get().isUseUncompressedTexture()) {
			assetMgr.load(AtlasName.DIALOG.getFilename(), TextureAtlas.class);
			assetMgr.load(AtlasName.PATCH.getFilename(), TextureAtlas.class);
			assetMgr.load(AtlasName.TITLE_TUTORIAL_SPINE_ATLAS.getFilename(), TextureAtlas.class);
		} else {
			assetMgr.load(AtlasName.DIALOG.getFilename(), TextureAtlasCompressed.class);
			assetMgr.load(AtlasName.PATCH.getFilename(), TextureAtlas.class);
			assetMgr.load(AtlasName.TITLE_TUTORIAL_SPINE_ATLAS.getFilename(), TextureAtlasCompressed.class);
		}

		FontUtil.loadAssetManager(assetMgr);
		SmartBGM.get().load(assetMgr);

		// Text data is set here, before createFont, because createFont builds its character set
		// from TextDataManager.
		TextMasterFacade.get().loadFromAssets();
		TextDataManager.get().setData(TextMasterFacade.get().findAll());

		// The stored timestamp is set to 0 and the local file is deleted before connectStart, so
		// no local copy of the system text master remains when the download begins.
		EntityDataFileManager.get().setFileTimestamp("system_text_master", 0);
		SystemTextMasterFacade.get().deleteLocalFile();
		SystemTextMasterFacade.get().connectStart();

		createFont();
	}

	/**
	 * Runs from render only after update() reports every queued asset loaded, so the title spine
	 * atlas and the font assets are available here.
	 */
	private void initializeGameContext() {
		if (BsLog.isEnable()) BsLog.logi(TAG, "initializeGameContext()");

		final Graphics graphics = Graphics.get();

		context.getAnimationData().setTitleSpineObjects(
				graphics.getTextureAtlas(AtlasName.TITLE_TUTORIAL_SPINE_ATLAS.getFilename()));
		FontUtil.finalize(context.getAssetManager());
		context.createFramebuffers();

		// The worker builds skins, animations, the text bundle, spine data and finished fonts; the
		// filter changes and setScreen are posted with postRunnable so that OpenGL calls run on
		// the render thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				graphics.getSkin(AtlasName.DIALOG);
				graphics.getSkin(AtlasName.PATCH);
				graphics.getSkin(AtlasName.TUTORIAL);

				context.getAnimationData().createPreAnimations();
				DeviceLanguageUtil.get().loadTextBundle();
				context.getSpineData().createPre();

				AssetManager assetManager = context.getAssetManager();
				for (FontUtil.FontStyle fontStyle : FontUtil.FontStyle.values()) {
					fontStyle.finalize(assetManager);
				}
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// OpenGL周りはLibGDXスレッドで実行
						AtlasName[] linearAtlases = {AtlasName.TUTORIAL, AtlasName.DIALOG};
						for (AtlasName atlasName : linearAtlases) {
							TextureAtlas atlas = graphics.getSkin(atlasName).getAtlas();
							setTextureFilter(atlas.getTextures(), Texture.TextureFilter.Linear);
						}
						AtlasName[] nearestAtlases = {AtlasName.PATCH};
						for (AtlasName atlasName : nearestAtlases) {
							TextureAtlas atlas = graphics.getSkin(atlasName).getAtlas();
							setTextureFilter(atlas.getTextures(), Texture.TextureFilter.Nearest);
						}

						AnimationData animationData = context.getAnimationData();
						setTextureFilter(animationData.getTitleSpineObjects().getTextures(), Texture.TextureFilter.Linear);
						context.setScreen(new PreTitleScreen(context), false);
					}
				});
			}
		});
		thread.start();
		// The flag is set as soon as the thread starts, not when it ends, so render keeps drawing
		// the loading stage while the worker runs.
		isInitializeGameContext = true;
	}

	/**
	 * Joins every text value and the ten digits, strips repeated characters, and gives the result
	 * to each FontStyle so the fonts only need glyphs used by those texts. The styles are then
	 * queued and loaded by render's update() calls; with no texts, only the digits are given.
	 */
	private void createFont() {
		if (BsLog.isEnable()) BsLog.logi(TAG, "createFont() start");
		AssetManager assetManager = context.getAssetManager();

		Map<String, String> all = TextDataManager.get().getAll();
		String validChars = "";
		for (String text : all.values()) {
			validChars += text;
		}
		validChars += "1234567890";
		validChars = FontUtil.removeDuplicates(validChars);

		for (FontUtil.FontStyle fontStyle : FontUtil.FontStyle.values()) {
			fontStyle.setCharacters(validChars);
			fontStyle.loadAssetManager(assetManager);
		}
		if(BsLog.isEnable()) BsLog.logi(TAG, "createFont() end");
	}

	@Override
	public void render(float delta) {
		// update() loads a step per call and returns true once nothing is queued; progress is then
		// forced to 1.
		if (context.getAssetManager().update()) {
			Graphics.get().setProgress(1.0f);

			if ( ! isInitializeGameContext) {
				initializeGameContext();
			}
		} else {
			Graphics.get().setProgress(context.getAssetManager().getProgress());
		}

		// The stage is drawn in both branches, so the loading actor keeps animating while the
		// worker thread runs.
		context.getStage().act(delta);
		context.getStage().draw();
	}

	@Override
	public void resize(int width, int height) {
		context.resize(width, height);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
		this.dispose();
	}

	@Override
	public void pause() {
		DialogUI.pause();
	}

	@Override
	public void resume() {
	}

	/**
	 * Loads the loading atlas synchronously with finishLoading, so its skin exists before the
	 * stage and loading actor are built from it.
	 */
	private void setupLoadingActor() {
		AssetManager assetMgr = context.getAssetManager();
		Graphics graphics = Graphics.get();

		if (PlatformFactory.get().isUseUncompressedTexture()) {
			assetMgr.load(AtlasName.LOADING.getFilename(), TextureAtlas.class);
		} else {
			assetMgr.load(AtlasName.LOADING.getFilename(), TextureAtlasCompressed.class);
		}
		assetMgr.finishLoading();
		// Linear filtering is used for both minification and magnification of the loading
		// textures.
		for (Texture texture : graphics.getSkin(AtlasName.LOADING).getAtlas().getTextures()) {
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		graphics.createStage(context.getBatch(), false);
		graphics.createLoadingActor(context.getStage());
	}
	/**
	 * Applies one filter as both the minification and the magnification filter to every texture in
	 * the set.
	 */
	private void setTextureFilter(ObjectSet<Texture> textures, Texture.TextureFilter filter) {
		for (Texture texture : textures) {
			texture.setFilter(filter, filter);
		}
	}
}
