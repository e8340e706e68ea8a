package com.veldevo.panels.screen;

import static com.veldevo.panels.screen.WorldMapJobsTest.me;
import static com.veldevo.panels.screen.WorldMapJobsTest.tapWhenReady;
import static com.veldevo.panels.screen.WorldMapJobsTest.waitFor;
import static com.veldevo.panels.screen.WorldMapJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;

import java.lang.reflect.Method;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.server.GameServerStandIn;

/** The map's item box, item codes and a tap on a locked stage, from the start. */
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
		assertTrue(device.report(), device.shows("Reward"));
		assertEquals(held + 1, (int) me().items.get(7));
		assertEquals(1, me().score(13).clear_num);
		tapWhenReady(device, "OK");
		waitUntil(device, () -> device.shows("stage_itembox2") && !device.shows("Reward"), "the opened box");
	}

	@Test
	public void anItemCodeGivesItsGpAndAWrongUsedOrExpiredCodeSaysSoAndAsksAgain() throws Exception {
		Device device = WorldMapJobsTest.toMap();
		GameServerStandIn server = GameServerStandIn.instance();
		server.addItemCode("GP2025", 11, 100, Long.MAX_VALUE);
		server.addItemCode("EXP123", 11, 100, System.currentTimeMillis() - 1);
		int gp = me().gp;

		// Nothing on the map opens the entry (only its own retry does): the screen's method stands in for the missing button.
		Method entry = WorldMapScreen.class.getDeclaredMethod("showItemCodeInputDialog");
		entry.setAccessible(true);
		entry.invoke(device.screen());
		// Typed in small letters, the code goes out as item codes are written.
		enter(device, "gp2025");
		waitUntil(device, () -> me().gp == gp + 100 && headerGp(device) == gp + 100, "the code's GP on the server and in the header");
		tapWhenReady(device, "ok_icon");
		waitUntil(device, () -> !device.shows("ok_icon"), "the finish dialog closed");

		// A used, an unknown and an expired code: each says why, and its OK asks for a code again.
		entry.invoke(device.screen());
		enter(device, "GP2025");
		waitFor(device, "That code was already used.");
		tapWhenReady(device, "ok_icon");
		enter(device, "ZZZ999");
		waitFor(device, "That code is not valid.");
		tapWhenReady(device, "ok_icon");
		enter(device, "EXP123");
		waitFor(device, "That code has expired.");
		assertEquals(gp + 100, me().gp);
	}

	@Test
	public void aTapOnALockedStageOpensNothing() throws Exception {
		Device device = WorldMapJobsTest.toMap();
		int checks = GameServerStandIn.instance().received("CheckVersionUp").size();
		Device.Shown locked = device.actors().stream().filter(a -> "stage_gray".equals(a.region()) && a.screenY() > 0).findFirst().get();
		device.tap(locked.screenX(), locked.screenY());
		device.frames(60);
		assertTrue(device.report(), !device.shows("Play") && device.dialogs().isEmpty());
		assertEquals(checks, GameServerStandIn.instance().received("CheckVersionUp").size());
		// The open stage still answers.
		tapWhenReady(device, "stage2");
		waitFor(device, "Play");
	}

	/** Taps the open entry's text field, types the code on the keyboard and taps OK. */
	private static void enter(Device device, String code) {
		waitFor(device, "ok_icon");
		Device.Shown field = device.actors().stream().filter(a -> a.actor() instanceof TextField).findFirst().get();
		device.tap(field.screenX(), field.screenY());
		((AndroidGraphics) device.activity().getGraphics()).getView()
				.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), code, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
		device.frames(2);
		assertEquals(code, ((TextField) field.actor()).getText());
		tapWhenReady(device, "ok_icon");
	}

	/** The GP the header shows, read from its digits left to right. */
	private static int headerGp(Device device) {
		String digits = device.actors().stream().filter(a -> a.region() != null && a.region().matches("map_text\\d"))
				.sorted((a, b) -> Float.compare(a.x(), b.x())).map(a -> a.region().substring(8)).collect(Collectors.joining());
		return digits.isEmpty() ? -1 : Integer.parseInt(digits);
	}
}
