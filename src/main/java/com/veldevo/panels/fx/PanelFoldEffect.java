/*
 * Plays the panel delete Spine motion at a fixed pixel position, updating it in animate and
 * drawing it with the context batch. isFinished returns false whatever the motion's state.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineDrawer;

public class PanelFoldEffect implements Effect{

    int posX;
    int posY;
    float scale;

    SpineDrawer fxPanelDelete;

    GameContext context;

    public void initialize(GameContext context, int x, int y){
        this.context = context;
        this.posX = x;
        this.posY = y;
        scale = 0.2f;

        fxPanelDelete = new SpineDrawer(context.getSpineData().getFxPanelDelete());
        fxPanelDelete.setPosition(posX,posY);
    }

    @Override
    public void animate(float delta) {
        fxPanelDelete.update(delta);
    }

    @Override
    public void draw() {
        fxPanelDelete.draw(context.getBatch());
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
