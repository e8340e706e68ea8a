/*
 * Picks the texture region to draw for one boost type and keeps a looping clock into the colour
 * animation for the chameleon boost. update must run each frame for the chameleon frame to
 * advance, and getGraphicFrame reads that clock.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;

public class BoostGraphicChanger {
    float timer = 0f;

    GameContext context = null;
    BoostType boostType = BoostType.CHAMELEON;

    public BoostGraphicChanger(BoostType boostType, GameContext context) {
        this.boostType = boostType;
        this.context = context;
    }

    public void update(float delta) {
        switch (boostType) {
            case CHAMELEON:
                timer += delta;
                // Resetting once the animation reports it has finished makes the colour cycle loop
                // instead of holding on its last frame.
                if (context.getAnimationData().getChameleonColor().isAnimationFinished(timer)) {
                    timer = 0f;
                }
                break;
            default:
                break;
        }
    }

    public TextureRegion getGraphicFrame(boolean isDefault) {
        if (isDefault) {
            // The array is indexed by ordinal, so it must hold one region per BoostType in
            // declaration order.
            return context.getAnimationData().getBoostsNoThickness()[boostType.ordinal()];
        } else {
            // For CHAMELEON the non-default frame is the colour animation frame at the timer. Every other type
            // takes its frame from getBoosts().
            switch (boostType) {
                case CHAMELEON:
                    return context.getAnimationData().getChameleonColor().getKeyFrame(timer);
                default:
                    return context.getAnimationData().getBoosts()[boostType.ordinal()];
            }
        }
    }
}
