/*
 * Picks a move by a fixed-depth lookahead. It scores every candidate, plays each one on an
 * InstantPanelMap built from the board, recursively adds the best follow-up total, and returns the
 * candidate with the highest sum.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.InstantPanelMap;
import com.veldevo.panels.gamestate.PanelMap;

import java.util.ArrayList;
import java.util.List;

public class DeepReadAIPlayer extends FeaturesPlayer {
    /**
     * Number of plies searched; at depth 1 only the immediate scores count.
     */
    static final int depth = 3;
    private int bestmove;

    public DeepReadAIPlayer(GameContext gc) {
        super(gc);
    }
    @Override
    public List<Integer> consumesMove(GameContext gc, GameState gs) {
        if(newTurn){
            newTurn = false;
            List<List<Integer>> moves = new ArrayList<>();
            generateMoves(gs.getPanelMap(), moves);
            moveSearch(depth, gs.getPanelMap(), gs, moves);
            // Nested searches overwrite bestmove first; the top-level call sets it last, so it
            // indexes this moves list. With no candidates no move is returned.
            return moves.isEmpty() ? null : moves.get(bestmove);
        }
        return null;
    }
    /**
     * Returns the highest total. Each move's total is its value from evaluateMoves plus, above
     * depth 1, the best total reachable after it. With no moves it returns -999, which the caller
     * adds in. Example at depth 2: A scores 100 with a best reply of 50 and B scores 120 with 10,
     * so A wins with 150.
     */
    private int moveSearch(int d, PanelMap pm, GameState gs, List<List<Integer>> moves){
        List<Integer> values = new ArrayList<>();
        evaluateMoves(pm, gs, moves, values);
        if(d != 1) {
            for (int i = 0; i < values.size(); i++) {
                InstantPanelMap inst = new InstantPanelMap(pm);
                inst.makeMove(moves.get(i), gs);
                ArrayList<List<Integer>> nestedMoves = new ArrayList<List<Integer>>();
                generateMoves(inst, nestedMoves);
                int nestedVal = moveSearch(d - 1, inst, gs, nestedMoves);
                values.set(i, values.get(i)+nestedVal);
            }
        }
        int highest = -999;
        int bestIndex = 0;
        for(int i=0; i<values.size(); i++) {
            if (values.get(i) > highest) {
                highest = values.get(i);
                bestIndex = i;
            }
        }
        bestmove = bestIndex;
        return highest;
    }

}
