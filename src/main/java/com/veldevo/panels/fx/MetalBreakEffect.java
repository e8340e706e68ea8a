/*
 * Break effect for metal panels that defers every step to ParabolicEffect unchanged.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;

public class MetalBreakEffect extends ParabolicEffect {

    @Override
    public void initialize(GameContext context, PanelMap pm, int x, int y, PanelType type) {
        super.initialize(context, pm, x, y, type);
    }

    @Override
    public void animate(float delta) {
        super.animate(delta);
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
