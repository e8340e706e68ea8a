/*
 * Chooses a random candidate move and agrees to continue three times before declining.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;

import java.util.List;

public class StupidPlayer extends BaseAIPlayer {
    public StupidPlayer(GameContext context) {
        super(context);
    }

    @Override
    public List<Integer> thinkMove(GameContext context, GameState gameState) {
        // The index comes from the context's dice, bounded by the number of candidates.
        return candidateMoves.get(context.getDice().nextInt(candidateMoves.size()));
    }

    @Override
    public boolean continues() {
        // Calls one through three return true. The fourth resets the counter to 0 and returns
        // false, so the cycle repeats.
        ++continues;
        if (continues > 3) {
            continues = 0;
            return false;
        }
        return true;
    }
}
