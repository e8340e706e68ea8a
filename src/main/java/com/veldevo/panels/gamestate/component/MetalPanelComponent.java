/*
 * Spreads gold and silver metal panels into neighbouring plain panels on layer 1 of the panel map.
 * Gold spreads on a timer. Each time the accumulated frame delta reaches the configured
 * reproduction time, one spread happens and the timer restarts. Silver spreads only when
 * doReproduceSilver is called after a turn in which panels were cleared or folded but no silver
 * panel was cleared indirectly. The clear-listener callbacks set the moved and silverCleared
 * flags, which doReproduceSilver reads and then resets.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.MetalReproduceEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.level.MetalPanelLimit;
import com.veldevo.panels.scene.ScnGameTedumari;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.util.TimeAccumulator;

import java.util.ArrayList;
import java.util.List;

public class MetalPanelComponent implements GameComponent, PanelClearListener {

    GameContext context;

    /**
     * Set by onClear and onFold, cleared again by doReproduceSilver.
     */
    boolean moved;
    TimeAccumulator goldTimer;
    /**
     * Set by onIndirectClear when a silver panel was cleared, cleared again by doReproduceSilver.
     */
    boolean silverCleared;

    /**
     * The limit argument is not kept. Registering as a clear listener here is what lets the flags
     * above change.
     */
    public MetalPanelComponent(GameContext context, MetalPanelLimit limit) {
        this.context = context;
        goldTimer = new TimeAccumulator(
                context.getGameSettings().getGoldReproductionTime());
        context.getGameEvents().addPanelClearListener(this);
    }


    @Override
    public void update(GameContext context, GameState state) {

        goldTimer.update(context.getDelta());
        if(goldTimer.isFinished()) {
            reproduce(state, PanelType.GOLD);
            goldTimer.reset();
            // Skipped while a path is being traced. Otherwise suggestions are rebuilt for the
            // changed board, and the scene jumps when no move is reported.
            if(!state.getPathTracker().isEnable()) {
                state.getGameParts().getComponent(SuggestionsComponent.class).refresh(state);
                if(state.getGameParts().getComponent(SuggestionsComponent.class).isTedumari()) {
                    context.getSceneManager().jumpTo(new ScnGameTedumari(state, context));
                }
            }
        }
    }

    /**
     * For each metal panel of the given type, collects the orthogonal neighbours that lie on the
     * board, are plain PANEL and are not on the current path. It keeps one of them at random,
     * encoded as x + y*width. One entry is then drawn from all metal panels. Example: width 6,
     * chosen neighbour (2,4) is stored as 26, and later decoded as 26%6=2 and 26/6=4.
     */
    private void reproduce(GameState state, PanelType type) {
        PanelMap panelMap = state.getPanelMap();
        EffectManager effect = state.getEffectManager();
        List<Integer> places = new ArrayList<Integer>();
        PathTracker pathTracker = state.getPathTracker();

        for(int i=0; i < panelMap.getWidth(); i++) {
            for(int j=0; j < panelMap.getHeight(); j++) {
                if(panelMap.is(1,i,j,type)) {
                    int cdx[] = {-1, 0,0, 1};
                    int cdy[] = {0, 1, -1, 0};
                    int cd[] = new int[4];
                    int mins = 0;
                    for(int c=0; c < 4; c++) {
                        int cx = i + cdx[c];
                        int cy = j + cdy[c];
                        if(cx < 0 || cx >= panelMap.getWidth())continue;
                        if(cy < 0 || cy >= panelMap.getHeight())continue;
                        if(!panelMap.is(1,cx,cy,PanelType.PANEL))continue;
                        if(pathTracker.isEnable() && pathTracker.pathContains(cx,cy))continue;

                        cd[mins++] = cx + cy*panelMap.getWidth();
                    }
                    // Each metal panel contributes at most one candidate, so every metal panel
                    // with a free neighbour weighs the same in the final draw, however many free
                    // neighbours it has.
                    if(mins > 0)places.add(cd[context.getDice().nextInt(mins)]);
                }
            }
        }

        // When no metal panel has an eligible neighbour, the board is unchanged and no effect
        // plays.
        if(!places.isEmpty()) {
            int st = places.get(context.getDice().nextInt(places.size()));
            int tx = st % panelMap.getWidth();
            int ty = st / panelMap.getWidth();
            // The target cell is emptied first, then refilled with the metal type. The effect
            // object is fetched from the effect manager and placed at that cell before it is
            // played.
            panelMap.removePanel(1, tx, ty);
            panelMap.setNewPanel(1, tx, ty, -1, type, 1, 1, null);
            MetalReproduceEffect eff = effect.getEffect(MetalReproduceEffect.class);
            eff.initialize(context, state, tx, ty, type);
            effect.playEffect(eff);
        }
    }

    /**
     * At most one silver spread per call. The flags are reset either way, so each call judges only
     * the events since the previous call.
     */
    public void doReproduceSilver(GameState state) {
        if(silverCleared == false && moved == true) {
            reproduce(state, PanelType.SILVER);
        }
        silverCleared = false;
        moved = false;
    }

    @Override
    public void draw(GameContext context, GameState state) {}

    @Override
    public void addImageView(GameHeaderUI view) {}

    @Override
    public void updateView(GameHeaderUI view, float dt) {}

    @Override
    public void onClear(PanelClearEvent event) {
        // Any clear counts as a move for silver spreading.
        moved = true;
    }

    @Override
    public void onFold(PanelFoldEvent event) {
        // Every fold, regardless of size, also counts as a move here.
        moved = true;
    }

    @Override
    public void onIndirectClear(PanelIndirectClearEvent event) {
        if(event.getClearedType() == PanelType.SILVER) {
            silverCleared = true;
        }
    }
}
