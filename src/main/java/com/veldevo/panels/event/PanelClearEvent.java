/*
 * Carries the path nodes cleared together, plus the game state at that moment, to onClear. The
 * given array is stored as is.
 */
package com.veldevo.panels.event;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PathTracker;

/**
 *
 * リスナークラスに渡して使うイベントクラス。
 * リスナークラスに渡す用の消えたものの情報を処理し、リスナー
 * 側で使いやすいようにしたうえでイベントに持たせている。
 * 
 */
public class PanelClearEvent {
    
    private Array<PathTracker.PathNode> targetsCleared;
    private GameState gameState;
    
    public PanelClearEvent(GameState gameState, Array<PathTracker.PathNode> clearedSet) {
        this.targetsCleared = clearedSet;
        this.gameState = gameState;
    }

    /**
     * Reads the fold count of the last node only. The set must not be empty, because libGDX
     * Array.get rejects index -1.
     */
    public int getClearNum() {
        return targetsCleared.get(targetsCleared.size - 1).getFoldCount();
    }
    public Array<PathTracker.PathNode> getClearedSet() { return targetsCleared; }

    /**
     * 消滅時のゲームステートを返す
     * @return 消滅時のゲームステート
     */
    public GameState getGameState() {
        return gameState;
    }
}
