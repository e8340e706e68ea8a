/*
 * Keeps one listener list for each listener interface and forwards each notify call synchronously
 * to the matching list, in registration order. A listener added twice is called twice. clear
 * empties all three lists at once, and no single listener can be removed. The same event object is
 * handed to each listener in turn.
 */
package com.veldevo.panels.event;

import com.veldevo.panels.gamestate.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * イベントのリスナー管理クラス
 * 
 */
public class GameEventCentral {

    /**
     * One list serves onClear, onIndirectClear and onFold, because PanelClearListener declares all
     * three.
     */
    private List<PanelClearListener> clearEventListeners;
    private List<ContinueListener> continueListeners;
    private List<GameStateListener> gameStateListeners;
    
    
    public GameEventCentral() {
        clearEventListeners = new ArrayList<PanelClearListener>();
        continueListeners = new ArrayList<ContinueListener>();
        gameStateListeners = new ArrayList<GameStateListener>();
    }

    /**
     * イベントリスナーをすべて削除する
     *
     */
    public void clear() {
        clearEventListeners.clear();
        continueListeners.clear();
        gameStateListeners.clear();
    }

    /**
     * クリアイベントのリスナーを登録
     * @param pcl 登録するリスナー
     */
    public void addPanelClearListener(PanelClearListener pcl) {
        clearEventListeners.add(pcl);
    }

    /**
     * コンティニューイベントのリスナーを登録
     * @param cl 登録するリスナー
     */
    public void addContinueListener(ContinueListener cl) {
        continueListeners.add(cl);
    }

    /**
     * ゲームステートの変化を受け取るリスナーを登録
     * @param gsl 登録するリスナー
     */
    public void addGameStateListener(GameStateListener gsl) {
        gameStateListeners.add(gsl);
    }

    /**
     * コンティニューイベントを通知
     * @param ce 通知するコンティニューイベント
     */
    public void notifyContinue(ContinueEvent ce) {
        // The size is read once before the loop, so a listener added during this notification is
        // not called in this pass.
        for(int i = 0, size = continueListeners.size(); i < size; i++)
            continueListeners.get(i).onContinue(ce);
    }

    /**
     * クリアイベントを通知
     * @param pce 通知する消滅イベント
     */
    public void notifyClear(PanelClearEvent pce) {
        for(int i = 0, size = clearEventListeners.size(); i < size; i++)
            clearEventListeners.get(i).onClear(pce);
    }

    /**
     * 間接クリアイベントを通知
     * @param ice 通知する間接消滅イベント
     */
    public void notifyIndirectClear(PanelIndirectClearEvent ice) {
        // This loop uses the list's iterator, so listeners must not register or clear during the
        // call, or ArrayList throws ConcurrentModificationException.
        for(PanelClearListener listener : clearEventListeners)
            listener.onIndirectClear(ice);
    }

    /**
     * 折り畳みイベントを通知
     * @param pfe 通知する折り畳みイベント
     */
    public void notifyFold(PanelFoldEvent pfe) {
        for (PanelClearListener listener : clearEventListeners)
            listener.onFold(pfe);
    }

    /**
     * プレイモードに切り替わったことを通知
     * @param newState 切り替わった先のステート
     */
    public void notifyPlayStart(GameState newState) {
        // The same iterator rule applies to all three game-state notifications.
        for (GameStateListener listener : gameStateListeners) {
            listener.onPlayStart(newState);
        }
    }

    /**
     * 追跡モードからほかのモードに切り替わった
     * @param newState 切り替わった先のステート
     */
    public void notifyTrackPathEnd(GameState newState) {
        for (GameStateListener listener : gameStateListeners) {
            listener.onTrackPathEnd(newState);
        }
    }

    /**
     * すべてのモードから追跡モードに切り替わった
     * @param newState 切り替わった先のステート
     */
    public void notifyTrackPathStart(GameState newState) {
        for (GameStateListener listener : gameStateListeners) {
            listener.onTrackPathStart(newState);
        }
    }

}
