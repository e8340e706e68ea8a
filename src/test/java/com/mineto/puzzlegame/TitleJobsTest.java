package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntArray;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.android.SoundManagerAndroid;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.facade.TextMasterFacade;
import com.veldevo.panels.net.file.EntityDataFileManager;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.DownloadSettingsScreen;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.screen.UpdateFilesScreen;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.TextDataManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameServerStandIn;

/** The title screen's jobs as a user reaches them: its buttons, the settings menu and the back key. */
@RunWith(DeviceTestRunner.class)
public class TitleJobsTest {
	static final int WAIT = 300;

	@After
	public void resetServer() throws Exception {
		GameServerStandIn.instance().reset();
	}

	/**
	 * Taps each text or region in turn (the topmost one showing it), once a tap reaches it and it
	 * stands still (a dialog's controls fly in as it opens and take no tap on the way), and lets
	 * what it opens or closes settle.
	 */
	static void tap(Device device, String... shown) {
		for (String s : shown) {
			Device.Shown[] last = {null};
			assertTrue(s + "\n" + device.report(), device.until(() -> {
				Device.Shown now = find(device, s);
				boolean still = now != null && now.reached() && last[0] != null && now.actor() == last[0].actor()
						&& now.screenX() == last[0].screenX() && now.screenY() == last[0].screenY();
				last[0] = now;
				return still;
			}, WAIT));
			device.tap(last[0].screenX(), last[0].screenY());
			device.frames(10);
		}
	}

