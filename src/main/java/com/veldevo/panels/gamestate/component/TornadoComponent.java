/*
 * Manages tornado panels: it spawns them at the top of the board, counts down each one's timer on
 * every move and removes any whose timer runs out. A move is a direct clear or a fold of more than
 * one panel. Each move ticks every tornado on layer 1 and adds to the turns since the last spawn,
 * a count that an indirect clear resets. A removed tornado plays a sound and an effect and raises
 * the shuffle flag, which stays set until setShuffle lowers it. generateTornados keeps to the
 * on-screen cap except when the moves-mode bonus wait has run out.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.GameStateListener;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.ClearTornadoEffect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.level.TornadoLimit;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.information.GameHeaderUI;

/**
 * Tornados を制御する
 *
 */
public class TornadoComponent implements GameComponent, GameStateListener, PanelClearListener {


    private TornadoLimit tornadoLimit;
    /**
     * Set by each counted move and cleared again in onPlayStart.
     */
    private boolean anythingCleared = false;
    /**
     * Raised when a tornado's timer runs out in decrementTornadosTimer.
     */
    private boolean shuffle = false;
    GameContext context;

    /**
     * 経過ターン数
     */
    int turnsWithNoTornados = 0;

    public TornadoComponent(GameContext context, TornadoLimit tornadoLimit) {
        this.tornadoLimit = tornadoLimit;
        this.context = context;
        // Registers for both game-state and panel-clear events, which onPlayStart and the clear
        // and fold handlers depend on.
        this.context.getGameEvents().addGameStateListener(this);
        this.context.getGameEvents().addPanelClearListener(this);
    }

    public TornadoLimit getTornadoLimit() {
        return tornadoLimit;
    }

    @Override
    public void update(GameContext context, GameState state) {
    }

    @Override
    public void draw(GameContext context, GameState state) {
    }

    @Override
    public void onTrackPathStart(GameState state) {
    }

    @Override
    public void onTrackPathEnd(GameState state) {

    }

    @Override
    public void onPlayStart(GameState state) {
        if (!anythingCleared) return;
        anythingCleared = false;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @Override
    public void onClear(PanelClearEvent event) {
        anythingCleared = true;
        // The timers tick before the turn counter rises.
        decrementTornadosTimer(event.getGameState());
        turnsWithNoTornados += 1;
    }

    @Override
    public void onIndirectClear(PanelIndirectClearEvent event) {
        turnsWithNoTornados = 0;
    }

    @Override
    public void onFold(PanelFoldEvent event) {
        // Single-panel folds are ignored, so they neither tick the timers nor count as a turn.
        if (event.getFoldNum() > 1) {
            anythingCleared = true;
            decrementTornadosTimer(event.getGameState());
            turnsWithNoTornados += 1;
        }
    }

    private void decrementTornadosTimer(GameState state) {
        PanelMap panelMap = state.getPanelMap();
        EffectManager em = context.getGameState().getEffectManager();
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                if (!panelMap.is(1, x, y, PanelType.TORNADO)) continue;

                panelMap.decreaseTornadoTimeCount(1, x, y);
                // Removal happens only once the count drops below zero, so a tornado survives the
                // move that brings it to 0.
                if (panelMap.getTornadoTimeCount(1, x, y) < 0) {
                    panelMap.removePanel(1, x, y);
                    SmartSE.get().play(SmartSE.ListSE.DYNAMITE);

                    ClearTornadoEffect ce = em.getEffect(ClearTornadoEffect.class);
                    // The effect is centred on the panel: the point coordinates of its corner plus
                    // half the panel size.
                    ce.initialize(context, panelMap.panelToPointX(x) + panelMap.getPanelSize() / 2, panelMap.panelToPointY(y) + panelMap.getPanelSize() / 2);
                    em.playEffect(ce);

                    setShuffle(true);
                }
            }
        }
    }

    /**
     * 指定した入れる場所に出現する
     */
    public void generateTornados(PanelMap panelMap, GameState state, Array<Integer> places) {
        // With no candidate columns, nothing spawns and no counter changes.
        if (places.size < 1)
            return;

        //盤面にあるトネードの数を数えておく
        int totalOnScreen = 0;
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                if (!panelMap.contains(1, x, y, PanelType.TORNADO))
                    continue;
                totalOnScreen++;
            }
        }

        // At or above getMaxOnScreen, a tornado still spawns only when isBonus holds.
        if (totalOnScreen >= tornadoLimit.getMaxOnScreen()) { //トネードの最大数を超えたので発生なし
            if (!isBonus(state))    //ボーナストルネードが発生しないなら
                return;
        }

        int x = places.get(context.getDice().nextInt(places.size));

        TornadoLimit tLimit = state.getGameLevel().getLimitation(TornadoLimit.class);
        // The timer count comes from the level's TornadoLimit, looked up through the game state
        // rather than taken from the field, and is stored one lower. Since removal happens below
        // zero, this gives getTimerCount moves of life if each decrease takes off one.
        panelMap.setNewTornadoPanel(1, x, panelMap.getHeight() - 1, tLimit.getTimerCount() - 1);
        turnsWithNoTornados = 0;
    }

    /**
     * Only moves-limited levels earn a bonus tornado, once turns without a spawn reach
     * getAfterNoClearTurns; without a move limit this always returns false.
     */
    private boolean isBonus(GameState state) {
        MoveLimit movesLimit = state.getGameParts().getComponent(MovesNumComponent.class).getLimit();
        if (movesLimit != null) {
            boolean isBonus = (turnsWithNoTornados >= tornadoLimit.getAfterNoClearTurns());
            if (isBonus) return isBonus;
        }
        return false;
    }

    @Override
    public void addImageView(GameHeaderUI ui) {

    }

    @Override
    public void updateView(GameHeaderUI ui, float deltaTime) {

    }


}
