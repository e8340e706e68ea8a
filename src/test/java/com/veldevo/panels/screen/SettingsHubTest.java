package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import standin.server.GameServerStandIn;

/** The world map's settings hub and what it opens, then back to the title. */
@RunWith(DeviceTestRunner.class)
public class SettingsHubTest {

	@Test
	public void theHubOpensNewsTheSupportIdAndItsSiteOptionsAndGoesBackToTheTitle() throws Exception {
		Device device = MapStart.toMap();
		ShadowActivity activity = Shadows.shadowOf(device.activity());
		while (activity.getNextStartedActivity() != null) {
			// the pages opened before (the first launch's)
		}

		// News: the server has none, and the dialog says so.
		open(device, "News");
		MapStart.await(device, () -> MapStart.shows(device, "No news at the moment.") && device.canTap("close_button"), 300);
		device.tap("OK");

		// The support ID is the one the server gave; its button opens the support site.
		open(device, "Support ID");
		String id = GameServerStandIn.instance().user(UserManager.get().getUserId()).uniqueTextId;
		MapStart.await(device, () -> MapStart.shows(device, "Your support ID: " + id) && device.canTap("close_button"), 300);
		device.tap("Support site");
		Intent site = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(SystemTextMasterFacade.get().findByName("support_site_url").getText(), site.getDataString());

		// Options, closed, come back to the hub; from there, back to the title.
		open(device, "Options");
		MapStart.await(device, () -> MapStart.shows(device, "Music") && device.canTap("close_button"), 300);
		device.tap("close_button");
		MapStart.await(device, () -> MapStart.shows(device, "Back to title") && device.canTap("close_button"), 300);
		device.tap("Back to title");
		MapStart.await(device, () -> device.screen() instanceof TitleScreen, 600);
	}

	/** One of the hub's buttons: the hub as a dialog closing reopens it, or from the map's settings button. */
	private static void open(Device device, String button) {
		MapStart.await(device, () -> MapStart.shows(device, button) && device.canTap("close_button")
				|| device.canTap("setting_button"), 300);
		if (!MapStart.shows(device, button)) {
			device.tap("setting_button");
		}
		MapStart.await(device, () -> MapStart.shows(device, button) && device.canTap("close_button"), 300);
		device.tap(button);
	}
}
