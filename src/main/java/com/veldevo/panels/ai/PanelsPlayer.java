/*
 * Contract for a player that builds a play scene for a game state and says whether it continues.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.scene.GameScene;

public interface PanelsPlayer {
    public GameScene createPlayScene(GameContext context, GameState gameState);
    public boolean continues();
}
