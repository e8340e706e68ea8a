package com.veldevo.panels.scene;

import static com.veldevo.panels.scene.StagePlay.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.GameServerStandIn;

/** Playing with the device offline, and the map's background sync once it is back online. */
@RunWith(DeviceTestRunner.class)
public class OfflinePlayTest {

	@Before
	public void resetServer() throws Exception {
		GameServerStandIn.instance().reset();
	}

	@Test
	public void aStageClearedOfflineReachesTheServerThroughTheSyncOnceOnline() throws Exception {
		Device device = Start.toTitle();
		StagePlay play = new StagePlay(device);
		play.tap("Play");
		play.await(() -> device.screen() instanceof WorldMapScreen && play.canTap("plus_button"));

		// The network drops and the server is down: the header's life shows the offline badge.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		GameServerStandIn.instance().stop();
		try {
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			play.await(() -> play.shows("facebook_window_image4"));

			// Stage 1 is played and cleared offline; the server has heard of neither.
			play.mapToStage(1);
			play.tutorial();
			while (play.scene().getClass() == ScnGamePlay.class) play.move(play.longestPath(5));
			play.await(() -> play.canTap("Next"));
			assertEquals(0, me().score(1).play_num);
			play.tap("Next");
			play.await(() -> device.screen() instanceof WorldMapScreen && play.shows("facebook_window_image4"));
		} finally {
			GameServerStandIn.start();
		}

		// Back online, the map's check sends the play and the clear once, and the badge goes; on a
		// busy device the sync's thread takes its task up late (here the test holds the manager the
		// task needs), while the map's checks go on once a second.
		synchronized (UserManager.get().getOfflineDataManager()) {
			Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
			device.frames(200);
		}
		GameServerStandIn server = GameServerStandIn.instance();
		long userId = UserManager.get().getUserId();
		play.await(() -> server.user(userId).score(1).clear_num > 0);
		assertEquals(1, me().score(1).play_num);
		assertTrue(server.received("UserStageSynchronize").size() == 1 && server.received("ClearStage").isEmpty());
		assertTrue(me().score(1).score >= 1500);
		assertEquals(1, me().clearLevel);
		play.await(() -> !play.shows("facebook_window_image4"));
	}
}
