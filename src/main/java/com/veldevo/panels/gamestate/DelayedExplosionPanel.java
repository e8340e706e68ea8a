/*
 * Board panel that stores an explosion count and its own elapsed-time clock. It always draws one
 * fixed frame of the dynamite effect and can place a chosen special-effect panel at its cell.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DelayedExplosionPanel extends Panel {
    float timer = 0f;
    int explosions = 0;

    SpecialEffect generateAfter;
    int generateAfterColor;

    public DelayedExplosionPanel(PanelMap panelMap, int explosions) {
        super(panelMap, -1, PanelType.PANEL, 1);
        this.explosions = explosions;
    }

    @Override
    public void update(int x, int y) {
        // Adds the shared frame delta on every update, whatever x and y are.
        timer += panelMap.context.getDelta();
    }

    @Override
    public void draw(int mapX, int mapY, FallDirection fallDir, float fallProgress, int[] digNeighbor, int[] mergeInto, float mergeOffset) {
        TextureRegion frame = panelMap.context.getAnimationData().getDynamiteFx()[8];
        drawAnyPanel(mapX, mapY, // map X and Y
                panelMap.panelToPointX(mapX), panelMap.panelToPointY(mapY), // pixel X and Y
                fallDir, fallProgress, digNeighbor, mergeInto,
                frame, 0,
                1f, 1f,
                0f, 1f,
                false, false);
    }

    public int getExplosions() {
        return explosions;
    }

    public void setExplosions(int explosions) {
        this.explosions = explosions;
    }

    public void setGenerateAfter(int color, SpecialEffect generateAfter) {
        this.generateAfterColor = color;
        this.generateAfter = generateAfter;
    }

    /**
     * Does nothing until setGenerateAfter has been given a non-null effect. It writes into the map
     * passed in, not the panelMap field, and uses the stored colour.
     */
    public void generateSpecialEffectPanel(PanelMap panelMap, int width, int x, int y) {
        if (generateAfter != null) {
            panelMap.setNewPanel(1, x, y, generateAfterColor, PanelType.PANEL, 1, 1, generateAfter);
        }
    }
}
