/*
 * Chooses and animates the fire effects shown on one burning panel. update compares hp and panel
 * type with the previous call. On a change it picks a base-fire drawer for types that burn well
 * (or no type), or randomly chosen spark drawers otherwise, and restarts them. With no change it
 * only re-rolls spark drawers whose animation has finished. draw then places each active drawer at
 * the panel centre, so update has to run first for anything to appear.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineDrawer;

public class FireGenerator {
    /**
     * Starts at -1, so the first update with any hp of 0 or more is treated as a change.
     */
    int oldHp = -1;
    PanelType oldType = null;

    SpineDrawer fxFireBaseLarge;
    SpineDrawer fxFireBaseSmall;
    SpineDrawer[] fxFireSpark_ll; //fxPanelFireSpark
    SpineDrawer[] fxFireSpark_ls; //fxPanelFireSpark
    SpineDrawer[] fxFireSpark_s; //fxPanelFireSpark
    /**
     * Holds up to three active drawers: slot 0 for the base fire and slots 1 and 2 for sparks.
     * Null slots are skipped by update and draw.
     */
    SpineDrawer[] fxDraw;

    public FireGenerator(GameContext context) {
        fxFireBaseLarge = new SpineDrawer(context.getSpineData().getFxPanelFire(0));
        fxFireBaseSmall = new SpineDrawer(context.getSpineData().getFxPanelFire(1));
        fxFireSpark_ll = new SpineDrawer[3];
        fxFireSpark_ls = new SpineDrawer[3];
        fxFireSpark_s = new SpineDrawer[3];
        for (int i = 0; i < 3; i++) {
            // Spark effects 0-2, 3-5 and 6-8 fill the three pools, one drawer per variant.
            fxFireSpark_ll[i] = new SpineDrawer(context.getSpineData().getFxPanelFireSpark(0 + i));
            fxFireSpark_ls[i] = new SpineDrawer(context.getSpineData().getFxPanelFireSpark(3 + i));
            fxFireSpark_s[i] = new SpineDrawer(context.getSpineData().getFxPanelFireSpark(6 + i));
        }
        fxDraw = new SpineDrawer[3];
    }

    public void update(GameContext context, int hp, PanelType type) {
        if (this.oldHp == hp && this.oldType == type) {
            // unchanged state: re-roll sparks once their animation has finished
            if (type != null && !type.burnsWell()) {
                if (hp == 1) {
                    if (fxDraw[1] != null && fxDraw[1].isFinish()) {
                        fxDraw[1] = fxFireSpark_s[context.getDice().nextInt(3)];
                        fxDraw[1].replay();
                    }
                    fxDraw[2] = null;
                } else if (hp >= 2) {
                    if (fxDraw[1] != null && fxDraw[1].isFinish()) {
                        fxDraw[1] = fxFireSpark_ll[context.getDice().nextInt(3)];
                        fxDraw[1].replay();
                    }
                    if (fxDraw[2] != null && fxDraw[2].isFinish()) {
                        fxDraw[2] = fxFireSpark_ls[context.getDice().nextInt(3)];
                        fxDraw[2].replay();
                    }
                }
            }

        } else {
            // For hp below 1 neither inner branch assigns anything, so the slots keep their
            // previous drawers and are still replayed below.
            if (type == null || type.burnsWell()) {
                if (hp == 1) {
                    fxDraw[0] = fxFireBaseSmall;
                    fxDraw[1] = null;
                    fxDraw[2] = null;
                } else if (hp >= 2) {
                    fxDraw[0] = fxFireBaseLarge;
                    fxDraw[1] = null;
                    fxDraw[2] = null;
                }

            } else {
                if (hp == 1) {
                    fxDraw[0] = null;
                    fxDraw[1] = fxFireSpark_s[context.getDice().nextInt(3)];
                    fxDraw[2] = null;
                } else if (hp >= 2) {
                    fxDraw[0] = null;
                    fxDraw[1] = fxFireSpark_ll[context.getDice().nextInt(3)];
                    fxDraw[2] = fxFireSpark_ls[context.getDice().nextInt(3)];
                }

            }
            for (int i = 0; i < fxDraw.length; i++) {
                if (fxDraw[i] != null) {
                    fxDraw[i].replay();
                }
            }
        }
        // Runs on every call, changed or not, so each active drawer advances by the frame delta.
        for (int i = 0; i < fxDraw.length; i++) {
            if (fxDraw[i] != null) {
                fxDraw[i].update(context.getDelta());
            }
        }
        this.oldHp = hp;
        this.oldType = type;
    }

    public void draw(GameContext context, int pointX, int pointY, int hp, PanelType type) {
        PanelMap panelMap = context.getGameState().getPanelMap();
        for (int i = 0; i < fxDraw.length; i++) {
            if (fxDraw[i] != null) {
                // Centres the effect by offsetting the panel's corner point by half a panel size
                // on each axis.
                fxDraw[i].setPosition(pointX + (panelMap.getPanelSize() / 2), pointY + (panelMap.getPanelSize() / 2));
                fxDraw[i].draw(context.getBatch());
            }
        }
    }
}
