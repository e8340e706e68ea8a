/*
 * Describes one special effect as a type plus a direction and an optional boost. Each EffectType
 * carries a fixed integer returned by getDirections, and every field can be changed through
 * setters.
 */
package com.veldevo.panels.gamestate;

public class SpecialEffect {
	
	public enum EffectType {
		CLEAR_DIR(4),
		CLEAR_LINE(2),
		CLEAR_AROUND8(1),
		CLEAR_AROUND8_DUMMY(64),
		CLEAR_CROSS(5),
		BOOST(0),
		;
		
		private int directions;
		private EffectType(int setDirections) {
			directions = setDirections;
		}
		
		public int getDirections() {
			return directions;
		};
	}
	

	
	private SpecialEffect.EffectType type;
	private int direction;
	private BoostType boost;
	
	/**
	 * Delegates with direction 0, leaving boost null.
	 */
	public SpecialEffect(SpecialEffect.EffectType setType) {
		this(setType, 0);
	}
	
	/**
	 * Forces the type to BOOST and leaves direction at 0.
	 */
	public SpecialEffect(BoostType boost) {
		type = SpecialEffect.EffectType.BOOST;
		setBoost(boost);
	}
	
	public SpecialEffect(SpecialEffect.EffectType setType, int setDirection) {
		type = setType;
		direction = setDirection;
	}

	public SpecialEffect.EffectType getType() {
		return type;
	}

	public void setType(SpecialEffect.EffectType type) {
		this.type = type;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public BoostType getBoost() {
		return boost;
	}

	public void setBoost(BoostType boost) {
		this.boost = boost;
	}
	
	/**
	 * Enum constants are singletons, so reference equality is enough.
	 */
	public boolean is(SpecialEffect.EffectType compareType) {
		return type == compareType;
	}
}
