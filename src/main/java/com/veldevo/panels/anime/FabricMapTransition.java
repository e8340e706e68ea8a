/*
 * Names four sprites for a map transition, but Create returns null for every name, and both height
 * getters return 0.
 */
package com.veldevo.panels.anime;

public class FabricMapTransition extends FabricMapTransitionData0 implements AnimationFabricate {
    
    private final static SpriteName[] spriteNames = new SpriteName[] {
        SpriteName.stage_gray,
        SpriteName.mapanime_star1,
        SpriteName.mapanime_star2,
        SpriteName.mapanime_star3
    };

    public SpriteName[] getSpriteNames() {
        return FabricMapTransition.spriteNames;
    }

    /**
     * There is no switch here, so even names listed in spriteNames produce null.
     */
    public SpriteData Create(SpriteName sprite_name) {
        SpriteData sprite_data = null;
        return sprite_data;
    }

    public int getAnimationHeight() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }
}
