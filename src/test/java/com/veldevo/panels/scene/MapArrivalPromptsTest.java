package com.veldevo.panels.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.settings.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.GameServerStandIn;

/** What the world map asks on arrival after a clear (a nickname, a store review, a SmartPass campaign), and the back key. */
@RunWith(DeviceTestRunner.class)
public class MapArrivalPromptsTest {

	@Test
	public void theBackKeyOnTheMapGoesBackToTheTitle() throws Exception {
		Device device = Start.toTitle();
		StagePlay play = new StagePlay(device);
		play.tap("Play");
		play.await(() -> device.screen() instanceof WorldMapScreen && play.canTap("setting_button"));
		device.back();
		play.await(() -> device.screen() instanceof TitleScreen);
		assertTrue(device.report(), device.until(() -> device.canTap("Play"), StagePlay.FRAMES));
	}

	@Test
	public void aClearAtTheNamedStageAsksForANicknameAndTheNextArrivalForAReview() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		server.setSetting("name_input_show_stage_id", 1);
		server.setStoreReviewLevel(1);
		try {
			StagePlay play = StagePlay.toStage(1);
			Device device = play.device;
			clearFirstStage(play);
			GameServerStandIn.User me = StagePlay.me();

			// The second stage's release comes with the nickname prompt. A name of blanks, which the
			// server refuses, gets the notice, whose OK asks again.
			enterName(play, "   ");
			play.await(() -> play.shows("That name cannot be used."));
			play.tap("OK");
			enterName(play, "Mika");
			play.await(() -> "Mika".equals(me.name) && play.canTap("setting_button"));

			// The review the clear asked for waits for the next arrival (a new start's sign-in would drop it): a
			// stage left before a move. Its button registers the review and opens the store.
			ShadowActivity activity = Shadows.shadowOf(device.activity());
			while (activity.getNextStartedActivity() != null) {
				// the pages opened before (the first launch's)
			}
			int gp = me.gp;
			play.mapToStage(2);
			play.tap("setting_button");
			play.tap("Back to map");
			play.await(() -> device.screen() instanceof WorldMapScreen && device.actors().stream()
					.anyMatch(s -> s.text() != null && s.text().startsWith("Thank you for playing!")));
			play.tap("OK");
			play.await(() -> me.reviewed);
			Intent[] store = {null};
			play.await(() -> (store[0] = activity.getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, store[0].getAction());
			assertEquals(GameServerStandIn.STORE_PAGE, store[0].getDataString());
			assertEquals(gp + 10, me.gp);
		} finally {
			server.reset();
		}
	}

	@Test
	public void aSmartPassCampaignAfterAClearIsOfferedOnArrivalAndItsPictureOpensItsPage() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		server.setSmartPassCampaign("camp-1");
		try {
			StagePlay play = StagePlay.toStage(1);
			Device device = play.device;
			// An au phone on its mobile network.
			Context app = RuntimeEnvironment.getApplication();
			Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("KDDI");
			Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			clearFirstStage(play);
			ShadowActivity activity = Shadows.shadowOf(device.activity());
			while (activity.getNextStartedActivity() != null) {
				// the pages opened before (the first launch's)
			}

			// After the second stage's release, the campaign's picture, which opens its page.
			play.await(() -> campaign(device) != null && play.canTap("close_button"));
			device.frames(50);
			Device.Shown picture = campaign(device);
			device.tap(picture.screenX(), picture.screenY());
			Intent page = activity.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(URLManager.getUrlSmartpassMiddle(UserSettings.get().getUserInviteToken(), "camp-1"), page.getDataString());

			// Closed, it leaves the way to the new stage.
			play.tap("close_button");
			play.await(() -> play.shows("Level   2") && campaign(device) == null);
		} finally {
			server.reset();
		}
	}

	/** The first stage played to its clear as a user plays it, then Next back to the map. */
	private static void clearFirstStage(StagePlay play) {
		play.tutorial();
		while (play.scene().getClass() == ScnGamePlay.class) {
			play.move(play.longestPath(5));
		}
		play.tap("Next");
		play.await(() -> play.device.screen() instanceof WorldMapScreen);
	}

	/** The nickname prompt: its field opens the text input, then its OK sends the name. */
	private static void enterName(StagePlay play, String name) {
		play.tap("Enter the name shown in the ranking.");
		play.await(() -> !play.device.dialogs().isEmpty());
		play.device.type(name);
		play.device.dialog("OK");
		play.tap("OK");
	}

	/** The SmartPass campaign's picture: an actor the size the dialog gives it. */
	private static Device.Shown campaign(Device device) {
		for (Device.Shown shown : device.actors()) {
			if (Math.round(shown.width()) == 560 && Math.round(shown.height()) == 490) return shown;
		}
		return null;
	}
}