	/** The topmost visible actor showing the text or region. */
	static Device.Shown find(Device device, String textOrRegion) {
		Device.Shown found = null;
		for (Device.Shown shown : device.actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) found = shown;
		}
		return found;
	}

	static String text(String key) {
		return TextDataManager.get().getText(key);
	}

	/** The activities the app started, newest first, leaving none. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void playGoesToTheWorldMapAndTheAppOpenAdShowsNothing() {
		Device device = Start.toTitle();
		tap(device, "Play");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof WorldMapScreen, WAIT));
		// The title asked for its app-open ad; the ad stand-in had none, so nothing came in front of
		// the game: the only page opened is the first launch's cookie page.
		assertEquals(URLManager.URL_COOKIE_CHECK, started().getDataString());
		assertNull(started());
	}

	@Test
	public void theSettingsShowTheServersNewsAndTheSupportIdWithItsSite() throws Exception {
		GameServerStandIn.instance().setSetting("new_news_flg", 1);
		GameServerStandIn.instance().addNews("Spring event", "New stages are open.");
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_06_0069"));
		assertTrue(device.report(), device.until(() -> device.shows("Spring event"), WAIT));
		assertTrue(device.shows("[BLACK]New stages are open."));

		// OK goes back to the settings, whose Support ID shows the user's id and opens the support site.
		tap(device, "OK", text("option_07_0070"));
		String id = UserSettings.get().getUserUniqueTextId();
		assertTrue(device.report(), device.until(() -> device.shows(TextDataManager.get().getTextFormat("etc_09_0119", id)), WAIT));
		started();
		tap(device, text("etc_11_0165"));
		Intent site = started();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(SystemTextMasterFacade.get().findByName("support_site_url").getText(), site.getDataString());
		assertTrue(device.until(() -> device.canTap("Play"), WAIT));
	}

	@Test
	public void dataTransferButtonsDoWhatTheTitleHandsThem() {
		Device device = Start.toTitle();
		String transfer = text("option_16_0196");
		// Issuing a code ends the flow: the title takes touches again.
		tap(device, "setting_button", transfer, text("option_24_0204"), text("option_33_0215"));
		assertTrue(device.until(() -> device.canTap("Play"), WAIT));
		// Closing the code input goes back to the data transfer dialog, whose link button opens the account link.
		tap(device, "setting_button", transfer, text("option_26_0206"));
		assertTrue(device.shows(text("option_26_0206")));
		tap(device, "close_button", text("option_22_0202"));
		assertTrue(device.report(), device.until(() -> device.canTap(text("sns_02_0218")), WAIT));
		// Closing the data transfer dialog goes back to the settings.
		tap(device, "close_button", transfer, "close_button");
		assertTrue(device.report(), device.until(() -> device.canTap(text("option_07_0070")), WAIT));
	}

	@Test
	public void theBackKeyAsksAndQuittingEndsTheApp() {
		Device device = Start.toTitle();
		assertTrue(device.until(() -> device.canTap("Play"), WAIT));
		device.back();
		tap(device, text("end_02_0160"));
		assertTrue(device.until(() -> device.canTap("Play"), WAIT));
		assertFalse(device.isFinished());
		device.back();
		tap(device, text("end_03_0161"));
		assertTrue(device.isFinished());
	}

	/** A private field of the app or of libGDX, where what a user hears has no other view. */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static boolean musicPlays() throws Exception {
		return ((Music) field(SoundManagerAndroid.get(), "currentBGM")).isPlaying();
	}

	/** How many button clicks reached the sound pool since the last call. */
	private static int clicks() throws Exception {
		Sound click = NativeUI.get().getContext().getAssetManager().get(SmartSE.ListSE.GUI_BUTTON.getResPath(), Sound.class);
		IntArray streams = (IntArray) field(click, "streamIds");
		int n = streams.size;
		streams.clear();
		return n;
	}

	/** Taps the ON/OFF switch of an option row (from 0: music, sound effects, notifications). */
	private static void toggle(Device device, int row) {
		List<Device.Shown> switches = new ArrayList<>();
		int[] at = {-1};
		assertTrue(device.report(), device.until(() -> {
			switches.clear();
			for (Device.Shown shown : device.actors()) {
				if ((text("option_04_0067").equals(shown.text()) || text("option_05_0068").equals(shown.text())) && shown.reached()) switches.add(shown);
			}
			boolean still = switches.size() == 3 && switches.get(row).screenX() == at[0];
			at[0] = switches.size() == 3 ? switches.get(row).screenX() : -1;
			return still;
		}, WAIT));
		device.tap(switches.get(row).screenX(), switches.get(row).screenY());
		device.frames(10);
	}

	private static String lastRegistration() throws Exception {
		List<String> got = GameServerStandIn.instance().received("RegistDevice");
		return JsonParser.parseString(got.get(got.size() - 1)).getAsJsonObject().get("registration_id").getAsString();
	}

	@Test
	public void optionSwitchesReachTheSoundManagerAndTheServer() throws Exception {
		FirebaseMessaging.setTokenForTest("token-1");
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_17_0197"));
		assertTrue(musicPlays());
		toggle(device, 0);
		assertFalse(musicPlays());
		clicks();
		// The sound effects switch clicks once more, then the clicks of music's switch go unheard.
		toggle(device, 1);
		assertEquals(1, clicks());
		toggle(device, 0);
		assertTrue(musicPlays());
		assertEquals(0, clicks());
		toggle(device, 1);
		toggle(device, 0);
		assertEquals(1, clicks());

		// Notifications off sends the server an empty registration, on sends the device's token again.
		assertEquals("token-1", lastRegistration());
		toggle(device, 2);
		assertTrue(device.until(() -> {
			try {
				return lastRegistration().isEmpty();
			} catch (Exception e) {
				return false;
			}
		}, WAIT));
		toggle(device, 2);
		assertTrue(device.until(() -> {
			try {
				return lastRegistration().equals("token-1");
			} catch (Exception e) {
				return false;
			}
		}, WAIT));
		assertFalse(UserSettings.get().isMusicEnable());
		assertTrue(UserSettings.get().isSeEnable() && UserSettings.get().isNotificationEnable());
	}

	@Test
	public void choosingJapaneseLoadsTheGameAgainInJapanese() throws Exception {
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_17_0197"), "language/ English", "Japanese", "OK");
		// The game loads again (LoadGameScreen, then the download) and comes back to the title.
		assertFalse(device.screen() instanceof TitleScreen);
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen && device.canTap("プレイ"), Start.TITLE_FRAMES));
		List<String> tables = GameServerStandIn.instance().received("DownloadMasterTable");
		assertEquals("ja", JsonParser.parseString(tables.get(tables.size() - 1)).getAsJsonObject().get("language").getAsString());
	}

	@Test
	public void theLanguageReloadsSignInErrorTakesOkAndTheReloadGoesOnToTheTitleInJapanese() throws Exception {
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_17_0197"), "language/ English", "Japanese", "OK");
		// The reload has its tables in Japanese; the server goes down before its sign-in, which fails.
		assertTrue(device.report(), device.until(() -> "プレイ".equals(text("title_01_0001")), Start.TITLE_FRAMES));
		GameServerStandIn.instance().stop();
		try {
			assertTrue(device.report(), device.until(() -> device.canTap("ok_icon"), Start.TITLE_FRAMES));
			assertTrue(device.screen() instanceof DownloadSettingsScreen);
		} finally {
			GameServerStandIn.start();
		}
		device.tap("ok_icon");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen && device.canTap("プレイ"), Start.TITLE_FRAMES));
	}

	@Test
	public void withTheServerStillDownTheReloadsDownloadAsksAgainAndGoesOnOnceItIsBack() throws Exception {
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_17_0197"), "language/ English", "Japanese", "OK");
		assertTrue(device.report(), device.until(() -> "プレイ".equals(text("title_01_0001")), Start.TITLE_FRAMES));
		GameServerStandIn.instance().stop();
		try {
			assertTrue(device.report(), device.until(() -> device.canTap("ok_icon"), Start.TITLE_FRAMES));
			// OK with the server still down: the reload goes on offline and its download fails too.
			device.tap("ok_icon");
			assertTrue(device.report(), device.until(() -> !device.canTap("ok_icon"), WAIT));
			assertTrue(device.report(), device.until(() -> device.canTap("ok_icon"), Start.TITLE_FRAMES));
			assertTrue(device.screen() instanceof DownloadSettingsScreen);
		} finally {
			GameServerStandIn.start();
		}
		device.tap("ok_icon");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen && device.canTap("プレイ"), Start.TITLE_FRAMES));
	}

	@Test
	public void theNameAndIconGoToTheServerAndAnEmptyNameIsNotSent() throws Exception {
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_17_0197"), text("add_0298"));
		// No name yet: the button does nothing.
		tap(device, text("add_0355"));
		assertTrue(device.shows(text("add_0354")));
		assertTrue(GameServerStandIn.instance().received("UserNameInput").isEmpty());

		// A drag to the left moves the strip on, and the icon it stops at is framed.
		Device.Shown frame = framed(device);
		int first = icon(device, frame);
		device.drag(frame.screenX() + 60, frame.screenY(), frame.screenX(), frame.screenY(), frame.screenX() - 80, frame.screenY());
		assertTrue(device.report(), device.until(() -> framed(device) != null && icon(device, framed(device)) != first, WAIT));
		device.frames(120);
		int chosen = icon(device, framed(device));

		tap(device, text("add_0354"));
		assertTrue(device.until(() -> !device.dialogs().isEmpty(), WAIT));
		device.type("Mika");
		device.dialog("OK");
		assertTrue(device.shows("Mika"));
		tap(device, text("add_0355"));
		assertTrue(device.report(), device.until(() -> device.canTap(text("option_04_0067")), WAIT));
		List<String> names = GameServerStandIn.instance().received("UserNameInput");
		JsonObject sent = JsonParser.parseString(names.get(names.size() - 1)).getAsJsonObject();
		assertEquals("Mika", sent.get("name").getAsString());
		// icon_num counts from 0 for character_icon_1.
		assertEquals(chosen - 1, sent.get("icon_num").getAsInt());
	}

	/** The strip's selection frame: the icon frame drawn red over the chosen icon, or null. */
	private static Device.Shown framed(Device device) {
		for (Device.Shown shown : device.actors()) {
			if ("character_frame".equals(shown.region()) && shown.actor().getColor().equals(Color.RED)) return shown;
		}
		return null;
	}

	/** The number of the character icon in the frame's group (character_icon_N). */
	private static int icon(Device device, Device.Shown frame) {
		for (Device.Shown shown : device.actors()) {
			String region = shown.region();
			if (shown.actor().getParent() == frame.actor().getParent() && region != null && region.matches("character_icon_\\d+")) {
				return Integer.parseInt(region.substring("character_icon_".length()));
			}
		}
		throw new AssertionError("no icon in the frame\n" + device.report());
	}

	@Test
	public void theInviteDialogsCloseButtonTakesATapAtItsCentre() {
		Device device = Start.toTitle();
		tap(device, "setting_button", text("option_15_0195"));
		assertTrue(device.report(), device.until(() -> device.canTap("line_icon"), WAIT));
		tap(device, "close_button");
		assertTrue(device.report(), device.until(() -> !device.shows("line_icon"), WAIT));
	}

	@Test
	public void anAppUpdateTheServerAsksForOpensTheStore() throws Exception {
		Device device = Start.toTitle();
		GameServerStandIn.instance().setRequiredVersion(PlatformFactory.get().getAppVersionCode() + 1);
		tap(device, "Play", text("etc_13_0177"));
		// The dialog's message is split into lines.
		String message = text("etc_04_0114").replaceAll("\\s", "");
		assertTrue(device.actors().stream().anyMatch(a -> a.text() != null && a.text().replaceAll("\\s", "").equals(message)));
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());
		assertTrue(device.screen() instanceof TitleScreen);
	}

	@Test
	public void aMaintenanceStopsTheGameWithTheServersMessage() throws Exception {
		Device device = Start.toTitle();
		GameServerStandIn.instance().setMaintenance("Back at 15:00.");
		tap(device, "Play");
		assertTrue(device.report(), device.until(() -> device.shows("Back at 15:00."), WAIT));
		device.frames(60);
		assertTrue(device.screen() instanceof TitleScreen);
		assertFalse(device.canTap("Play"));
	}

	@Test
	public void changedMasterFilesAreDownloadedAgain() throws Exception {
		// The server has the client send its file stamps at every auth.
		GameServerStandIn.instance().setSetting("file_check_interval", 0);
		Device device = Start.toTitle();
		GameServerStandIn.instance().updateTables();
		int downloads = GameServerStandIn.instance().received("DownloadMasterTable").size();
		tap(device, "Play", "ok_icon");
		assertTrue(device.report(), device.until(() -> device.screen() instanceof UpdateFilesScreen || device.screen() instanceof DownloadSettingsScreen, WAIT));
		assertTrue(device.report(), device.until(() -> device.screen() instanceof TitleScreen, Start.TITLE_FRAMES));
		assertEquals(downloads * 2, GameServerStandIn.instance().received("DownloadMasterTable").size());
		long time = EntityDataFileManager.get().getLocalFileTime(TextMasterFacade.TABLE_NAME);
		assertTrue(time > GameServerStandIn.TABLE_TIME);
	}
}
