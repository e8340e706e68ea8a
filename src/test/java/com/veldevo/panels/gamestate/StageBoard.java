package com.veldevo.panels.gamestate;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector3;
import com.google.gson.Gson;
import com.veldevo.device.Device;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.Features;
import com.veldevo.panels.android.AndroidPlatformFactory;
import com.veldevo.panels.android.SoundManagerAndroid;
import com.veldevo.panels.android.facebook.FacebookUtilAndroid;
import com.veldevo.panels.android.ui.AndroidDialogBuilder;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.FeatureInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.entity.entity.Worldmap;
import com.veldevo.panels.net.facade.FacadeBase;
import com.veldevo.panels.net.facade.FeatureFacade;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.PanelSettingFacade;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.net.facade.TextMasterFacade;
import com.veldevo.panels.net.facade.WorldmapFacade;
import com.veldevo.panels.net.file.EntityDataFile;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
import com.veldevo.panels.scene.IScene;
import com.veldevo.panels.scene.ScnGamePlay;
import com.veldevo.panels.screen.DownloadSettingsScreen;
import com.veldevo.panels.screen.GameScreen;
import com.veldevo.panels.screen.LoadGameScreen;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.twitter.TwitterManager;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.util.AssetsDebugFileHandleResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A shipped stage played on the device stand-in: the game's own loading screen loads the assets,
 * the data comes from the bundled master tables and maps (the path the game takes when the
 * download fails), and the stage opens in GameScreen as the world map opens it. Moves are drags
 * through panel cells.
 */
final class StageBoard {
	final Device device;
	final GameContext context;

	private StageBoard(Device device) {
		this.device = device;
		this.context = Host.game.context;
	}

