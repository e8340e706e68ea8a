package com.veldevo.panels.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** A Happy Time the server holds: the header's button, its dialog, and a stage played with no life left. */
@RunWith(DeviceTestRunner.class)
public class HappyTimeTest {
	private static final int HAPPY_TIME = 1;

	@Test
	public void duringHappyTimeAStageIsPlayedWithNoLifeLeft() throws Exception {
		GameServerStandIn server = GameServerStandIn.instance();
		try {
			Device device = Start.toTitle();
			long me = UserManager.get().getUserId();
			long now = System.currentTimeMillis();
			GameServerStandIn.User user = server.user(me);
			user.lives = 0;
			user.nextLifeAt = now + 10 * 60 * 1000;
			server.scheduleEvent(HAPPY_TIME, now - 60_000, now + 3_600_000);
			MapStart.toMap(device);

			// The header's button counts down to the end; its dialog says lives aren't used.
			MapStart.await(device, () -> MapStart.shows(device, "Now on"), 300);
			device.tap("Now on");
			MapStart.await(device, () -> MapStart.shows(device, "Happy Time is on!") && device.canTap("close_button"), 300);
			assertTrue(MapStart.shows(device, "Ends in"));
			device.tap("close_button");

			// With no life, the first stage still opens its stage select, and Play starts it.
			MapStart.await(device, () -> device.canTap("stage2"), 300);
			device.tap("stage2");
			MapStart.await(device, () -> MapStart.shows(device, "Choose items to bring") && device.canTap("close_button"), 300);
			device.tap("Play");
			MapStart.await(device, () -> device.screen() instanceof GameScreen, 600);
			assertEquals(0, user.lives);
			assertEquals(1, user.scores.get(1).play_num);
		} finally {
			server.reset();
		}
	}
}
