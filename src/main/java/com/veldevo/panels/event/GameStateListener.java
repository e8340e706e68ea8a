/*
 * Each method receives the state being switched to, as passed by GameEventCentral.
 */
package com.veldevo.panels.event;

import com.veldevo.panels.gamestate.GameState;

/**
 * 何らかのゲームステートの変化をとらえるリスナー
 * 
 */
public interface GameStateListener {
    void onPlayStart(GameState newState);
    void onTrackPathStart(GameState newState);
    void onTrackPathEnd(GameState newState);
}
