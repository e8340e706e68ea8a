// Device stand-in: reads a user's input lines and plays them on a Device, answering each line with
// what the screen holds. Shared by the interactive start and by tests. The lines:
//   tap X Y            touch down and up at screen point X Y (pixels, origin top left)
//   tap TEXT           tap the centre of the first visible actor showing TEXT or region TEXT
//   drag X1 Y1 X2 Y2 ...   touch down at the first point, move through the others, up at the last
//   back               the back key (on a browser page in front of the app: back to the app)
//   dialog N           press button N of the open Android dialog (as numbered in the report)
//   dialog TEXT        press the button showing TEXT on the open Android dialog
//   type TEXT          type TEXT into the text field of the open Android dialog
//   frames N           let N frames pass (FRAME_MILLIS each)
//   pause / resume     leave the app (home key) / come back
//   screen             only print what the screen holds
// After tap, drag, back, dialog and resume, SETTLE_FRAMES more frames pass before the answer.
package com.veldevo.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public final class InputLines {
	public static final int SETTLE_FRAMES = 30;

	private final Device device;

	public InputLines(Device device) {
		this.device = device;
	}

	/** Plays one line and returns what the screen holds after it, or what was wrong with the line. */
	public String run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "tap":
				if (words.length == 3 && isNumber(words[1]) && isNumber(words[2])) device.tap(number(words[1]), number(words[2]));
				else if (words.length > 1) device.tap(line.trim().substring(3).trim());
				else return usage();
				break;
			case "drag":
				float[] points = new float[words.length - 1];
				for (int i = 0; i < points.length; i++) points[i] = number(words[i + 1]);
				device.drag(points);
				break;
			case "back":
				device.back();
				break;
			case "dialog":
				if (words.length == 2 && words[1].matches("\\d+")) device.dialog(Integer.parseInt(words[1]));
				else if (words.length > 1) device.dialog(line.trim().substring(6).trim());
				else return usage();
				break;
			case "type":
				device.type(line.trim().substring(4).trim());
				return device.report();
			case "frames":
				device.frames(Integer.parseInt(words[1]));
				return device.report();
			case "pause":
				device.pause();
				return device.report();
			case "resume":
				device.resume();
				break;
			case "":
			case "screen":
				return device.report();
			default:
				return usage();
			}
		} catch (IllegalArgumentException | IllegalStateException | ArrayIndexOutOfBoundsException e) {
			return "not done: " + e.getMessage() + "\n" + device.report();
		}
		if (!device.isFinished()) device.frames(SETTLE_FRAMES);
		return device.report();
	}

	/**
	 * Reads lines until the input ends, a line says quit or the app is gone, printing the screen
	 * first and after each line, then a blank line. Nothing past the current line is read, so the
	 * same input can go on to a later run.
	 */
	public void loop(InputStream in, PrintStream out) throws IOException {
		out.println(device.report());
		String line;
		while (!device.isFinished() && (line = readLine(in)) != null && !line.trim().equals("quit")) {
			out.println(run(line));
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n'; line.write(b)) {
			if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private static boolean isNumber(String word) {
		try {
			Float.parseFloat(word);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static float number(String word) {
		return Float.parseFloat(word);
	}

	public static String usage() {
		return "lines: tap X Y | tap TEXT | drag X1 Y1 X2 Y2 ... | back | dialog N | dialog TEXT | type TEXT | frames N | pause | resume | screen | quit\n";
	}
}
