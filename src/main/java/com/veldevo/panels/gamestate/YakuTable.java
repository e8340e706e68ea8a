/*
 * Two special effects match only when both exist and at least one of them is a boost.
 */
package com.veldevo.panels.gamestate;

public class YakuTable {
	
	public static boolean isYaku(SpecialEffect o1, SpecialEffect o2) {
		if( o1 != null && o2 != null && (o1.getType() == SpecialEffect.EffectType.BOOST || o2.getType() == SpecialEffect.EffectType.BOOST ) )
			return true;
		return false;
	}
}
