/*
 * Holds the game state and a fold count for onFold. notifyFold hands the same instance to each
 * listener, so setFoldNum in one listener changes what later listeners read.
 */
package com.veldevo.panels.event;

import com.veldevo.panels.gamestate.GameState;

/**
 * パネルの折り畳みに関するイベント
 * 
 */
public class PanelFoldEvent {
    private GameState gameState;
    private int foldNum;
    
    public PanelFoldEvent(GameState gameState, int foldNum) {
        this.gameState = gameState;
        this.foldNum = foldNum;
    }
    
    public int getFoldNum() {
        return foldNum;
    }
    
    public void setFoldNum(int num) {
        this.foldNum = num;
    }
    
    public GameState getGameState() {
        return gameState;
    }
}
