/*
 * Plays the queued fold animation one panel at a time. It drains the game state's fold-direction
 * list head first, and the wait before each removal shrinks as more entries are consumed. Panels
 * that carry a special effect are moved into a static list, so their effects keep drawing after
 * they leave the queue. The scene plays a sound and a PanelFoldEffect for each step. Once the
 * queue is empty it hands over to ScnClearPieces at the path node's cell. draw() renders the head
 * entry through ScnFolding.drawFoldingPanel, which times itself with this class's static
 * getFoldTime.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.PanelFoldEffect;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.FallDirection;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.sound.SmartSE;

import java.util.ArrayList;
import java.util.List;

public class ScnFoldAnimation extends GameScene{

    /**
     * Lower bound for one step's duration in seconds; getFoldTime never returns less than this.
     */
    public static final float MIN_FOLD_TIME = 0.02f;
    public static final float FOLD_TIME = 0.09f;
    /**
     * Seconds removed from the step duration for every entry already consumed since the scene
     * started.
     */
    private static final float FOLD_TIME_MINUS = 0.01f;

    FallDirection[][] directionMap;

    /**
     * timer counts the current step and is reset to zero on each removal, while timerEffect keeps
     * running for the whole scene and drives every effect animation drawn in draw().
     */
    float timer = 0f;
    float timerEffect = 0f;

    /**
     * Static and shared by every instance, so the constructor clears it. It holds the entries
     * popped from the queue whose panel has an effect, so draw() keeps showing those effects.
     */
    static List<GameState.FoldDirectionPanel> effectPanels;

    /**
     * Starts true in the constructor, so FOLD02 is not played during the first step; each removal
     * resets it to false, so every later step plays it once.
     */
    boolean isSEPlay = false;
    boolean isEffectPlay = false;

    PathTracker.PathNode pathNode;

    PanelMap panelMap;
    PathTracker pathTracker;

    /**
     * Queue size at construction. It is static because the static getFoldTime reads it, and
     * ScnFolding.drawFoldingPanel reaches it through that method.
     */
    static int maxIndex;

    EffectManager effectManager;

    public ScnFoldAnimation(GameState prevGameState, GameContext prevGameContext, PathTracker.PathNode pathNode) {
        super(prevGameState, prevGameContext);
        this.pathNode = pathNode;
        // Capturing the starting size lets getFoldTime count how many steps have already finished.
        maxIndex = prevGameState.getFoldDirectionList().size;
        if(effectPanels == null) effectPanels = new ArrayList<>();
        effectPanels.clear();

        isSEPlay = true;

        panelMap = prevGameState.getPanelMap();
        pathTracker = prevGameState.getPathTracker();

        effectManager = prevGameState.getEffectManager();
    }


    /**
     * Advances both timers, animates the map and effects, and starts one sound and one fold effect
     * per step. It pops the head entry when its time is up and changes scene when nothing is left.
     */
    @Override
    public void update() {

        Array<GameState.FoldDirectionPanel> foldDirectionPanels = getGameState().getFoldDirectionList();

        float delta = getGameContext().getDelta();

        timer += delta;
        timerEffect += delta;

        // With an empty queue at start, maxIndex is zero and no fold sound is ever played.
        if(maxIndex > 0) {
            if(!isSEPlay) {
                SmartSE.get().play(SmartSE.ListSE.FOLD02);
                isSEPlay  = true;
            }
        }
        panelMap.update();
        effectManager.animate(getGameContext().getDelta());

        // isEffectPlay keeps the effect to one start per step; it is cleared together with the
        // timer when the head is removed.
        if(foldDirectionPanels.size != 0 && !isEffectPlay) {
            PanelFoldEffect effect = effectManager.getEffect(PanelFoldEffect.class);
            // Pixel center of the destination cell: the cell's corner point plus half the panel
            // size.
            int px = panelMap.panelToPointX(foldDirectionPanels.get(0).getFoldDirection().to.getX()) + panelMap.getPanelSize()/2;
            int py = panelMap.panelToPointY(foldDirectionPanels.get(0).getFoldDirection().to.getY()) + panelMap.getPanelSize()/2;
            effect.initialize(getGameContext(),px,py);
            effectManager.playEffect(effect);
            isEffectPlay  = true;
        }

        // The step length is recomputed from the current queue size each frame. Example: with
        // maxIndex 5 and 3 entries left, the head is removed once timer exceeds 0.09 - 2*0.01 =
        // 0.07 s.
        if(getFoldTime(getGameState().getFoldDirectionList().size) < timer) {
            if(foldDirectionPanels.size > 0) {
                GameState.FoldDirectionPanel foldDirectionPanel = foldDirectionPanels.get(0);
                // Only panels with an effect are kept, because draw() shows nothing for a popped
                // panel unless it has an effect.
                if (foldDirectionPanel.getPanel().getEffect() != null) {
                    effectPanels.add(foldDirectionPanel);
                }
                foldDirectionPanels.removeIndex(0);
            }
            isSEPlay  = false;
            isEffectPlay  = false;
            timer = 0f;
        }


        // Also true on the very first frame if the queue was already empty, so the scene switches
        // straight away.
        if(foldDirectionPanels.size == 0) {
            jumpToScene(new ScnClearPieces(getGameState(), getGameContext(), pathNode.getX(),pathNode.getY()));
        }
    }


    /**
     * Draws layers from back to front: background, game parts, the map, effects of popped panels,
     * the queued panels at their source cells, the animated head panel, the header, and finally
     * the effect manager.
     */
    @Override
    public void draw() {
        Array<GameState.FoldDirectionPanel> foldDirectionPanels = getGameState().getFoldDirectionList();
        drawBgFrame();

        getGameParts().draw(getGameContext(), getGameState());
        panelMap.draw(null, directionMap, timer/panelMap.getFallTime(), getGameState(),1f);

        // Popped effect panels are drawn at the center of their source cell, and timerEffect keeps
        // their animation moving across steps.
        int effectCount = effectPanels.size();
        for (int i = 0; i < effectCount; i++) {
            Panel panel = effectPanels.get(i).getPanel();
            PathTracker.FoldDirection foldDirection = effectPanels.get(i).getFoldDirection();
            if(panel.getEffect() != null) {
                int px,py;
                px = panelMap.panelToPointX(foldDirection.from.getX()) + panelMap.getPanelSize()/2;
                py = panelMap.panelToPointY(foldDirection.from.getY()) + panelMap.getPanelSize()/2;
                switch (panel.getEffect().getType()) {
                    case CLEAR_AROUND8:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playAround8(getGameContext(),px,py,timerEffect);
                        break;
                    case CLEAR_LINE:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playLine(getGameContext(),px,py,panel.getEffect().getDirection(),timerEffect);
                        break;
                    case CLEAR_DIR:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playDir(getGameContext(),px,py,panel.getEffect().getDirection(),panel.getEffect().getDirection() * 90,timerEffect);
                        break;
                    case BOOST:
                        if(panel.getEffect().getBoost() != null) {
                            if (panel.getEffect().getBoost().equals(BoostType.CIRCULAR_SAW)) {
                                pathTracker.playBoostSaw(getGameContext(), px, py,pathTracker.sawDir(i),timerEffect);
                            }
                            pathTracker.playBoostPosition(getGameContext(), px, py,panel.getEffect().getBoost(),timerEffect);
                        }
                        break;
                }
            }
        }
        // Every entry still queued is drawn where it started. An effect panel shows its effect,
        // and a plain panel is drawn as is.
        int size = foldDirectionPanels.size;
        for (int i = 0; i < size; i++) {
            Panel panel = foldDirectionPanels.get(i).getPanel();
            PathTracker.FoldDirection foldDirection = foldDirectionPanels.get(i).getFoldDirection();
            Panel overlayPanel = foldDirectionPanels.get(i).getOverlayPanel();
            if(panel.getEffect() != null) {
                int px,py;
                px = panelMap.panelToPointX(foldDirection.from.getX()) + panelMap.getPanelSize()/2;
                py = panelMap.panelToPointY(foldDirection.from.getY()) + panelMap.getPanelSize()/2;
                switch (panel.getEffect().getType()) {
                    case CLEAR_AROUND8:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playAround8(getGameContext(),px,py,timerEffect);
                        break;
                    case CLEAR_LINE:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playLine(getGameContext(),px,py,panel.getEffect().getDirection(),timerEffect);
                        break;
                    case CLEAR_DIR:
                        pathTracker.playSpecialPanelPosition(getGameContext(), px,py,panel.getEffect().getType(),panel.getColor(),panel.getEffect().getDirection(),timerEffect);
                        pathTracker.playSpecialEffect(getGameContext(),px,py,timerEffect);
                        pathTracker.playDir(getGameContext(),px,py,panel.getEffect().getDirection(),panel.getEffect().getDirection() * 90,timerEffect);
                        break;
                    case BOOST:
                        if(panel.getEffect().getBoost() != null) {
                            if (panel.getEffect().getBoost().equals(BoostType.CIRCULAR_SAW)) {
                                pathTracker.playBoostSaw(getGameContext(), px, py,pathTracker.sawDir(i),timerEffect);
                            }
                            pathTracker.playBoostPosition(getGameContext(), px, py,panel.getEffect().getBoost(),timerEffect);
                        }
                        break;
                }
            }else {
                // Plain queued panels are drawn still at their source cell until their turn to
                // fold comes.
                panel.draw(foldDirection.from.getX(), foldDirection.from.getY(), null, 0f, null, null, 1f, true);
            }
            // An overlay panel is drawn over the queued panel at the same cell, followed by its
            // overlay pass, which receives the underlying panel's type.
            if(overlayPanel != null){
                overlayPanel.draw(foldDirection.from.getX(), foldDirection.from.getY(), null, 0f, null, null, 1f, true);
                overlayPanel.drawOverlay(foldDirection.from.getX(), foldDirection.from.getY(), null, 0f, null, null,  panel.getPanelType());
            }
        }

        // Only a head panel without an effect gets the fold animation, timed by the current step
        // timer and queue size.
        if (foldDirectionPanels.size != 0 && foldDirectionPanels.get(0).getPanel().getEffect() == null) {
            ScnFolding.drawFoldingPanel(getGameContext(),
                    foldDirectionPanels.get(0).getPanel(),
                    foldDirectionPanels.get(0).getFoldDirection().from.getX(),
                    foldDirectionPanels.get(0).getFoldDirection().from.getY(),
                    foldDirectionPanels.get(0).getFoldDirection().to.getX(),
                    foldDirectionPanels.get(0).getFoldDirection().to.getY(),
                    foldDirectionPanels.get(0).getFoldDirection().dir,
                    timer, foldDirectionPanels.size);
        }


        getGameContext().getGameHeaderUI().draw(getGameContext());

        effectManager.draw();
    }

    /**
     * Step duration in seconds for a queue of the given size. Example: with maxIndex 10, size 10
     * gives 0.09, size 6 gives 0.05, and size 1 gives 0.00, which is clamped to 0.02. The floor is
     * reached once seven or more entries have been consumed.
     */
    public static float getFoldTime(int size){

        float foldTime = FOLD_TIME - (maxIndex - size) * FOLD_TIME_MINUS;

        if(foldTime < MIN_FOLD_TIME){
            return MIN_FOLD_TIME;
        }
        return foldTime;
    }
}
