package com.mineto.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.TextDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.server.GameServerStandIn;

/** The title screen's jobs as a user reaches them: its buttons, the settings menu and the back key. */
@RunWith(DeviceTestRunner.class)
public class TitleJobsTest {
	private static final int WAIT = 300;

	@After
	public void resetServer() throws Exception {
		GameServerStandIn.instance().reset();
	}

	/**
	 * Taps each text or region in turn, once a tap reaches it and it stands still (a dialog's
	 * controls fly in as it opens and take no tap on the way), and lets what it opens or closes settle.
	 */
	static void tap(Device device, String... shown) {
		for (String s : shown) {
			int[] at = {-1, -1};
			assertTrue(s + "\n" + device.report(), device.until(() -> {
				Device.Shown now = find(device, s);
				boolean still = now != null && now.reached() && now.screenX() == at[0] && now.screenY() == at[1];
				if (now != null) {
					at[0] = now.screenX();
					at[1] = now.screenY();
				}
				return still;
			}, WAIT));
			device.tap(s);
			device.frames(10);
		}
	}

	static Device.Shown find(Device device, String textOrRegion) {
		for (Device.Shown shown : device.actors()) {
			if (textOrRegion.equals(shown.text()) || textOrRegion.equals(shown.region())) return shown;
		}
		return null;
	}

	static boolean shows(Device device, String textOrRegion) {
		return find(device, textOrRegion) != null;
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
		assertTrue(device.report(), device.until(() -> shows(device, "Spring event"), WAIT));
		assertTrue(shows(device, "[BLACK]New stages are open."));

		// OK goes back to the settings, whose Support ID shows the user's id and opens the support site.
		tap(device, "OK", text("option_07_0070"));
		String id = UserSettings.get().getUserUniqueTextId();
		assertTrue(device.report(), device.until(() -> shows(device, TextDataManager.get().getTextFormat("etc_09_0119", id)), WAIT));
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
		assertTrue(shows(device, text("option_26_0206")));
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
}
