/*
 * Runs the on-screen animation shown while a turning item is being chosen. initialize resets the
 * state, creates the panel-sized frame buffer and its region once and keeps them for later runs,
 * and records the pixel position of every map cell that cannot be selected. It also places the
 * item's icon and two spiral sprites at an x chosen by item type. animate moves the timer forward
 * only during FADE_IN and samples the keyframe tables below; once the timer passes the stage time
 * it sets the final values and switches to WAIT, where the timer stops. draw renders the spirals,
 * the item's icon and a darkened square over each unselectable cell, so initialize must run before
 * animate or draw.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.gamestate.TurningItem;

public class SelectTurningItemEffect implements Effect {

    GameContext context;
    PanelMap pm;

    /**
     * Icon x positions step by DRAW_SPACE from DRAW_X: MAGIC_HAND stays at 238, SIDE_CHANGE moves
     * to 318, FREE_CHANGE to 158 and MULLIGAN to 238 - 160 = 78, all at y 1020.
     */
    static final int DRAW_SPACE = 80;
    static final int DRAW_X = 238;
    static final int DRAW_Y = 1020;

    /**
     * Every table in this class has step counts that add up to 14 (here 4+2+2+2+2+2). Each table
     * is sampled with the same timer and the FADE_IN duration of 0.46666664, which equals 14/30.
     * The X and Y scale tables run in opposite phase, so the icon squashes and stretches before it
     * settles at 1.0.
     */
    static final Transition[] fadeInIconScalesX = {
            new Transition(0.5f, 1.0f, 4),
            new Transition(1.0f, 1.1f, 2),
            new Transition(1.1f, 0.9f, 2),
            new Transition(0.9f, 1.05f, 2),
            new Transition(1.05f, 0.95f, 2),
            new Transition(0.95f, 1.0f, 2),
    };
    static final Transition[] fadeInIconScalesY = {
            new Transition(0.5f, 1.0f, 4),
            new Transition(1.0f, 0.9f, 2),
            new Transition(0.9f, 1.1f, 2),
            new Transition(1.1f, 0.95f, 2),
            new Transition(0.95f, 1.05f, 2),
            new Transition(1.05f, 1.0f, 2),
    };
    /**
     * Two-value entries hold a constant, so after rising 40 pixels in the first 4 steps the icon
     * stays raised for the remaining 10.
     */
    static final Transition[] fadeInIconMovesY = {
            new Transition(0f, 40f, 4),
            new Transition(40f, 10),
    };
    static final Transition[] fadeInIconAlphas = {
            new Transition(0.0f, 1.0f, 2),
            new Transition(1.0f, 12),
    };

    /**
     * The first spiral grows from 0.4 to 1.1 while its alpha table fades in, holds, then falls
     * back to 0 by the end of the fade-in.
     */
    static final Transition[] fadeInEffect01ScalesX = {
            new Transition(0.4f, 0.9f, 2),
            new Transition(0.9f, 0.7f, 2),
            new Transition(0.7f, 1.1f, 10),
    };
    static final Transition[] fadeInEffect01ScalesY = {
            new Transition(0.4f, 0.7f, 2),
            new Transition(0.7f, 0.9f, 2),
            new Transition(0.9f, 1.1f, 10),
    };
    static final Transition[] fadeInEffect01MovesY = {
            new Transition(0f, 6f, 3),
            new Transition(6f, 11),
    };
    /**
     * Spins one full turn over the fade-in; the result is cast to int when it is stored, so
     * fractional degrees are dropped.
     */
    static final Transition[] fadeInEffect01Rotations = {
            new Transition(0f, 360f, 14),
    };
    static final Transition[] fadeInEffect01Alphas = {
            new Transition(0.0f, 1.0f, 3),
            new Transition(1.0f, 7),
            new Transition(1.0f, 0.0f, 4),
    };

    /**
     * The second spiral uses the same timing as the first but starts larger (0.6) and ends larger
     * (1.4).
     */
    static final Transition[] fadeInEffect02ScalesX = {
            new Transition(0.6f, 1.2f, 2),
            new Transition(1.2f, 1.0f, 2),
            new Transition(1.0f, 1.4f, 10),
    };
    static final Transition[] fadeInEffect02ScalesY = {
            new Transition(0.6f, 1.0f, 2),
            new Transition(1.0f, 1.2f, 2),
            new Transition(1.2f, 1.4f, 10),
    };
    static final Transition[] fadeInEffect02MovesY = {
            new Transition(0f, 6f, 3),
            new Transition(6f, 11),
    };
    static final Transition[] fadeInEffect02Rotations = {
            new Transition(0f, 360f, 14),
    };
    static final Transition[] fadeInEffect02Alphas = {
            new Transition(0.0f, 1.0f, 3),
            new Transition(1.0f, 7),
            new Transition(1.0f, 0.0f, 4),
    };

    /**
     * Offset added to the green side-swap arrow's x and subtracted from the orange one's, so the
     * two slide 40 pixels apart in mirror image.
     */
    static final Transition[] fadeInSideSwapArrowMovesX = {
            new Transition(0f, 40f, 4),
            new Transition(40f, 10),
    };

    /**
     * The free-swap arrow settles at 0.4 rather than 1.0, and animateFreeSwap sets that same 0.4
     * when the fade-in ends.
     */
    static final Transition[] fadeInFreeSwapArrowScalesX = {
            new Transition(0.1f, 0.4f, 4),
            new Transition(0.4f, 0.45f, 2),
            new Transition(0.45f, 2),
            new Transition(0.45f, 0.43f, 2),
            new Transition(0.43f, 0.38f, 2),
            new Transition(0.38f, 0.4f, 2),
    };
    static final Transition[] fadeInFreeSwapArrowScalesY = {
            new Transition(0.1f, 0.4f, 4),
            new Transition(0.4f, 0.35f, 2),
            new Transition(0.35f, 2),
            new Transition(0.35f, 0.38f, 2),
            new Transition(0.38f, 0.43f, 2),
            new Transition(0.43f, 0.4f, 2),
    };

    /**
     * Each stage gives the duration against which the tables are sampled; WAIT returns 0 because
     * the timer is frozen there.
     */
    private enum Stage {
        FADE_IN { // フェードインさせながら
            public float getEffectTime() {
                return 0.46666664f;
            }
        },
        WAIT {
            public float getEffectTime() {
                return 0f;
            }
        };
        public abstract float getEffectTime();
    };

    /**
     * The timer counts seconds since the current stage began and is reset to 0 on the switch to
     * WAIT.
     */
    private TurningItem turningItem;
    private float timer;
    private Stage stage;
    private boolean finished;

    private AnimationParams spiralEffect01;
    private AnimationParams spiralEffect02;
    private AnimationParams magicHand;
    private AnimationParams sideSwapGreen;
    private AnimationParams sideSwapOrange;
    private AnimationParams freeSwapArrow;

    /**
     * Created lazily and reused across initialize calls, so its size comes from the panel size at
     * the first initialize.
     */
    private FrameBuffer frameBuffer = null;
    private TextureRegion fade = null;
    /**
     * Count of valid entries in nonSelectablePanels. Vectors beyond this index are kept so they
     * can be reused rather than reallocated.
     */
    private int nonSelectablePanelsSize = 0;
    private Array<Vector2> nonSelectablePanels = new Array<Vector2>();

    /**
     * Must be called before animate or draw, and may be called again to reuse the instance. The
     * spiral sprites are created after the item-specific setup so they share the icon's x.
     */
    public void initialize(GameContext context, TurningItem turningItem) {
        timer = 0;
        stage = Stage.FADE_IN;
        finished = false;

        this.context = context;
        pm = context.getGameState().getPanelMap();

        this.turningItem = turningItem;
        // Resetting the count before rescanning drops the previous run's cells while keeping their
        // Vector2 objects for reuse.
        nonSelectablePanelsSize = 0;

        // フェードアウト ==============================
        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, pm.getPanelSize(), pm.getPanelSize(), false);
        }

        if (fade == null) {
            fade = new TextureRegion(frameBuffer.getColorBufferTexture());
        }
        // This scan runs after pm is assigned, because it reads the current panel map.
        getNonSelectablePanels();

        // アイコン初期化
        int iconX = DRAW_X;
        // MULLIGAN sets up no icon, so for it only the spirals exist and draw has no case for it.
        switch (turningItem) {
            case MAGIC_HAND:
                initializeMagicHand(iconX);
                break;
            case SIDE_CHANGE:
                iconX = DRAW_X + DRAW_SPACE;
                initializeSideSwap(iconX);
                break;
            case FREE_CHANGE:
                iconX = DRAW_X - DRAW_SPACE;
                initializeFreeSwap(iconX);
                break;
            case MULLIGAN:
                iconX = DRAW_X - (DRAW_SPACE * 2);
                break;
        }

        // 共通 背景エフェクト
        spiralEffect01 = new AnimationParams(iconX, DRAW_Y, 0.4f, 0.4f);
        // Both spirals use the same texture, element 3 of the turning-item effect array, and
        // differ only in their starting scale and their tables.
        spiralEffect01.setTexture(context.getAnimationData().getTurningItemFx()[3]);
        spiralEffect02 = new AnimationParams(iconX, DRAW_Y, 0.6f, 0.6f);
        spiralEffect02.setTexture(context.getAnimationData().getTurningItemFx()[3]);
    }

    /**
     * Only FADE_IN does work here. When the fade-in ends, the item's animate method switches the
     * stage to WAIT and later frames do nothing.
     */
    @Override
    public void animate(float delta) {
        if (stage != Stage.WAIT) {
            timer += delta;
        }

        // アイコン表示
        switch (stage) {
            case FADE_IN:
                switch (turningItem) {
                    case MAGIC_HAND:
                        animateMagicHand();
                        break;
                    case SIDE_CHANGE:
                        animateSideSwap();
                        break;
                    case FREE_CHANGE:
                        animateFreeSwap();
                        break;
                    case MULLIGAN:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Spirals are drawn first so that the icon and the darkened cells are drawn over them.
     */
    @Override
    public void draw() {
        // エフェクト
        drawTexture(spiralEffect01);
        drawTexture(spiralEffect02);

        switch (turningItem) {
            case MAGIC_HAND:
                drawTexture(magicHand);
                drawNonSelectableArea();
                break;
            case SIDE_CHANGE:
                drawTexture(sideSwapGreen);
                drawTexture(sideSwapOrange);
                // For SIDE_CHANGE the darkening is left out while a SelectWaitTurningItemEffect is
                // running in the effect manager.
                if (!context.getGameState().getEffectManager().isPlaying(SelectWaitTurningItemEffect.class)) {
                    drawNonSelectableArea();
                }
                break;
            case FREE_CHANGE:
                drawTexture(freeSwapArrow);
                drawNonSelectableArea();
                break;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns without drawing when alpha is negative or the sprite is hidden. The y position is
     * shifted by the world viewport's y so that sprite coordinates stay relative to the viewport.
     */
    private void drawTexture(AnimationParams p) {
        if (p.alpha < 0f || !p.visible) return;
        int viewPortY = (int) context.getWorldViewport().getY();
        SmartDrawer.drawScale(context.getBatch(), p.texture, Anchor.CENTER,
                (int) p.pos.x, viewPortY + (int) p.pos.y, p.scale.x, p.scale.y, p.rotation, p.clockWise, p.alpha);
    }

    private void initializeSideSwap(int iconX) {
    }

    /**
     * Placed at DRAW_X, which is the same value iconX holds for MAGIC_HAND, and starts at half
     * scale.
     */
    private void initializeMagicHand(int iconX) {
        magicHand = new AnimationParams(DRAW_X, DRAW_Y, 0.5f, 0.5f);
        magicHand.setTexture(context.getAnimationData().getMagicHandFx()[0]);
    }

    private void initializeFreeSwap(int iconX) {
        freeSwapArrow = new AnimationParams(iconX, DRAW_Y, 0.1f, 0.1f);
        freeSwapArrow.setTexture(context.getAnimationData().getFreeSwapFx());
    }

    /**
     * The check uses a strict greater-than, so a frame landing exactly on the duration is still
     * sampled from the tables. On completion, scale and alpha are set to their end values but
     * pos.y keeps its last sampled value, about 40 above initPos.y.
     */
    private void animateMagicHand() {
        float duration = stage.getEffectTime();
        if (timer > duration) {
            magicHand.scale.set(1.0f, 1.0f);
            magicHand.alpha = 1.0f;
            // The spirals are hidden outright because their alpha tables already end at 0.
            spiralEffect01.visible = false;
            spiralEffect02.visible = false;

            timer = 0;
            stage = Stage.WAIT;
            return;
        }

        magicHand.scale.x = TransitionManager.getTransition(fadeInIconScalesX, timer, duration);
        magicHand.scale.y = TransitionManager.getTransition(fadeInIconScalesY, timer, duration);
        magicHand.pos.y = magicHand.initPos.y + TransitionManager.getTransition(fadeInIconMovesY, timer, duration);
        magicHand.alpha = TransitionManager.getTransition(fadeInIconAlphas, timer, duration);

        animateCommonEffect();
    }

    /**
     * Works like animateMagicHand with the arrow's own scale tables; it shares the icon's rise and
     * fade tables.
     */
    private void animateFreeSwap() {
        float duration = stage.getEffectTime();
        if (timer > duration) {
            freeSwapArrow.scale.set(0.4f, 0.4f);
            freeSwapArrow.alpha = 1.0f;
            spiralEffect01.visible = false;
            spiralEffect02.visible = false;

            timer = 0;
            stage = Stage.WAIT;
            return;
        }

        freeSwapArrow.scale.x = TransitionManager.getTransition(fadeInFreeSwapArrowScalesX, timer, duration);
        freeSwapArrow.scale.y = TransitionManager.getTransition(fadeInFreeSwapArrowScalesY, timer, duration);
        freeSwapArrow.pos.y = freeSwapArrow.initPos.y + TransitionManager.getTransition(fadeInIconMovesY, timer, duration);
        freeSwapArrow.alpha = TransitionManager.getTransition(fadeInIconAlphas, timer, duration);

        animateCommonEffect();
    }

    /**
     * Both arrows share the icon scale, rise and alpha tables. Only their x offsets differ, with
     * green moving right and orange moving left.
     */
    private void animateSideSwap() {
        float duration = stage.getEffectTime();
        if (timer > duration) {
            sideSwapGreen.scale.set(1.0f, 1.0f);
            sideSwapGreen.alpha = 1.0f;
            sideSwapOrange.scale.set(1.0f, 1.0f);
            sideSwapOrange.alpha = 1.0f;
            spiralEffect01.visible = false;
            spiralEffect02.visible = false;

            timer = 0;
            stage = Stage.WAIT;
            return;
        }

        // 緑
        sideSwapGreen.scale.x = TransitionManager.getTransition(fadeInIconScalesX, timer, duration);
        sideSwapGreen.scale.y = TransitionManager.getTransition(fadeInIconScalesY, timer, duration);
        sideSwapGreen.pos.x = sideSwapGreen.initPos.x + TransitionManager.getTransition(fadeInSideSwapArrowMovesX, timer, duration);
        sideSwapGreen.pos.y = sideSwapGreen.initPos.y + TransitionManager.getTransition(fadeInIconMovesY, timer, duration);
        sideSwapGreen.alpha = TransitionManager.getTransition(fadeInIconAlphas, timer, duration);

        // オレンジ
        sideSwapOrange.scale.x = TransitionManager.getTransition(fadeInIconScalesX, timer, duration);
        sideSwapOrange.scale.y = TransitionManager.getTransition(fadeInIconScalesY, timer, duration);
        sideSwapOrange.pos.x = sideSwapOrange.initPos.x - TransitionManager.getTransition(fadeInSideSwapArrowMovesX, timer, duration);
        sideSwapOrange.pos.y = sideSwapOrange.initPos.y + TransitionManager.getTransition(fadeInIconMovesY, timer, duration);
        sideSwapOrange.alpha = TransitionManager.getTransition(fadeInIconAlphas, timer, duration);

        animateCommonEffect();
    }

    /**
     * Must be called while stage is FADE_IN, because it reads the duration from the current stage.
     */
    private void animateCommonEffect() {
        float duration = stage.getEffectTime();
        // エフェクト1
        spiralEffect01.scale.x = TransitionManager.getTransition(fadeInEffect01ScalesX, timer, duration);
        spiralEffect01.scale.y = TransitionManager.getTransition(fadeInEffect01ScalesY, timer, duration);
        spiralEffect01.pos.y = spiralEffect01.initPos.y + TransitionManager.getTransition(fadeInEffect01MovesY, timer, duration);
        spiralEffect01.rotation = (int) TransitionManager.getTransition(fadeInEffect01Rotations, timer, duration);
        spiralEffect01.alpha = TransitionManager.getTransition(fadeInEffect01Alphas, timer, duration);
        // エフェクト2
        spiralEffect02.scale.x = TransitionManager.getTransition(fadeInEffect02ScalesX, timer, duration);
        spiralEffect02.scale.y = TransitionManager.getTransition(fadeInEffect02ScalesY, timer, duration);
        spiralEffect02.pos.y = spiralEffect02.initPos.y + TransitionManager.getTransition(fadeInEffect02MovesY, timer, duration);
        spiralEffect02.rotation = (int) TransitionManager.getTransition(fadeInEffect02Rotations, timer, duration);
        spiralEffect02.alpha = TransitionManager.getTransition(fadeInEffect02Alphas, timer, duration);
    }

    /**
     * Uses the frame buffer's colour texture as a panel-sized square and draws one copy at the
     * lower-left point of each recorded cell. Only the first nonSelectablePanelsSize entries are
     * drawn.
     */
    private void drawNonSelectableArea() {
        // 選択パネル以外を暗転させる ======================================================================

        // TextureRegionを作成するために、FrameBufferのTextureを使う
        TextureRegion fade = this.fade;
        fade.setRegion(0, 0, pm.getPanelSize(), pm.getPanelSize());
        // Flips the region vertically, because the texture comes from a frame buffer.
        fade.flip(false, true);
        for (int i = 0; i < nonSelectablePanelsSize; i++) {
            Vector2 drawPos = nonSelectablePanels.get(i);
            SmartDrawer.draw(context.getBatch(), this.fade, Anchor.LOWERLEFT, (int) drawPos.x, (int) drawPos.y,
                    0f, 0.5f);
        }
    }
    /**
     * Scans every cell, column by column, and skips those where pm.is(1, ...) reports PANEL or
     * BOOST. The pixel positions of all other cells are written into the array, reusing existing
     * vectors before adding new ones.
     */
    private void getNonSelectablePanels() {
        for (int x = 0; x < pm.getWidth(); x++) {
            for (int y = 0; y < pm.getHeight(); y++) {
                if (pm.is(1, x, y, PanelType.PANEL) || pm.is(1, x, y, PanelType.BOOST)) {
                    continue;
                }

                // 配列の準備
                if (nonSelectablePanelsSize < nonSelectablePanels.size) {
                    nonSelectablePanels.get(nonSelectablePanelsSize).set(pm.panelToPointX(x), pm.panelToPointY(y));
                } else {
                    nonSelectablePanels.add(new Vector2(pm.panelToPointX(x), pm.panelToPointY(y)));
                }

                // Counted after the write, so the index always points to the next slot to fill.
                nonSelectablePanelsSize++;
            }
        }
    }
}
