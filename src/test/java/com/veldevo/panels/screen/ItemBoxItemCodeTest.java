package com.veldevo.panels.screen;

import static com.veldevo.panels.screen.WorldMapJobsTest.me;
import static com.veldevo.panels.screen.WorldMapJobsTest.shows;
import static com.veldevo.panels.screen.WorldMapJobsTest.tapWhenReady;
import static com.veldevo.panels.screen.WorldMapJobsTest.waitFor;
import static com.veldevo.panels.screen.WorldMapJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The map's item box and item codes from the start. */
@RunWith(DeviceTestRunner.class)
public class ItemBoxItemCodeTest {

	@Test
	public void anItemBoxOpenedByARankThreeClearGivesItsItemAndStaysOpen() throws Exception {
		// Stage 1 cleared with rank 3 opens its third next stage, the item box.
		Device device = WorldMapJobsTest.toMap(user -> {
			user.score(1).score = 1500;
			user.score(1).medal_num = 3;
			user.score(1).clear_num = 1;
			user.clearLevel = 1;
		});
		int held = me().items.getOrDefault(7, 0);
		// The box's picture lies on its stage icon, which takes the tap.
		Device.Shown box = device.actors().stream().filter(a -> "stage_itembox".equals(a.region())).findFirst().get();
		device.tap(box.screenX(), box.screenY());
		waitFor(device, "OK");
		assertTrue(device.report(), shows(device, "Reward"));
		assertEquals(held + 1, (int) me().items.get(7));
		assertEquals(1, me().score(13).clear_num);
		tapWhenReady(device, "OK");
		waitUntil(device, () -> shows(device, "stage_itembox2") && !shows(device, "Reward"), "the opened box");
	}
}
