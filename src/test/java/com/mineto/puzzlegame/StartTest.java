/*
 * Plays the first start of the launcher from its terms dialog and checks what it leaves behind
 * rather than only the screen. Each test launches AndroidLauncher fresh and answers the terms;
 * after agreeing, the app downloads every master table, signs in and reaches TitleScreen within
 * Start.TITLE_FRAMES. The agree test then checks table stamps, the user, the consent flag and the
 * loaded assets; the refuse test checks the restart alarm; two tests stop GameServerStandIn at
 * different steps and restart it in finally so later tests find it running.
 */
package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.facade.ContinueMasterFacade;
import com.veldevo.panels.net.facade.FeatureFacade;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.GpMasterFacade;
import com.veldevo.panels.net.facade.ItemFacade;
import com.veldevo.panels.net.facade.ItemSellFacade;
import com.veldevo.panels.net.facade.PanelSettingFacade;
import com.veldevo.panels.net.facade.RouletteFacade;
import com.veldevo.panels.net.facade.SoundFacade;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.net.facade.StoreReviewFacade;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.facade.TextMasterFacade;
import com.veldevo.panels.net.facade.WorldmapFacade;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.DownloadSettingsScreen;
import com.veldevo.panels.screen.LoadGameScreen;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.settings.GameDataManager;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import standin.server.GameServerStandIn;

/** The start as a user meets it: the terms dialog, the loading and download screens, the title. */
@RunWith(DeviceTestRunner.class)
public class StartTest {
	/**
	 * The master tables the start must fetch; a table left out here goes unchecked by the stamp
	 * loop below.
	 */
	private static final String[] TABLES = {GameSettingFacade.TABLE_NAME, PanelSettingFacade.TABLE_NAME,
			FeatureFacade.TABLE_NAME, ItemFacade.TABLE_NAME, ItemSellFacade.TABLE_NAME, SoundFacade.TABLE_NAME,
			WorldmapFacade.TABLE_NAME, StageEntityFacade.TABLE_NAME, GpMasterFacade.TABLE_NAME,
			StoreReviewFacade.TABLE_NAME, SystemTextMasterFacade.TABLE_NAME, TextMasterFacade.TABLE_NAME,
			ContinueMasterFacade.TABLE_NAME, RouletteFacade.TABLE_NAME};

