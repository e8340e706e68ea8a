/*
 * Delayed-explosion pass: on its first update it hits every layer-1 PANEL whose colour is -1, and
 * on every update it calls clearDynamicEffectsInSuccession and stops any panel fold effect. It
 * calls returnToGame once effects have finished and the shared dynamicClears list is empty, while
 * the panel map and effects keep updating and drawing each frame.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.PanelFoldEffect;
import com.veldevo.panels.gamestate.DelayedExplosionPanel;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;

public class ScnClearDelayed extends ScnClearPieces {

    public ScnClearDelayed(GameState gameState, GameContext gameContext) {
        super(gameState, gameContext);
    }

    @Override
    public void update() {
        if (!cleared) {
            cleared = true;
            clearOnce();
        }

        clearDynamicEffectsInSuccession();

        getGameState().getEffectManager().stopEffect(PanelFoldEffect.class);

        if (effectsFinished() && dynamicClears.isEmpty()) {
            returnToGame();
        }

        getPanelMap().update();
        getGameState().getEffectManager().animate(getGameContext().getDelta());
    }

    @Override
    public void draw() {
        drawBgFrame();
        getPanelMap().draw(getGameState());
        getGameParts().draw(getGameContext(), getGameState());
        getGameContext().getGameHeaderUI().draw(getGameContext());
        getGameState().getEffectManager().draw();
    }

    private void clearOnce() {
        PanelMap panelMap = getPanelMap();
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                if (panelMap.is(1, x, y, PanelType.PANEL)
                        && panelMap.getPanelColor(1, x, y) == -1) {
                    // The panel object is kept before the hit so it can still regenerate its
                    // special effect panel in this cell even if the hit removes or replaces it.
                    // The hit is FORCED so that unallowedDe does not block it.
                    DelayedExplosionPanel dePanel = (DelayedExplosionPanel) panelMap.extractPanel(1, x, y);
                    hitPanel(x, y, 1, HitType.FORCED, 0, false);
                    dePanel.generateSpecialEffectPanel(panelMap, 1, x, y);
                }
            }
        }
    }
}
