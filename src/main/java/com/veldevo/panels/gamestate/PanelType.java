/*
 * Lists each panel kind with six fixed traits set by position in the constructor: maximum hit
 * points, shadow casting, random child generation, foldability, burning well and thickness. The
 * getters only return these traits.
 */
package com.veldevo.panels.gamestate;

public enum PanelType {
	/**
	 * Every argument after maxHp is a boolean, so swapping two of them changes behaviour without a
	 * compile error; GRILLE, for example, is the only type with generateRandomChild true and has 5
	 * hit points.
	 */
	PANEL(1, false, false, true, true, false),
	FRUIT(1, true, false, false, true, true),
	BOOST(1, true, false, true, true, true),
	THROUGH_SPOT(1, false, false, false, true, false),
	CONCRETE_BLOCK(1, true, false, false, false, false),
	METAL_COVER(1, true, false, false, false, true),
	METAL_LED(4, true, false, false, false, true),
	TARGET(2, true, false, false, true, false),
	SILVER(1, true, false, false, false, true),
	GOLD(1, true, false, false, false, true),
	GRILLE(5, true, true, false, false, false),
	RICO1(1, true, false, false, false, true),
	RICO2(1, true, false, false, false, true),
	TORNADO(1, true, false, false, false, false),
	ICEBERG(1, true, false, false, false, true),
	SNOWMAN(1, true, false, false, false, true),
	BLACKHOLE(1, true, false, false, false, false),
	ROCKBALL(4, true, false, false, false, true),
	IRON_BALL(1, true, false, false, false, true),
	;
	
	private int maxHp;
	private boolean dropsShadow;
	private boolean generateRandomChild;
	private boolean foldable;
	private boolean burnsWell;
	private boolean thickness;
	
	private PanelType(int setMaxHp, 
			boolean setDropsShadow, 
			boolean setGenerateRandomChild, 
			boolean setFoldable,
			boolean setBurnsWell,
			boolean setThickness) {
		maxHp = setMaxHp;
		dropsShadow = setDropsShadow;
		generateRandomChild = setGenerateRandomChild;
		foldable = setFoldable;
		burnsWell = setBurnsWell;
		thickness = setThickness;
	}
	
	public boolean dropsShadow() {
		return dropsShadow;
	}
	
	/**
	 * Returns the maxHp constructor argument, which ranges from 1 for most types to 5 for GRILLE.
	 */
	public int getHpMax() {
		return maxHp;
	}
	
	public boolean isGenerateRandomChild() {
		return generateRandomChild;
	}
	
	public boolean isFoldable() {
		return foldable;
	}
	
	public boolean burnsWell() {
		return burnsWell;
	}
	
	public boolean isThickness() {
		return thickness;
	}
}