	@Test
	public void agreeingToTheTermsReachesTheTitleWithTheServersTablesAndUser() {
		Device device = Device.launch(AndroidLauncher.class);
		// The terms dialog is the first dialog of a fresh launch.
		assertEquals("Terms and Conditions/Privacy Policy", device.dialogs().get(0).title());
		device.dialog("Agree");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen, Start.TITLE_FRAMES));

		// Every table carries the server's stamp, so it came from the server and not the bundled copy.
		for (String table : TABLES) {
			// A server stamp above zero and a local stamp equal to it mean the stored file is the
			// server's current version.
			assertTrue(table, EntityDataFileManager.get().getServerFileTime(table) > 0);
			assertEquals(table, EntityDataFileManager.get().getServerFileTime(table), EntityDataFileManager.get().getLocalFileTime(table));
		}
		// Each stage has its map data.
		assertEquals(StageEntityFacade.get().findAll().size(), GameDataManager.get().getMapDataList().size());
		assertTrue(UserManager.get().getUserId() > 0);
		assertFalse(UserSettings.get().getUserUniqueTextId().isEmpty());
		// The agreement is stored, so a later launch does not ask again.
		assertTrue(PlatformFactory.get().isConsensusedAppTerm());

		// LoadGameScreen's loading left every skin, sound and skeleton the game uses in place.
		GameContext context = NativeUI.get().getContext();
		AssetManager manager = context.getAssetManager();
		for (Graphics.AtlasName name : Graphics.AtlasName.values()) {
			// The loading atlas goes with the download screen.
			if (name != Graphics.AtlasName.LOADING) assertNotNull(name.name(), Graphics.get().getSkin(name));
		}
		// The font file depends on the current language, so FontUtil names it rather than a fixed
		// path.
		assertTrue(manager.isLoaded(FontUtil.getLangFontFileName(), FreeTypeFontGenerator.class));
		for (SmartSE.ListSE effect : SmartSE.ListSE.values()) {
			assertTrue(effect.getResPath(), manager.isLoaded(effect.getResPath(), Sound.class));
		}
		for (SmartSE.JingleType jingle : SmartSE.JingleType.values()) {
			// A jingle with an empty path has no file and is skipped.
			if (!jingle.getResPath().isEmpty()) assertTrue(jingle.getResPath(), manager.isLoaded(jingle.getResPath(), Music.class));
		}
		for (SmartBGM.SoundType bgm : SmartBGM.SoundType.values()) {
			// Music is not expected in the asset manager; opening and disposing each file fails
			// the test if one can't be opened.
			if (!bgm.getResPath().isEmpty()) Gdx.audio.newMusic(Gdx.files.internal(bgm.getResPath())).dispose();
		}
		AnimationData animationData = context.getAnimationData();
		// Spot checks by name: findAnimation gives null for a missing name, and a null from
		// findSlot would make getBone throw.
		assertNotNull(animationData.getTitleChar().getSkeletonData().findAnimation("panel_2"));
		assertNotNull(animationData.getTutChar().getSkeletonData().findAnimation("description3"));
		// Counts fixed by the shipped animation data: four world-map buildings, and five ice faces
		// at index 4.
		assertEquals(4, animationData.getWorldMapBuildings().length);
		assertEquals(5, animationData.getPanelFacesIce()[4].length);
		assertNotNull(context.getSpineData().getFxPanelCircular().getSkeleton().findSlot("boundingbox").getBone());
		assertTrue(context.getSpineData().getGameHeaderScore().getEndTime(0) > 0);
	}

	@Test
	public void refusingTheTermsRestartsTheApp() {
		Device device = Device.launch(AndroidLauncher.class);
		device.dialog("Disagree");

		// The app kills its process after setting an alarm that starts it again three seconds later.
		assertTrue(device.isKilled());
		// Measured from now, so the window is above 1 and up to 3 seconds: the alarm was set three
		// seconds ahead and some time has passed since.
		long wait = device.relaunchAt() - System.currentTimeMillis();
		assertTrue(String.valueOf(wait), wait > 1000 && wait <= 3000);
		// The first scheduled alarm's PendingIntent, unwrapped to the intent it will start.
		Intent relaunch = Shadows.shadowOf(Shadows.shadowOf(device.activity().getSystemService(android.app.AlarmManager.class))
				.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals(AndroidLauncher.class.getName(), relaunch.getComponent().getClassName());
		// Nothing was agreed to, so the next start asks again.
		assertFalse(PlatformFactory.get().isConsensusedAppTerm());
		// The app stays on LoadGameScreen after refusing.
		assertTrue(device.screen() instanceof LoadGameScreen);
	}

	@Test
	public void withTheServerDownTheDownloadShowsTheErrorAndARetryReachesTheTitle() throws Exception {
		// Stopped before the launch, so the very first download fails.
		GameServerStandIn.instance().stop();
		try {
			Device device = Device.launch(AndroidLauncher.class);
			device.dialog("Agree");
			// The OK icon appearing marks the error shown by the download screen.
			assertTrue(device.report(), device.until(() -> device.canTap("ok_icon"), Start.TITLE_FRAMES));
			assertTrue(device.screen() instanceof DownloadSettingsScreen);
			// The message comes from the local text bundle, since no text master was downloaded
			// yet.
			assertTrue(device.report(), device.shows(DeviceLanguageUtil.get().getTextFromBundle("ErrorEtc")));

			GameServerStandIn.start();
			// OK retries the download, now with the server back, and the start goes on to the
			// title.
			device.tap("ok_icon");
			assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen, Start.TITLE_FRAMES));
			assertTrue(UserManager.get().getUserId() > 0);
		} finally {
			// Restarted again whatever happened, so a failed assertion doesn't leave later tests
			// without a server.
			GameServerStandIn.start();
		}
	}

	@Test
	public void withTheServerDownAtTheMapStepTheDownloadGoesOnWithTheBundledMaps() throws Exception {
		Device device = Device.launch(AndroidLauncher.class);
		device.dialog("Agree");
		// The last table is in; the server goes down before the download screen asks for the maps.
		assertTrue(device.report(), device.until(() -> RouletteFacade.get().connectEnded(), Start.TITLE_FRAMES));
		GameServerStandIn server = GameServerStandIn.instance();
		// The MapInfo count before the stop; it stays the same below, since a stopped server
		// records nothing.
		int mapRequests = server.received("MapInfo").size();
		server.stop();
		try {
			// The failed request falls back to the maps shipped with the app, one for each stage.
			assertTrue(device.report(), device.until(() -> GameDataManager.get().getMapDataList() != null, Start.TITLE_FRAMES));
		} finally {
			GameServerStandIn.start();
		}
		assertEquals(mapRequests, server.received("MapInfo").size());
		// The fallback also gives one map per stage, like the download in the first test.
		assertEquals(StageEntityFacade.get().findAll().size(), GameDataManager.get().getMapDataList().size());
		// The start reaches the title even with its map step failed.
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen, Start.TITLE_FRAMES));
	}
}
