/*
 * Keeps the undo history as a list of GameLog snapshots. addPanelMapLog appends a snapshot of the
 * current board and components. mulliganPanelMap rolls the board, goal components and move count
 * back to the snapshot before the newest, then discards the newest. A shuffle flag set between
 * snapshots is attached to the next snapshot only.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.component.BlackholeComponent;
import com.veldevo.panels.gamestate.component.IcebergComponent;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.PanelsClearComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.SnowmanComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;

public class GameLogs {
    private GameContext context;
    private GameState gameState;

    /**
     * コンストラクタ
     *
     * @param context   ゲーム情報
     * @param gameState ゲーム盤面
     * @param panelMap  パネル情報
     */
    public GameLogs(GameContext context, GameState gameState, PanelMap panelMap) {
        this.context = context;
        this.gameState = gameState;
        this.panelMap = panelMap;
        this.logs = new Array<>();
        this.isShuffle = false;
    }

    /**
     * Shared with the game: snapshots read its panels, and undo writes back into it.
     */
    private PanelMap panelMap;
    private Array<GameLog> logs;

    private boolean isShuffle;

    /**
     * パネル情報の追加
     */
    public void addPanelMapLog() {
        if (logs != null) {
            if (BsLog.isEnable()) {
                BsLog.log("GameLogs", "add game log logSize " + logs.size + " => " + (logs.size + 1));
            }
            logs.add(new GameLog(panelMap, gameState.getGameParts(), panelMap.getPanels(), isShuffle));
            // Clearing here means one setShuffle(true) marks exactly one snapshot.
            isShuffle = false;
        }
    }

    public void setShuffle(boolean shuffle) {
        this.isShuffle = shuffle;
    }

    public void reset() {
        if (logs != null) {
            for (GameLog gameLog : logs) {
                gameLog.reset();
            }

            logs.clear();
        }
    }

    /**
     * 直前のパネル情報と、プレイヤー情報に戻す
     */
    public void mulliganPanelMap() {
        // Needs at least two entries: the newest and the one to return to. With one or none
        // nothing is restored, but the pause is still lifted below.
        if (logs.size > 1) {
            for (int index = 0; index < logs.size; index++) {
                // Dumps every snapshot's colour grid on each undo.
                BsLog.log("GameLog", index + "");
                BsLog.log("GameLog", '\n' + logs.get(index).getPanelColorInfoLog());
            }
            // 1つ前のログに戻る
            GameLog gameLog = getLastGameLog();
            // 盤面
            panelMap.setPanelsDeepCopy(gameLog.getPanels());
            GameParts gameParts = gameState.getGameParts();
            // 得点
            ScoreComponent score = gameParts.getComponent(ScoreComponent.class);
            if (score != null) {
                // Only components present in the live game parts are restored, each from the
                // snapshot's copy of the same class.
                score.setScoreComponent(gameLog.getScoreComponent());
            }
            // ターゲットパネル情報
            TargetItemsComponent targetItemsComponent = gameParts.getComponent(TargetItemsComponent.class);
            if (targetItemsComponent != null) {
                targetItemsComponent.setTargetItemsComponent(gameLog.getTargetItemsComponent());
            }
            // クリア必要数情報
            PanelsClearComponent itemsClearComponent = gameParts.getComponent(PanelsClearComponent.class);
            if (itemsClearComponent != null) {
                itemsClearComponent.setPanelsClearComponent(gameLog.getPanelsClearComponent());
            }
            // ブラックホール情報
            BlackholeComponent blackholeItemsComponent = gameParts.getComponent(BlackholeComponent.class);
            if (blackholeItemsComponent != null) {
                blackholeItemsComponent.setBlackholeComponent(gameLog.getBlackholeComponent());
            }
            // アイスバーグ情報
            IcebergComponent icebergComponent = gameParts.getComponent(IcebergComponent.class);
            if (icebergComponent != null) {
                icebergComponent.setIcebergComponent(gameLog.getIcebergComponent());
            }
            // スノーマン情報
            SnowmanComponent snowmanComponent = gameParts.getComponent(SnowmanComponent.class);
            if (snowmanComponent != null) {
                snowmanComponent.setSnowmanComponent(gameLog.getSnowmanComponent());
            }
            // 手数
            MovesNumComponent movesNumComponent = gameParts.getComponent(MovesNumComponent.class);
            if (movesNumComponent != null) {
                // Passes one undone move to the move counter.
                movesNumComponent.subMovesNum(1, false);
            }

            // 使用したログを破棄する
            logs.removeIndex(logs.size - 1);
        }
        // Runs even when nothing was restored, so calling this always lifts the pause.
        gameState.setPause(false);
    }

    public int size() {
        return logs.size;
    }

    /**
     * Returns the second-newest entry, not the newest, and null when fewer than two exist.
     */
    public GameLog getLastGameLog() {
        if (logs != null && logs.size > 1) {
            return logs.get(logs.size - 2);
        }
        return null;
    }

    public boolean isLastGameLogShuffle() {
        // Unlike getLastGameLog, this reads the newest entry.
        if (logs != null && logs.size > 0) {
            return logs.get(logs.size - 1).isShuffle();
        }
        return false;
    }
}
