/*
 * Receives the ContinueEvent that GameEventCentral.notifyContinue passes to every registered
 * listener.
 */
package com.veldevo.panels.event;

/**
 * ゲーム継続利に関するリスナークラス
 * 
 */
public interface ContinueListener {
    void onContinue(ContinueEvent ce);
}
