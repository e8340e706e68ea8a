package com.veldevo.panels.screen;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;

/** The world map reached from the start, as a user reaches it: the title's Play. */
final class MapStart {
	static final int FRAMES = 1500;

	private MapStart() {
	}

	/**
	 * From the title on the device to the world map, once the camera has come to rest (the header
	 * shows) and the header, or a dialog that opened on arrival, takes touches.
	 */
	static Device toMap(Device device) {
		device.until(() -> device.canTap("Play"), FRAMES);
		device.tap("Play");
		if (!device.until(() -> device.screen() instanceof WorldMapScreen && shows(device, "setting_button")
				&& (device.canTap("setting_button") || device.canTap("close_button")), FRAMES)) {
			throw new AssertionError(device.report());
		}
		return device;
	}

	static Device toMap() {
		return toMap(Start.toTitle());
	}

	/** Draws frames until the condition holds, failing with what the screen shows if it doesn't within the frames. */
	static void await(Device device, java.util.function.BooleanSupplier condition, int frames) {
		if (!device.until(condition, frames)) throw new AssertionError(device.report());
	}

	/** Whether a visible actor shows the text (however its lines are broken) or region. */
	static boolean shows(Device device, String textOrRegion) {
		for (Device.Shown shown : device.actors()) {
			if (shown.text() != null && textOrRegion.equals(shown.text().replace("\n", ""))
					|| textOrRegion.equals(shown.region())) return true;
		}
		return false;
	}
}
