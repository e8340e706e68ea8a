/*
 * Checks YakuTable.isYaku on SpecialEffects built without a board: a line or cross clearer paired
 * with a DYNAMITE boost, in either order, is a combo; two clearers, or a boost with null, are not.
 */
package com.veldevo.panels.gamestate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YakuTableTest {

	@Test
	public void twoSpecialsComboOnlyWhenOneIsABoost() {
		SpecialEffect line = new SpecialEffect(SpecialEffect.EffectType.CLEAR_LINE, 1);
		SpecialEffect cross = new SpecialEffect(SpecialEffect.EffectType.CLEAR_CROSS);
		SpecialEffect boost = new SpecialEffect(BoostType.DYNAMITE);

		assertTrue(YakuTable.isYaku(line, boost));
		assertTrue(YakuTable.isYaku(boost, cross));
		assertFalse(YakuTable.isYaku(line, cross));
		assertFalse(YakuTable.isYaku(boost, null));
	}
}
