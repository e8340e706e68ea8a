/*
 * Checks that AliasMethod draws each index about as often as its weight. It makes 200000 draws
 * over four weights, and one weight is zero.
 */
package com.veldevo.panels.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliasMethodTest {

	@Test
	public void drawsEachIndexAsOftenAsItsProbability() {
		// The fruit colours' normalised weights, one colour never offered.
		double[] weights = {0.5, 0.3, 0.2, 0.0};
		// The constructor takes the weights as a list, and the array beside it keeps the expected
		// values for the checks.
		AliasMethod walker = new AliasMethod(Arrays.asList(0.5, 0.3, 0.2, 0.0));

		int draws = 200000;
		int[] counts = new int[weights.length];
		for (int i = 0; i < draws; i++) {
			counts[walker.next()]++;
		}
		for (int i = 0; i < weights.length; i++) {
			// The tolerance is absolute. Index 0 must fall between 98000 and 102000 of the 200000
			// draws.
			assertEquals("index " + i, weights[i], counts[i] / (double) draws, 0.01);
		}
		// The 0.01 tolerance would still allow up to 2000 draws of index 3, so this checks that a
		// weight of zero is never drawn.
		assertEquals(0, counts[3]);
	}
}
