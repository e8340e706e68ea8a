/*
 * Exposes eleven sprite names and reports 1280 for both heights. Create returns null for every
 * name, so this class yields no SpriteData.
 */
package com.veldevo.panels.anime;

public class FabricTitle extends FabricTitleData0
		implements AnimationFabricate {

	/**
	 * Unlike the arrays in the other fabricators, this one is private and reachable only through
	 * getSpriteNames.
	 */
	private static final SpriteName[] spriteNames = new SpriteName[] { 
		SpriteName.titleanime_cloud2, SpriteName.titleanime_cloud1, SpriteName.titleanime_cloud2_1, SpriteName.title_chara2, SpriteName.title_chara1, SpriteName.titleanime_grass1, SpriteName.titleanime_grass2, SpriteName.titleanime_grass3, SpriteName.titleanime_grass4, SpriteName.panel_01, SpriteName.title_chara3, };
	public SpriteName[] getSpriteNames() {
		return spriteNames;
	}
	public int getAnimationHeight() {
		return 1280;
	}
	public int getHeight() {
		return 1280;
	}

	@Override
	public SpriteData Create(SpriteName name) {
		return null;
	}

}
