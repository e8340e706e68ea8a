/*
 * Applies a single fold (or, when the fold direction is negative, its undo) to the panel map and
 * then returns at once to the play scene. The constructor copies the affected panels from layers 0
 * and 1 into the game state's fold-direction list, which ScnFoldAnimation later animates. update()
 * plays the swipe or bonus sounds, commits the change through commitFold, and jumps back to the
 * play scene in the same call. The two static drawFoldingPanel methods draw one panel flipping
 * from its source cell to its target cell. They squash the texture to zero along the fold axis and
 * stretch it back, switching anchors at the halfway point.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.information.GameHeaderUI;

class ScnFolding extends GameScene {

    /**
     * With FOLD_TIME_MINUS at zero, getFoldTime returns 0.18 for every size, so these values give
     * a constant fold duration.
     */
    public static final float MIN_FOLD_TIME = 0.18f;
    private static final float FOLD_TIME = 0.18f;
    private static final float FOLD_TIME_MINUS = 0f;
    boolean isSEPlay = false;


    PathTracker.FoldDirection foldDirection;

    float timer = 0;

    /**
     * Static but assigned through this in the constructor, so the value of the latest construction
     * is seen by every instance.
     */
    public static int foldNum = 0;

    /**
     * Static so that the static drawFoldingPanel overload that takes a PanelMap can read the fold
     * animation count of the last constructed fold.
     */
    private static GameState foldGameState;

    /**
     * Snapshots the affected panels before commitFold changes the map, so the animation scene can
     * draw them later.
     */
    public ScnFolding(GameState previousGameState, GameContext previousGameContext, PathTracker.FoldDirection foldDirection, int foldNum) {
        super(previousGameState, previousGameContext);
        this.foldDirection = foldDirection;
        this.foldNum = foldNum;
        getGameState().setTopFoldDirection(foldDirection);

        Panel foldPanel = null;
        Panel foldPanel2 = null;
        Panel foldPanel3 = null;
        Panel foldPanel4 = null;

        // Snapshots are queued for the first fold (foldNum below 1) or for any fold whose
        // direction is not negative.
        if(foldNum < 1 || foldDirection.dir > -1) {
            // Layer 0 holds what lies under the moving panel. These copies are made only when a
            // panel exists there, so foldPanel3 and foldPanel4 may stay null.
            if (previousGameState.getPanelMap().getPanels()[0][foldDirection.from.getX()][foldDirection.from.getY()] != null) {
                foldPanel3 = new Panel(previousGameState.getPanelMap().getPanels()[0][foldDirection.from.getX()][foldDirection.from.getY()]);
            }
            if (previousGameState.getPanelMap().getPanels()[0][foldDirection.to.getX()][foldDirection.to.getY()] != null) {
                foldPanel4 = new Panel(previousGameState.getPanelMap().getPanels()[0][foldDirection.to.getX()][foldDirection.to.getY()]);
            }
            // Layer 1 panels at both the source and the target are copied unconditionally, and
            // these copies are what ScnFoldAnimation draws.
            foldPanel = new Panel(previousGameState.getPanelMap().getPanels()[1][foldDirection.from.getX()][foldDirection.from.getY()]);
            foldPanel2 = new Panel(previousGameState.getPanelMap().getPanels()[1][foldDirection.to.getX()][foldDirection.to.getY()]);
            // From the second fold onward, the target copy is marked for the tap animation.
            if (foldNum > 1) {
                foldPanel2.setIsTapAnimation(true);
            }
            // A boost panel gets a fresh SpecialEffect built from the original's boost type, so
            // the copy carries the boost that ScnFoldAnimation checks.
            if (foldPanel.getPanelType() == PanelType.BOOST) {
                foldPanel.setEffect(new SpecialEffect(previousGameState.getPanelMap().getPanels()[1][foldDirection.from.getX()][foldDirection.from.getY()].getEffect().getBoost()));
            }
            getGameState().addFoldDirectionList(foldDirection,foldPanel,foldPanel2,foldPanel3,foldPanel4);
        }

        foldGameState = previousGameState;

        isSEPlay = false;
    }

    /**
     * Sound, commit and scene change all happen in one call, so this scene lasts a single update.
     * Effects and the map are still advanced afterwards for this frame.
     */
    @Override
    public void update() {
        getPathTracker().update(getGameState());
        getGameParts().update(getGameContext(), getGameState());

        if(!isSEPlay) {
            // Undo uses the plain swipe sound. The fold position picks a higher variant, clamped
            // at SWIPE13; for example, position 3 plays the fourth swipe sound.
            if (foldDirection.dir < 0) {
                int soundNum = SmartSE.ListSE.SWIPE01.ordinal() + getPathTracker().getFoldPos();
                SmartSE.get().play(SmartSE.ListSE.values()[Math.min(soundNum, SmartSE.ListSE.SWIPE13.ordinal())]);
            } else {
                int[] specialEffectFolds = getGameContext().getGameSettings().getSpecialEffectFolds();
                int t = -1;
                int totFolds = getPathTracker().getTotFolds();
                // Matching the total fold count against the first three configured special-effect
                // fold counts picks the bonus sound.
                if(totFolds == specialEffectFolds[0]){
                    t = 0;
                }else if(totFolds == specialEffectFolds[1]){
                    t = 1;
                }else if(totFolds == specialEffectFolds[2]){
                    t = 2;
                }
                if(t != -1){
                    // The bonus sound is offset four entries further than the fold position and
                    // the bend sound is not, each clamped to its last variant. Example: position 2
                    // gives BONUS07 and BEND03, if those enum entries follow in order.
                    int soundNum = SmartSE.ListSE.BONUS01.ordinal() + getPathTracker().getFoldPos() + 4;
                    SmartSE.get().play(SmartSE.ListSE.values()[Math.min(soundNum, SmartSE.ListSE.BONUS13.ordinal())]);
                    int soundNum2 = SmartSE.ListSE.BEND01.ordinal() + getPathTracker().getFoldPos();
                    SmartSE.get().play(SmartSE.ListSE.values()[Math.min(soundNum2, SmartSE.ListSE.BEND13.ordinal())]);
                }else {
                    int soundNum = SmartSE.ListSE.SWIPE01.ordinal() + getPathTracker().getFoldPos();
                    SmartSE.get().play(SmartSE.ListSE.values()[Math.min(soundNum, SmartSE.ListSE.SWIPE13.ordinal())]);
                }
            }
        }
        commitFold();
        returnToGame();

        getGameState().getEffectManager().animate(getGameContext().getDelta());
        getPanelMap().update();
        
    }

    /**
     * Replaces this scene with the play scene built from the current game state.
     */
    public void returnToGame(){
        jumpToScene(createPlayScene(getGameState()));
    }

    /**
     * Draws the board with this fold direction and no fold progress, and then the parts, the
     * header, the path tracker when enabled, the effects and the circular bonus.
     */
    @Override
    public void draw() {
        GameContext context = getGameContext();
        GameState state = getGameState();
        PanelMap panels = getPanelMap();
        PathTracker pathTracker = getPathTracker();
        GameHeaderUI gameHeaderUI = context.getGameHeaderUI();
        drawBgFrame();
        panels.draw(foldDirection, null, 0f, state, 1f);
        getGameParts().draw(context, state);
        gameHeaderUI.draw(context);
        if(pathTracker.isEnable()) pathTracker.draw(state, context);
        state.getEffectManager().draw();
        getPanelMap().drawCircularBonus(state);
    }

    /**
     * Draws the layer-1 panel at the source cell flipping toward the target, using the constant
     * ScnFolding fold time and the last constructed fold's state.
     */
    public static void drawFoldingPanel(GameContext context, PanelMap panels, int fromX, int fromY, int toX, int toY, int dir, float animationTimer) {
        Anchor anchor = null;
        float foldTime = getFoldTime(foldGameState.getFoldAnimationCount());
        float pivotTime = foldTime / 2f;

        // Before the pivot, the anchor sits on the edge shared with the target so the panel folds
        // up about it. After the pivot, the anchor flips to the opposite corner so the panel lays
        // down on the target side.
        if(animationTimer <= pivotTime) {
            if (toX < fromX) {
                anchor = Anchor.LOWERLEFT;
            } else if (toX > fromX) {
                anchor = Anchor.LOWERRIGHT;
            } else if (toY < fromY) {
                anchor = Anchor.LOWERLEFT;
            } else if (toY > fromY) {
                anchor = Anchor.UPPERLEFT;
            }
        }else{
            if (toX < fromX) {
                anchor = Anchor.LOWERRIGHT;
            } else if (toX > fromX) {
                anchor = Anchor.LOWERLEFT;
            } else if (toY < fromY) {
                anchor = Anchor.UPPERLEFT;
            } else if (toY > fromY) {
                anchor = Anchor.LOWERLEFT;
            }
        }
        // The larger coordinate of the two cells is the point where they meet, which the anchored
        // draw uses as its position.
        int px = Math.max(toX, fromX);
        int py = Math.max(toY, fromY);

        boolean isEdge = true;
        if (panels.panelExists(1, fromX, fromY)) {
            TextureRegion textureRegion = panels.getPanelGraphic(1, fromX, fromY, null);
            int angle = 0;
            if(panels.getSpecialEffect(1, fromX, fromY) != null) {
                angle = panels.getSpecialEffect(1, fromX, fromY).getDirection();
            }

            // For a positive direction, the source cell is redrawn as empty with its layer-0
            // panel, so the panel appears to have left it. This happens before the texture check.
            if (dir > 0) {
                panels.drawEmpty(fromX, fromY);
                if (panels.panelExists(0, fromX, fromY)) {
                    panels.drawPanel(0, fromX, fromY);
                }
            }

            if (textureRegion == null) {
                return;
            }

            // Converts texture pixels to panel size, so a scale of 1x along an axis corresponds to
            // one full panel.
            float scale = (float) panels.getPanelSize() / textureRegion.getRegionWidth();
            // Progress runs from 0 to 1 and is capped at 1 once the timer passes the fold time.
            float foldTimer = Math.min(1f, animationTimer / foldTime);

            // The folded axis scale runs from scale down to 0 by the pivot and back up to scale at
            // the end. Example: at a quarter of the fold time, foldTimer 0.25 gives 0.5*scale.
            float ofsY = 0;
            if(animationTimer <= pivotTime){
                ofsY = (1 - foldTimer * 2) * scale;
            }else{
                ofsY  = (2 * scale) * (foldTimer-0.5f);
            }

            // A fold along a row squashes the X scale and a fold along a column squashes the Y
            // scale.
            if (fromY == toY) {
                isEdge = true;
            } else {
                isEdge = false;
            }

            // The rotation argument is (4 - angle) % 4, taken from the special effect's direction;
            // for example, direction 1 gives 3 and direction 0 gives 0.
            SmartDrawer.drawScale(context.getBatch(),
                    textureRegion, anchor,
                    panels.panelToPointX(px),
                    panels.panelToPointY(py),
                    isEdge ? ofsY : scale, isEdge ? scale : ofsY,
                    0f,
                    ((4 - angle) %4
                    ));
        }
    }

    /**
     * Variant used by ScnFoldAnimation for the queued head panel. Its duration comes from
     * ScnFoldAnimation.getFoldTime(foldCount), so it shortens as the queue drains, and it draws a
     * matching fold shadow over the panel.
     */
    public static void drawFoldingPanel(GameContext context, Panel panel, int fromX, int fromY, int toX, int toY, int dir, float animationTimer, int foldCount) {
        float foldTime = ScnFoldAnimation.getFoldTime(foldCount);
        panel.getColor();
        boolean isEdge = true;
        float pivotTime = foldTime / 2f;
        Anchor anchor = null;
        TextureRegion shadowRegion = null;

        // First half folds the panel up, second half lays it down on the target
        if(animationTimer <= pivotTime) {
            // Shadow frames follow the anchor: index 1 with LOWERLEFT and index 0 with LOWERRIGHT
            // for horizontal folds, and index 2 for vertical folds in only one half each. The
            // other vertical half draws no shadow.
            if (toX < fromX) {
                anchor = Anchor.LOWERLEFT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[1];
            } else if (toX > fromX) {
                anchor = Anchor.LOWERRIGHT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[0];
            } else if (toY < fromY) {
                anchor = Anchor.LOWERLEFT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[2];
            } else if (toY > fromY) {
                anchor = Anchor.UPPERLEFT;
            }
        }else{
            if (toX < fromX) {
                anchor = Anchor.LOWERRIGHT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[0];
            } else if (toX > fromX) {
                anchor = Anchor.LOWERLEFT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[1];
            } else if (toY < fromY) {
                anchor = Anchor.UPPERLEFT;
            } else if (toY > fromY) {
                anchor = Anchor.LOWERLEFT;
                shadowRegion = context.getAnimationData().getPanelFoldShadow()[2];
            }
        }
        int px = Math.max(toX, fromX);
        int py = Math.max(toY, fromY);

        // Unlike the PanelMap overload, a missing texture is logged and returns before the source
        // cell is cleared.
        TextureRegion textureRegion = panel.getPanelGraphic(null, fromX, fromY);
        if (textureRegion == null) {
            BsLog.log("null pointer exception", "ScnFolding getPanelGraphic() is null");
            BsLog.log("null pointer exception", "PanelType = " + panel.getPanelType());
            return;
        }
        int angle = 0;
        if(panel.getEffect() != null) {
            angle = panel.getEffect().getDirection();
        }

        // A positive direction redraws the source cell as empty with whatever layer-0 panel lies
        // under it.
        if (dir > 0) {
            panel.getPanelMap().drawEmpty(fromX, fromY);
            if (panel.getPanelMap().panelExists(0, fromX, fromY)) {
                panel.getPanelMap().drawPanel(0, fromX, fromY);
            }
        }

        float scale = (float) panel.getPanelMap().getPanelSize() / textureRegion.getRegionWidth();
        float foldTimer = Math.min(1f, animationTimer / foldTime);

        float ofsY = 0;
        if(animationTimer <= pivotTime){
            ofsY = (1 - foldTimer * 2) * scale;
        }else{
            ofsY  = (2 * scale) * (foldTimer-0.5f);
        }

        if (fromY == toY) {
            isEdge = true;
        } else {
            isEdge = false;
        }

        PolygonSpriteBatch batch = context.getBatch();
        // Computed once so the panel and its shadow share the same rotation, anchor, position and
        // scales.
        int rotation = (4 - angle) % 4;
        SmartDrawer.drawScale(batch,
                textureRegion, anchor,
                panel.getPanelMap().panelToPointX(px),
                panel.getPanelMap().panelToPointY(py),
                isEdge ? ofsY : scale, isEdge ? scale : ofsY,
                0f,
                rotation);
        // The shadow is drawn on top of the panel with identical geometry, so it squashes in step
        // with it.
        if (shadowRegion != null) {
            SmartDrawer.drawScale(context.getBatch(),
                    shadowRegion, anchor,
                    panel.getPanelMap().panelToPointX(px),
                    panel.getPanelMap().panelToPointY(py),
                    isEdge ? ofsY : scale, isEdge ? scale : ofsY,
                    0f,
                    rotation);
        }
    }

    /**
     * Applies the fold to the layer-1 map. A negative direction restores the target from the
     * snapshot stored in the fold direction, while any other value merges the source into the
     * target. It then tells the path tracker the fold is done and refreshes its panel list.
     */
    private void commitFold() {
        PanelMap panels = getPanelMap();

        int toX = foldDirection.to.getX();
        int toY = foldDirection.to.getY();

        // Undo path: the game state stops being in folding mode.
        if (foldDirection.dir < 0) {
            getGameState().setIsFolding(false);
            // The source gives back the fold count it took from the target. Example: a source
            // count of 5 with a stored target count of 2 becomes 3, and the target is recreated
            // with count 2.
            int undoScore = panels.getPanelFoldCount(1, foldDirection.from.getX(), foldDirection.from.getY()) - 
                                        foldDirection.to.getFoldCount();
            panels.setPanelFoldCount(1, foldDirection.from.getX(), foldDirection.from.getY(), undoScore);
            panels.setNewPanel(1, toX, toY, foldDirection.to.getColor(), foldDirection.to.getType(),
            		foldDirection.to.getHp(), foldDirection.to.getFoldCount(), foldDirection.to.getEffect());
            panels.setPanelFoldCount(1, toX, toY, foldDirection.to.getFoldCount());
            panels.getPanels()[1][foldDirection.from.getX()][foldDirection.from.getY()].setIsTapAnimation(false);
            // Undo drops the most recently added fold-direction entry from the end of the list.
            getGameState().getFoldDirectionList().removeIndex(getGameContext().getGameState().getFoldDirectionList().size - 1);
        } else {
            getGameState().setIsFolding(true);
            // The target gains the source's fold count. Example: source 2 and target 3 leave the
            // target at 5. The source's tap flag is cleared before it is removed.
            panels.setPanelFoldCount(1, toX, toY, panels.getPanelFoldCount(1, foldDirection.from.getX(), foldDirection.from.getY()) + panels.getPanelFoldCount(1, toX, toY));
            panels.getPanels()[1][foldDirection.from.getX()][foldDirection.from.getY()].setIsTapAnimation(false);
            panels.removePanel(1, foldDirection.from.getX(), foldDirection.from.getY());
        }
        // The path tracker is notified only after the map change, so updatePanelList sees the new
        // layout.
        getPathTracker().foldCompleted(foldDirection.dir);
        getGameState().getPathTracker().updatePanelList();
    }

    /**
     * Same clamp as in ScnFoldAnimation, but here the reduction per entry is zero and the floor
     * equals the base value, so any size yields 0.18 seconds.
     */
    public static float getFoldTime(int size){
        float foldTime = FOLD_TIME - size * FOLD_TIME_MINUS;

        if(foldTime < MIN_FOLD_TIME){
            return MIN_FOLD_TIME;
        }
        return foldTime;
    }
}
