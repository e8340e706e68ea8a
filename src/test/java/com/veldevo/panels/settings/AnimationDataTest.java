package com.veldevo.panels.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.veldevo.device.Device;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.android.SoundManagerAndroid;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
import com.veldevo.panels.screen.LoadGameScreen;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.util.AssetsDebugFileHandleResolver;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The shipped assets as LoadGameScreen loads them (its atlas queue, the TTF, every sound effect and
 * jingle) and what its worker builds from them: every skin, AnimationData.createAnimations and
 * SpineData.create, which read every skeleton; then a stage background as GameScreen loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationDataTest {

	/** A libGDX activity with no game of its own: Gdx's files, audio and GL are the Android backend's. */
	public static class Host extends AndroidApplication {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initialize(new ApplicationAdapter() {
			});
		}
	}

	@Test
	public void loadingFinishesWithEverySkinSkeletonAndSound() {
		Device.launch(Host.class);
		// Robolectric's media player plays nothing; it only needs to be told every file is playable.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// The platform as the loading path asks it, answering as AndroidPlatformFactory does:
		// uncompressed atlases, KTX backgrounds, no debug overrides, sounds through the Android
		// sound manager.
		final SoundManagerAndroid sounds = SoundManagerAndroid.get();
		// As in the game, SmartSE initialises before its ListSE (the proxy's methods name ListSE),
		// since ListSE's constants read SmartSE's scale table.
		SmartSE se = SmartSE.get();
		PlatformFactory.setPlatformFactory((PlatformFactoryInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {PlatformFactoryInterface.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "isUseUncompressedTexture": return true;
					case "getCompressionTexturePath": return ((String) args[0]).replace(".png", ".ktx");
					case "soundManagerLoadSE": sounds.loadSE((SmartSE.ListSE) args[0], (String) args[1]); return null;
					case "soundManagerLoadJingle": sounds.loadJingle((SmartSE.JingleType) args[0]); return null;
					case "soundManagerFinalizeSE": sounds.finalizeSE((SmartSE.ListSE[]) args[0]); return null;
					case "soundManagerRegiserBGMAll": sounds.regiserBGMAll((String) args[0]); return null;
					default: return method.getReturnType() == boolean.class ? false : null;
					}
				}));
		AssetManager manager = new AssetManager(new AssetsDebugFileHandleResolver());
		sounds.setAssetManager(manager);
		GameContext context = new GameContext(null, manager, null);
		Graphics g = Graphics.get();
		g.initialize(context);

		InternalFileHandleResolver internal = new InternalFileHandleResolver();
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(internal));
		manager.setLoader(TextureAtlas.class, new TextureAtlasLoader(internal));
		manager.setLoader(Texture.class, new TextureLoader(internal));
		LoadGameScreen screen = new LoadGameScreen(context);
		for (Graphics.AtlasName name : Graphics.AtlasName.values()) {
			screen.addLoadQueAtlas(manager, name);
		}
		FontUtil.loadAssetManager(manager);
		SmartBGM.get().load(manager);
		se.load(manager);
		manager.finishLoading();

		for (Graphics.AtlasName name : Graphics.AtlasName.values()) {
			assertNotNull(name.name(), g.getSkin(name));
		}
		assertTrue(manager.isLoaded(FontUtil.FontFileName, FreeTypeFontGenerator.class));
		FontUtil.finalize(manager);
		assertTrue(FontUtil.generateBitmapFont(40, "ステージ開始").getData().getGlyph('開').width > 0);
		for (SmartSE.ListSE effect : SmartSE.ListSE.values()) {
			assertTrue(effect.getResPath(), manager.isLoaded(effect.getResPath(), Sound.class));
		}
		for (SmartSE.JingleType jingle : SmartSE.JingleType.values()) {
			if (!jingle.getResPath().isEmpty()) {
				assertTrue(jingle.getResPath(), manager.isLoaded(jingle.getResPath(), Music.class));
			}
		}
		for (SmartBGM.SoundType bgm : SmartBGM.SoundType.values()) {
			if (!bgm.getResPath().isEmpty()) {
				Gdx.audio.newMusic(Gdx.files.internal(bgm.getResPath())).dispose();
			}
		}

		AnimationData animationData = context.getAnimationData();
		animationData.setWorldMapSpineObjects(new TextureAtlas[] {
				g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS01),
				g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS02),
				g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS03),
				g.getTextureAtlas(Graphics.AtlasName.WORLDMAP_BACKGRAUND_SPINE_ATLAS04)});
		animationData.setTitleSpineObjects(g.getTextureAtlas(Graphics.AtlasName.TITLE_TUTORIAL_SPINE_ATLAS));
		animationData.createAnimations();
		context.getSpineData().create();
		se.initialize();

		assertNotNull(animationData.getTitleChar().getAnimationState().setAnimation(3, "panel_2", true));
		assertNotNull(animationData.getTutChar().getAnimationState().setAnimation(2, "description3", true));
		assertEquals(4, animationData.getWorldMapBuildings().length);
		assertEquals(5, animationData.getPanelFacesIce()[4].length);
		SpineData spineData = context.getSpineData();
		assertNotNull(spineData.getFxPanelCircular().getSkeleton().findSlot("boundingbox").getBone());
		assertTrue(spineData.getGameHeaderScore().getEndTime(0) > 0);

		animationData.loadGameBg(1);
		assertEquals(720, animationData.getBackground().getRegionWidth());
		assertEquals(1280, animationData.getBackground().getRegionHeight());
	}
}