	/** The launcher's setup without SNS, ads or Firebase, running the test's game. */
	public static class Host extends AndroidApplication {
		static StageGame game;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The Android platform as the launcher builds it, on a device with no network (so no
			// server is asked).
			AndroidPlatformFactory platform = new AndroidPlatformFactory(this, new FacebookUtilAndroid(this, new Handler()), new TwitterManager());
			// As in the game, SmartSE initialises before its ListSE, which the proxy's methods name.
			SmartSE.get();
			PlatformFactory.setPlatformFactory((PlatformFactoryInterface) Proxy.newProxyInstance(getClassLoader(),
					new Class<?>[] {PlatformFactoryInterface.class}, (proxy, method, args) -> {
						if (method.getName().equals("isConnected")) {
							return false;
						}
						try {
							return method.invoke(platform, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}));
			initialize(game);
			SoundManagerAndroid.get().initialize();
			SoundManagerAndroid.get().setAssetManager(game.manager);
			// The user agreed to the terms on an earlier launch.
			PlatformFactory.get().setConsensusAppTerm();
		}
	}

	/** PanelsGame, with the data screen replaced by the bundled data and the stage's GameScreen. */
	static class StageGame extends Game {
		final AssetManager manager = new AssetManager(new AssetsDebugFileHandleResolver());
		final int stageId;
		final List<BoostType> boosts;
		GameContext context;

		StageGame(int stageId, List<BoostType> boosts) {
			this.stageId = stageId;
			this.boosts = boosts;
		}

		@Override
		public void create() {
			context = new GameContext(this, manager, new AndroidDialogBuilder((Activity) Gdx.app));
			setScreen(new LoadGameScreen(context));
		}

		@Override
		public void setScreen(Screen screen) {
			if (screen instanceof DownloadSettingsScreen) {
				loadBundledData();
				screen = stageScreen();
			}
			super.setScreen(screen);
		}

		/** DownloadSettingsScreen's steps when every download fails: each table from its bundled copy. */
		private void loadBundledData() {
			FacadeBase<?>[] facades = {GameSettingFacade.get(), PanelSettingFacade.get(), FeatureFacade.get(),
					WorldmapFacade.get(), StageEntityFacade.get(), TextMasterFacade.get()};
			for (FacadeBase<?> facade : facades) {
				facade.onFailed();
			}
			GameSettingFacade.get().setCacheValue();
			context.getGameSettings().register(GameSettingFacade.get().findAll());
			context.getPanelsSettings().register(PanelSettingFacade.get().findAll());
			TextDataManager.get().setData(TextMasterFacade.get().findAll());
			for (FeatureInfo info : FeatureFacade.get().findAll().values()) {
				Features.valueOf(info.getName()).setValue(info.getBasePoints());
			}
			List<MapInfo> maps = new ArrayList<>(Arrays.asList(new Gson().fromJson(new EntityDataFile("map").readAssetsToJsonString(), MapInfo[].class)));
			for (MapInfo info : maps) {
				info.setMapJson(Gdx.files.internal("mapData/" + info.getMapsuite() + "/" + info.getFilename()).readString("UTF-8"));
			}
			GameDataManager.get().setMapDataList(maps);
			String glyphs = "1234567890";
			for (Object text : TextDataManager.get().getAll().values()) {
				glyphs += text;
			}
			glyphs = FontUtil.removeDuplicates(glyphs);
			for (FontUtil.FontStyle style : FontUtil.FontStyle.values()) {
				if (style.isEnableLoad()) {
					style.setCharacters(glyphs);
					style.loadAssetManager(manager);
				}
			}
			manager.finishLoading();
			for (FontUtil.FontStyle style : FontUtil.FontStyle.values()) {
				style.finalize(manager);
			}
		}

		/** WorldMapScreen's way into a stage. */
		private Screen stageScreen() {
			StageData stageData = new StageData();
			StageEntity entity = StageEntityFacade.get().findById(stageId);
			stageData.setStageEntity(entity);
			Worldmap worldmap = WorldmapFacade.get().findById(entity.getWorldmap_id());
			List<SmartBGM.SoundType> bgms = new ArrayList<>();
			if (worldmap.getBgm_id_01() > 0) {
				bgms.add(SmartBGM.getSoundType(worldmap.getBgm_id_01()));
			}
			List<MapInfo> maps = new ArrayList<>();
			maps.add(GameDataManager.get().getMapInfo(entity.getMap_id()));
			return new GameScreen(context, maps, bgms, stageData, boosts, entity.getWorldmap_id(),
					worldmap.getStage_background_color(), false);
		}
	}

	/** Opens the stage with the boosts chosen for it and waits until the player can draw a path. */
	static StageBoard open(int stageId, BoostType... boosts) {
		Host.game = new StageGame(stageId, new ArrayList<>(Arrays.asList(boosts)));
		StageBoard play = new StageBoard(Device.launch(Host.class));
		if (!play.device.until(() -> play.context != null && play.scene() instanceof ScnGamePlay, 3000)) {
			throw new AssertionError("no play scene: " + play.scene());
		}
		return play;
	}

	GameState state() {
		return context.getGameState();
	}

	PanelMap map() {
		return state().getPanelMap();
	}

	IScene scene() {
		return Host.game.context == null ? null : Host.game.context.getSceneManager().getCurrentScene();
	}

	/**
	 * Recolours every plain panel so that no two neighbours share a colour (colour (x + 2y) % 4)
	 * except the pairs of the two top rows, which keep a move open after the next refill, then
	 * gives the listed cells x0, y0, x1, y1, ... the colour c.
	 */
	void paint(int c, int... cells) {
		for (int x = 0; x < map().getWidth(); x++) {
			for (int y = 0; y < map().getHeight(); y++) {
				if (map().is(1, x, y, PanelType.PANEL) && map().getSpecialEffect(1, x, y) == null) {
					int row = Math.min(y, map().getHeight() - 2);
					map().setNewPanel(1, x, y, (x + 2 * row) % 4, PanelType.PANEL, 1, 1, null);
				}
			}
		}
		for (int i = 0; i < cells.length; i += 2) {
			map().setNewPanel(1, cells[i], cells[i + 1], c, PanelType.PANEL, 1, 1, null);
		}
	}

	/**
	 * A finger put down on the first cell, held there a frame, then drawn through the centres of
	 * the cells x1, y1, x2, y2, ... and lifted.
	 */
	void drag(int... cells) {
		float[] points = new float[cells.length + 2];
		for (int i = 0; i < cells.length; i += 2) {
			Vector3 p = new Vector3(map().panelToPointX(cells[i]) + map().getPanelSize() / 2f,
					map().panelToPointY(cells[i + 1]) + map().getPanelSize() / 2f, 0);
			context.getViewport().project(p);
			points[i + 2] = p.x;
			points[i + 3] = Gdx.graphics.getHeight() - p.y;
		}
		points[0] = points[2];
		points[1] = points[3];
		device.drag(points);
	}

	/** Frames until the given scene is current. */
	void until(Class<? extends IScene> scene) {
		if (!device.until(() -> scene.isInstance(scene()), 3000)) {
			throw new AssertionError("no " + scene.getSimpleName() + ": " + scene());
		}
	}

	/** Frames until play waits for the next move again (its scene has started, so it takes touches). */
	void settle() {
		device.frames(2);
		if (!device.until(() -> scene() instanceof ScnGamePlay && !state().getPathTracker().isEnable(), 3000)) {
			throw new AssertionError("play did not come back: " + scene());
		}
		device.frames(1);
	}

	<T extends GameComponent> T part(Class<T> type) {
		return state().getGameParts().getComponent(type);
	}
}
