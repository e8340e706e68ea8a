/*
 * Scores every candidate move and returns the highest-scoring one. A move is a list of panel
 * indices, and each index is turned into x = index % width and y = index / width. Each panel's
 * score is the sum of every feature in the game state's AI feature list. Two-panel moves whose
 * layer-1 special effects form a yaku are scored a flat 200 instead. Longer moves get a length
 * bonus and tiered special-effect bonuses, with tiers set by the game settings. moveValues is
 * refilled on each call in the same order as candidateMoves, so index i in one matches index i in
 * the other.
 */
package com.veldevo.panels.ai;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.YakuTable;

import java.util.ArrayList;
import java.util.List;

public class FeaturesPlayer extends StupidPlayer {
    GameContext context;
    List<Integer> moveValues = new ArrayList<>();

    public FeaturesPlayer(GameContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public List<Integer> thinkMove(GameContext context, GameState state) {
        evaluateMoves(state.getPanelMap(), state, candidateMoves, moveValues);
        int retIndex = 0;
        // Starting at MIN_VALUE lets any score replace it, even a negative one. The strict > keeps
        // the earliest move when scores tie.
        int maxValue = Integer.MIN_VALUE;
        for (int i = 0; i < moveValues.size(); ++i) {
            if (moveValues.get(i) > maxValue) {
                maxValue = moveValues.get(i);
                retIndex = i;
            }
        }
        return candidateMoves.get(retIndex);
    }

    public void evaluateMoves(PanelMap panelMap, GameState gameState, List<List<Integer>> moves, List<Integer> values) {
        // Clearing first means values ends up exactly parallel to moves, with no stale entries
        // left from the previous turn.
        values.clear();
        for (int i = 0; i < moves.size(); ++i) {
            values.add(evaluateMove(panelMap, gameState, moves.get(i)));
        }
    }

    /**
     * Sums the feature scores of every panel, then adds the shape bonuses. For example, with width
     * 6, panel 14 is scored at x=2, y=2.
     */
    private int evaluateMove(PanelMap panelMap, GameState gameState, List<Integer> move) {
        int moveValue = 0;
        for (Integer panel : move) {
            moveValue += features(panelMap, gameState, panel % panelMap.getWidth(), panel / panelMap.getWidth());
        }
        if (move.size() == 2) {
            if (YakuTable.isYaku(
                    panelMap.getSpecialEffect(1, move.get(0) % panelMap.getWidth(), move.get(0) / panelMap.getWidth()),
                    panelMap.getSpecialEffect(1, move.get(1) % panelMap.getWidth(), move.get(1) / panelMap.getWidth())
            )) {
                // This is an assignment, not an addition, so a matching two-panel yaku discards
                // the summed feature score.
                moveValue = 200;
            }
        } else {
            // Adds 5 per panel beyond three: a 3-panel move gets 0 and a 5-panel move gets 10.
            moveValue += (move.size() - 3) * 5;
            // The thresholds are checked as nested tiers. Reaching [0] adds 20, and the bonus
            // chosen after that depends on whether [1] and [2] are also reached.
            int specialThresholds[] = context.getGameSettings().getSpecialEffectFolds();
            if (move.size() >= specialThresholds[0]) {
                moveValue += 20;
                // The bonus is judged at the move's final panel.
                int panelPosX = move.get(move.size() - 1) % panelMap.getWidth();
                int panelPosY = move.get(move.size() - 1) / panelMap.getWidth();
                if (Features.BOOST_PANEL.fruitAbove(panelMap, panelPosX, panelPosY, true)) {
                    moveValue -= 400;
                }
                if (move.size() >= specialThresholds[1]) {
                    if (move.size() >= specialThresholds[2]) {
                        // Reaching tier [2] scores bonus8 at the end panel, halved with integer
                        // division, so 7 becomes 3.
                        moveValue += Features.BOOST_PANEL.bonus8(panelMap, panelPosX, panelPosY) / 2;
                    }
                    else {
                        // Between tiers [1] and [2], the axis of the last step picks the bonus. A
                        // vertical step (0 or 2) scores both vertical directions, and a horizontal
                        // step scores both horizontal ones. A result of -1 matches no case and
                        // adds nothing.
                        int dir = findDir(panelMap, move.get(move.size() - 2), move.get(move.size() - 1));
                        switch (dir) {
                            case 0:
                            case 2:
                                moveValue += Features.BOOST_PANEL.dirBonus(panelMap, panelPosX, panelPosY, 0) / 2;
                                moveValue += Features.BOOST_PANEL.dirBonus(panelMap, panelPosX, panelPosY, 2) / 2;
                                break;
                            case 1:
                            case 3:
                                moveValue += Features.BOOST_PANEL.dirBonus(panelMap, panelPosX, panelPosY, 1) / 2;
                                moveValue += Features.BOOST_PANEL.dirBonus(panelMap, panelPosX, panelPosY, 3) / 2;
                                break;
                        }
                    }
                }
                else {
                    // Below tier [1], only the single direction of the last step is scored.
                    int dir = findDir(panelMap, move.get(move.size() - 2), move.get(move.size() - 1));
                    moveValue += Features.BOOST_PANEL.dirBonus(panelMap, panelPosX, panelPosY, dir) / 2;
                }
            }
        }
        return moveValue;
    }

    private int features(PanelMap panelMap, GameState gameState, int panelPosX, int panelPosY) {
        List<Features> aiFeatures = gameState.getAIFeatures();
        int value = 0;
        for (Features feature : aiFeatures) {
            value += feature.evaluateFeature(panelMap, gameState, panelPosX, panelPosY);
        }
        return value;
    }

    /**
     * Returns 0 when the step goes one row down (+width), 1 for +1, 2 for one row up (-width), 3
     * for -1, and -1 otherwise. With width 6, 8→14 gives 0 and 9→8 gives 3.
     */
    private int findDir(PanelMap panelMap, int lastIdx, int currIdx) {
        if (currIdx == lastIdx + panelMap.getWidth()) {
            return 0;
        }
        if (currIdx == lastIdx + 1) {
            return 1;
        }
        if (currIdx == lastIdx - panelMap.getWidth()) {
            return 2;
        }
        if (currIdx == lastIdx - 1) {
            return 3;
        }
        return -1;
    }

    /**
     * Returns the live list that thinkMove refills, not a snapshot.
     */
    public List<Integer> getMoveValues() {
        return moveValues;
    }
}
