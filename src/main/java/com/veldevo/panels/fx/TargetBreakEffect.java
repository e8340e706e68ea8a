/*
 * Runs the ParabolicEffect motion for a broken target at half speed: initialize stores the start
 * cell, resets animationCount and sets the inherited isFire flag. Drawing and completion come
 * straight from the parent.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;

public class TargetBreakEffect extends ParabolicEffect {

    int posX;
    int posY;
    int animationCount;

    @Override
    public void initialize(GameContext context, PanelMap panelMap, int posX, int posY, PanelType type) {
        super.initialize(context, panelMap, posX, posY, type);
        this.posX = posX;
        this.posY = posY;
        this.animationCount = 0;

        isFire = true;
    }

    /**
     * Halving delta means a 0.033 s frame advances the parent animation by only 0.0165 s.
     */
    @Override
    public void animate(float delta) {
        // 半分の速度で動かす
        super.animate(delta * 0.5f);

    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public boolean isFinished() {
        return super.isFinished();
    }

}
