/*
 * Runs a game scene in which an AI player supplies the moves. Each update first lets the game
 * parts update, then turns any moves the player returns into a completed path, then hands off to a
 * folding scene or a piece-clearing scene as the path tracker advances. Drawing layers the
 * background, map, parts, active path and effects.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.AiPlayer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PathTracker;

import java.util.List;

public class AutoPlayScene extends GameScene {
    private AiPlayer player;

    public AutoPlayScene(GameContext gameContext, GameState gameState, AiPlayer player) {
        super(gameState, gameContext);
        this.player = player;
    }

    @Override
    public void update() {
        // When the game parts update returns true, the rest of the tick is skipped, so no new
        // moves are consumed that frame.
        if (getGameParts().update(getGameContext(), getGameState())) {
            return;
        }

        List<Integer> moves = player.consumesMove(getGameContext(), getGameState());
        if (moves != null) {
            // A fresh tracker is created before the nodes are added, and the path is marked
            // complete only after the last move.
            getGameState().createPathTracker(getGameContext());
            for (int c : moves) {
                // Each move is a cell index in row-major order
                int x = c % getPanelMap().getWidth();
                // For a map width of 5, index 12 gives x = 2 and y = 2.
                int y = c / getPanelMap().getWidth();
                getGameState().getPathTracker().sudoAddNode(getGameState(), x, y);
            }
            getGameState().getPathTracker().sudoCompletePath();
        }

        PathTracker pathTracker = getPathTracker();
        if (pathTracker.isEnable()) {
            PathTracker.FoldDirection direction = pathTracker.nextFold();
            if (direction != null) {
                // Each pending fold direction switches to a folding scene, which is given the
                // current path length.
                jumpToScene(new ScnFolding(getGameState(), getGameContext(), direction, pathTracker.getPath().size));
            } else {
                if (pathTracker.isCompleted()) {
                    PathTracker.PathNode last = pathTracker.getLastNode();
                    if (last != null) {
                        jumpToScene(new ScnClearPieces(getGameState(), getGameContext(), last.getX(), last.getY()));
                    } else {
                        // A completed path with no last node has no cell to clear from, so the
                        // tracker is destroyed instead.
                        getGameState().destroyPathTracker(getGameContext());
                    }
                }
            }
        }
    }

    @Override
    public void draw() {
        drawBgFrame();
        getPanelMap().draw(getGameState());
        getGameParts().draw(getGameContext(), getGameState());
        // The path is drawn only while the tracker is enabled, above the parts and below the
        // effects.
        if (getPathTracker().isEnable()) {
            getPathTracker().draw(getGameState(), getGameContext());
        }
        getGameState().getEffectManager().draw();
    }

}
