/*
 * Reads a Curve at 30 FPS with a value multiplier of 10, so frame n inside the samples gives ten
 * times sample n.
 */
package com.veldevo.panels.anime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurveTest {

	private static float at(RepeatType repeat, float[] samples, int frame) {
		Curve curve = new Curve(CurveType.XPos, "X position", 1, 0, samples);
		curve.FPS = 30;
		curve.ValMul = 10;
		curve.RepeatType_2 = repeat;
		return curve.GetValueByTime(frame / 30f);
	}

	@Test
	public void pastTheLastFrameOnceHoldsLoopWrapsAndReverseSwingsBack() {
		float[] ramp = {0f, 1f, 2f, 3f, 4f};
		for (RepeatType repeat : RepeatType.values()) {
			assertEquals(repeat.name(), 30f, at(repeat, ramp, 3), 0f);
			assertEquals(repeat.name(), 7f, at(repeat, new float[] {0.7f}, 45), 1e-4f);
		}
		// Past the fifth sample, Once holds the last one (4, so 40). Loop maps frame 7 to 7 mod 5
		// = 2, giving 20. Reverse turns back after frame 4, so frame 6 reads sample 2 and frame 9
		// reads sample 1.
		assertEquals(40f, at(RepeatType.Once, ramp, 90), 0f);
		assertEquals(20f, at(RepeatType.Loop, ramp, 7), 0f);
		assertEquals(20f, at(RepeatType.Reverse, ramp, 6), 0f);
		assertEquals(10f, at(RepeatType.Reverse, ramp, 9), 0f);
	}
}
