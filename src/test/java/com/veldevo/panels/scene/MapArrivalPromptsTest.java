package com.veldevo.panels.scene;

import static org.junit.Assert.assertTrue;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.screen.WorldMapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
