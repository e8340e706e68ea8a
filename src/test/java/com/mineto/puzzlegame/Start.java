package com.mineto.puzzlegame;

import com.veldevo.device.Device;
import com.veldevo.device.DeviceTestRunner;
import com.veldevo.device.InputLines;
import com.veldevo.panels.screen.TitleScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

/**
 * The start (./start runs main): AndroidLauncher on the device stand-in, with the game-server and
 * Twitter stand-ins up, played by the lines typed on standard input (see InputLines); the screen is printed
 * after each. When the app kills its process after setting an alarm that starts it again (as
 * refusing the terms does), the alarm's time is waited for and the app starts in a new process.
 * Tests of jobs launch the app the same way, through Device.launch or toTitle, under DeviceTestRunner.
 */
@RunWith(DeviceTestRunner.class)
public class Start {
	/** Frames the first start may take from the terms to the title screen. */
	public static final int TITLE_FRAMES = 1500;
	private static final String RELAUNCH = "start.relaunch";
	/** Set when ./start is given the argument prereg: the pre-registration app is played instead of the game. */
	private static final String PREREG = "start.prereg";

	/** A first start of the app whose user agrees to the terms; returns once the title screen shows. */
	public static Device toTitle() {
		Device device = Device.launch(AndroidLauncher.class);
		device.dialog("Agree");
		if (!device.until(() -> device.screen() instanceof TitleScreen, TITLE_FRAMES)) throw new AssertionError(device.report());
		return device;
	}

	public static void main(String[] args) {
		if (args.length > 1 || args.length == 1 && !args[0].equals("prereg")) {
			System.err.println("usage: ./start [prereg]");
			System.exit(2);
		}
		System.setProperty(PREREG, String.valueOf(args.length == 1));
		System.out.print(InputLines.usage());
		do {
			System.clearProperty(RELAUNCH);
			// Robolectric runs the app on its own main thread; a failure there ends the run.
			Result result = new JUnitCore().run(Start.class);
			for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		} while (Boolean.getBoolean(RELAUNCH));
		// The app's own threads don't end by themselves.
		System.exit(0);
	}

	@Test
	public void play() throws Exception {
		Device device = Device.launch(Boolean.getBoolean(PREREG) ? PreRegistrationLauncher.class : AndroidLauncher.class);
		new InputLines(device).loop(System.in, System.out);
		long at = device.relaunchAt();
		if (device.isKilled() && at >= 0) {
			Thread.sleep(Math.max(0, at - System.currentTimeMillis()));
			System.setProperty(RELAUNCH, "true");
		}
	}
}
