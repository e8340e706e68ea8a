package com.veldevo.panels.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
				&& (reaches(device, "setting_button") || reaches(device, "close_button")), FRAMES)) {
			throw new AssertionError(device.report());
		}
		return device;
	}

	static Device toMap() {
		return toMap(Start.toTitle());
	}

	/**
	 * Whether a tap on the region's actor lands on it (or in it), not on a cover beside it: a
	 * dialog's buttons take touches only once the dialog's cover lets them.
	 */
	static boolean reaches(Device device, String region) {
		for (Device.Shown shown : device.actors()) {
			if (!region.equals(shown.region())) continue;
			Actor actor = shown.actor();
			Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Actor hit = actor.getStage().hit(centre.x, centre.y, true);
			if (hit != null && (hit == actor || hit.isDescendantOf(actor) || actor.isDescendantOf(hit))) return true;
		}
		return false;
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
