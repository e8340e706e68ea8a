/*
 * Base for computer players: each one is played through an AutoPlayScene built around itself, and
 * subclasses supply consumesMove, which produces moves as lists of integers.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.scene.AutoPlayScene;
import com.veldevo.panels.scene.GameScene;

import java.util.List;

public abstract class AiPlayer implements PanelsPlayer {
    @Override
    public GameScene createPlayScene(GameContext context, GameState gameState) {
        return new AutoPlayScene(context, gameState, this);
    }
    public abstract List<Integer> consumesMove(GameContext gc, GameState gs);
}
