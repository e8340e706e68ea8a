/*
 * Runs the follow-up effect for a turning item once a panel at pixel (initX, initY) has been
 * picked. For FREE_CHANGE it creates a spine animation centred on that panel, and animate and draw
 * just pass the frame time and the batch to it. For SIDE_CHANGE it converts the point to panel
 * coordinates and hides the arrow and frame on each side whose neighbouring cell is neither PANEL
 * nor BOOST. SelectTurningItemEffect checks whether this class is playing to decide whether to
 * darken cells.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.spine.SpineDrawer;

public class SelectWaitTurningItemEffect implements Effect {

    GameContext context;
    PanelMap pm;

    private enum Stage {
        WAIT {
            public float getEffectTime() {
                return 0.5333333f;
            }
        };
        public abstract float getEffectTime();
    };

    private TurningItem turningItem;
    private boolean finished;

    private AnimationParams frameGreen;
    private AnimationParams frameOrange;
    private AnimationParams frameAqua;
    private AnimationParams sideSwapGreen;
    private AnimationParams sideSwapOrange;
    private SpineDrawer fx;

    public void initialize(GameContext context, int initX, int initY, TurningItem turningItem) {
        this.context = context;
        this.turningItem = turningItem;

        pm = context.getGameState().getPanelMap();

        finished = false;

        // アイコン初期化
        switch (turningItem) {
            case SIDE_CHANGE:
                initializeSideSwap(initX, initY);
                // The pixel point is converted back to panel indices so the neighbours can be
                // looked up on the map.
                int panelX = pm.pointToPanelX(initX);
                int panelY = pm.pointToPanelY(initY);
                checkSideIsPanel(panelX, panelY);
                break;
            case FREE_CHANGE:
                initializeFreeSwap(initX, initY);
                break;
        }
    }

    @Override
    public void animate(float delta) {
        fx.update(delta);
    }

    @Override
    public void draw() {
        fx.draw(context.getBatch());
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Unlike the version in SelectTurningItemEffect, it adds no viewport offset and draws at the
     * raw position.
     */
    public void drawTexture(AnimationParams p) {
        if (p.alpha < 0f || !p.visible) return;
        SmartDrawer.drawScale(context.getBatch(), p.texture, Anchor.CENTER,
                (int) p.pos.x, (int) p.pos.y, p.scale.x, p.scale.y, p.rotation, p.clockWise, p.alpha);

    }

    private void initializeSideSwap(int initX, int initY) {
    }

    private void initializeFreeSwap(int initX, int initY) {
        fx = new SpineDrawer(context.getSpineData().getFxChange1());
        // Adds half a panel with integer division to centre the spine animation, so a panel size
        // of 64 gives initX + 32.
        fx.setPosition(initX + pm.getPanelSize() / 2, initY + pm.getPanelSize() / 2);
    }

    /**
     * Orange stands for the cell to the left (x - 1) and green for the cell to the right (x + 1).
     * The index check comes first, so is() is never asked about column -1 when the chosen panel is
     * in column 0.
     */
    private void checkSideIsPanel(int panelX, int panelY) {
        // 選択可能な場合のみ描画する
        int orangePanelX = panelX - 1;
        int greenPanelX = panelX + 1;
        if (orangePanelX < 0 || (!pm.is(1, orangePanelX, panelY, PanelType.PANEL)
                && !pm.is(1, orangePanelX, panelY, PanelType.BOOST) )) {
            sideSwapOrange.visible = false;
            frameOrange.visible = false;
        }
        if (greenPanelX >= pm.getHeight() || (!pm.is(1, greenPanelX, panelY, PanelType.PANEL)
                && !pm.is(1, greenPanelX, panelY, PanelType.BOOST)) ) {
            sideSwapGreen.visible = false;
            frameGreen.visible = false;
        }
    }
}
