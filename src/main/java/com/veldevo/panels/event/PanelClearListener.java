/*
 * Implementations receive all three notifications, since GameEventCentral keeps one shared list.
 */
package com.veldevo.panels.event;

/**
 * パネルのクリアイベントに対応するリスナー
 * 
 */
public interface PanelClearListener {
    void onClear(PanelClearEvent pce);
    void onIndirectClear(PanelIndirectClearEvent ice);
    void onFold(PanelFoldEvent pfe);
}
