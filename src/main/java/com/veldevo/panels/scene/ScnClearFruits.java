/*
 * Clears goal items once: on the first update, each layer-1 FRUIT, ICEBERG or IRON_BALL standing
 * on a goal cell takes a forced hit of 1, and if any was found the target items component, when
 * present, skips once. returnToGame is then called on every update, the first included, while the
 * map and effects still advance for that frame.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;

public class ScnClearFruits extends ScnClearPieces {

    public ScnClearFruits(GameState gameState, GameContext gameContext) {
        super(gameState, gameContext);
    }

    @Override
    public void update() {
        if (!cleared) {
            cleared = true;
            if (clearFruits()) {
                TargetItemsComponent compo = getGameState().getGameParts().getComponent(TargetItemsComponent.class);
                if (compo != null) {
                    compo.skipOnce();
                }
            }
        }

        returnToGame();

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

    /**
     * Scans row by row and returns true if at least one goal item was hit, whether or not the hit
     * cleared it. FORCED hits do not spread to neighbours, so only the goal cells themselves are
     * touched.
     */
    public static boolean clearFruits(PanelMap panelMap, GameState gameState, GameSceneHittable gameSceneHittable,
                                      boolean withFx) {
        boolean fruitsFound = false;
        for (int y = 0; y < panelMap.getHeight(); ++y) {
            for (int x = 0; x < panelMap.getWidth(); ++x) {
                if (panelMap.isGoal(x, y)
                        && (panelMap.is(1, x, y, PanelType.FRUIT) ||
                        panelMap.is(1, x, y, PanelType.ICEBERG) ||
                        panelMap.is(1, x, y, PanelType.IRON_BALL))) {
                    hitPanel(panelMap, gameState, gameSceneHittable, x, y, 1, HitType.FORCED, null, withFx, 0);
                    fruitsFound = true;
                }
            }
        }
        return fruitsFound;
    }

    private boolean clearFruits() {
        return clearFruits(getPanelMap(), getGameState(), this, true);
    }
}
