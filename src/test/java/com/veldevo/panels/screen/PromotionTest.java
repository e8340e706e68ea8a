package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import standin.server.GameServerStandIn;

/** The server's promotions, each a picture on arrival at the world map, linking to its page. */
@RunWith(DeviceTestRunner.class)
public class PromotionTest {
	private static final String LINK = "https://release.example/panels-2";
	/** The promotion dialog takes touches 750 ms after it opens (DialogUI.DELAY_TOUCHABLE_TIME), frames at least. */
	private static final int TOUCH_DELAY = 50;

	@Test
	public void eachPromotionShowsItsPictureWhichOpensItsPageAndOneIsHiddenForTheDay() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		server.addPromotion("sequel.png", LINK);
		server.addPromotion("sale.png", "");
		try {
			Device device = MapStart.toMap(Start.toTitle());
			ShadowActivity activity = Shadows.shadowOf(device.activity());
			while (activity.getNextStartedActivity() != null) {
				// the pages opened before (the first launch's)
			}

			// The first picture, as the server serves it, opens its page in the browser.
			MapStart.await(device, () -> pictures(device) == 1 && device.canTap("close_button"), 600);
			device.frames(TOUCH_DELAY);
			tap(device, picture(device));
			Intent page = activity.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(LINK, page.getDataString());
			Device.Shown first = picture(device);
			device.tap("close_button");

			// The second has no page: a tap on it opens nothing. "Not today" hides it for the day.
			MapStart.await(device, () -> pictures(device) == 1 && picture(device).actor() != first.actor()
					&& device.canTap("gray_checkbox"), 600);
			device.frames(TOUCH_DELAY);
			tap(device, picture(device));
			assertNull(activity.getNextStartedActivity());
			device.tap("gray_checkbox");
			MapStart.await(device, () -> device.canTap("setting_button"), 600);
			assertEquals("[2]", server.promotionsHidden(UserManager.get().getUserId()));
		} finally {
			server.reset();
		}
	}

	/** A promotion's picture: an actor the size the dialog gives it. */
	private static Device.Shown picture(Device device) {
		for (Device.Shown shown : device.actors()) {
			if (Math.round(shown.width()) == 584 && Math.round(shown.height()) == 770) return shown;
		}
		return null;
	}

	private static long pictures(Device device) {
		return device.actors().stream().filter(s -> Math.round(s.width()) == 584 && Math.round(s.height()) == 770).count();
	}

	private static void tap(Device device, Device.Shown shown) {
		device.tap(shown.screenX(), shown.screenY());
	}
}
