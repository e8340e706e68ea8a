/*
 * Animates the use of a panel-swapping item for three item kinds. The four-argument initialize
 * prepares MAGIC_HAND as one Spine animation on a cell. The six-argument one prepares SIDE_CHANGE
 * or FREE_CHANGE from two pixel positions, building sprite parameters for both panels and setting
 * the shared USE stage time to the item's frame count. animate adds delta to timer and calls the
 * item's routine, which samples Transition tables through TransitionManager to set scale, alpha
 * and position; draw renders from those values. finished follows the end of fxSpine, or is set at
 * once when there is none.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.spine.SpineDrawer;

/**
 * パネル入れ替えタイプのアイテムが発動したときのエフェクト
 *
 */
public class UseTurningItemEffect implements Effect {

    PanelMap pm;

    GameContext context;

    private TurningItem turningItem;
    /**
     * 1 when the first x is less than the second x, otherwise 0; picks which way animateSideSwap
     * moves each element.
     */
    private int sideSwapDirection;
    private Stage stage;
    private float timer;
    private boolean finished;

    private AnimationParams firstPanel;
    private AnimationParams secondPanel;
    private AnimationParams sideSwapGreen;
    private AnimationParams sideSwapOrange;
    private AnimationParams frameAqua;
    private AnimationParams frameGreen;
    private AnimationParams frameOrange;
    /**
     * Set for MAGIC_HAND and FREE_CHANGE; while null, animate marks the effect finished on its
     * first call.
     */
    private SpineDrawer fxSpine;

    // SideSwap

    /* 1フレーム = 1/30秒 */
    static final Transition[] useSideSwapAlphas = { new Transition(1f, 4), new Transition(1f, 0f, 2),
            new Transition(0f, 8), };

    /**
     * Here and in useSideSwapAlphas the trailing counts add up to 14 (4+2+8, 6+8), the same 14
     * frames as the 0.46666664 s SIDE_CHANGE effect time at 30 per second.
     */
    static final Transition[] useSideSwapNotChangedScalesX = { new Transition(1f, 0f, 6),
            new Transition(0f, 8), };

    /**
     * animateSideSwap adds or subtracts the value sampled from this table to each initial x, so
     * elements shift by up to the 76 given here; counts 6+8 = 14.
     */
    static final Transition[] useSideSwapMovesX = { new Transition(0, 76f, 6), new Transition(76f, 8), };

    /**
     * Multiplied by the panel fit scale in animateSideSwap; counts 6+3+3+1+1 = 14, again matching
     * the SIDE_CHANGE time.
     */
    static final Transition[] useSideSwapPanelScales = { new Transition(1f, 6),
            new Transition(1f, 1.2f, 3), new Transition(1.2f, 1f, 3), new Transition(1f, 0.95f, 1),
            new Transition(0.95f, 1f, 1), };

    // FreeSwap

    /* 1フレーム = 1f/30f秒 */
    static final Transition[] useFreeSwapPanelScales = { new Transition(1f, 1.2f, 8),
            new Transition(1.2f, 1f, 8), new Transition(1f, 0.9f, 2), new Transition(0.9f, 1f, 2),
            new Transition(1f, 0.95f, 1), new Transition(0.95f, 1f, 1), };

    /**
     * 演出中のステージ情報。 effectTime がラベルの時間情報
     */
    private enum Stage {
        USE { /* 使用演出 */
        };

        /**
         * Enum constants are single shared instances, so a value stored through setEffectTime
         * stays on USE for every later effect. 0.9 applies only until setEffectTime is first
         * called.
         */
        float effectTime = 0.9f;

        public float getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(float effectTime) {
            this.effectTime = effectTime;
        }
    };

    /**
     * 演出の初期化
     *
     * @param context
     * @param x
     *            対象のx座標 マップサイズなどの調整は前段階で実行済み
     * @param y
     *            対象のy座標 マップサイズなどの調整は前段階で実行済み
     * @param item
     *            使用するアイテム
     */
    public void initialize(GameContext context, int x, int y, TurningItem item) {
        this.context = context;
        turningItem = item;
        pm = context.getGameState().getPanelMap();

        stage = Stage.USE; // 使用演出スタート
        timer = 0f; // タイマーをリセット
        sideSwapDirection = 0;
        finished = false;
        // Cleared so that any item other than MAGIC_HAND leaves no Spine animation, which makes
        // animate set finished at once; firstPanel and secondPanel are not built in this overload.
        fxSpine = null;

        // アクティブにするアイテム種類ごとの処理
        switch (item) {
        case MAGIC_HAND:
            fxSpine = new SpineDrawer(context.getSpineData().getFxMagicHand());
            // Centres the animation on the cell: x 160 with panel size 80 gives 200.
            fxSpine.setPosition(x + (pm.getPanelSize() / 2), y + (pm.getPanelSize() / 2));
            break;
        }
    }

    /**
     * 演出の初期化
     *
     * @param context
     * @param x
     *            対象のx座標 マップサイズなどの調整は前段階で実行済み
     * @param y
     *            対象のy座標 マップサイズなどの調整は前段階で実行済み
     * @param item
     *            使用するアイテム
     * @param second
     *            2番目のx座標 マップサイズなどの調整は前段階で実行済み
     * @param secondY
     *            2番目のy座標 マップサイズなどの調整は前段階で実行済み
     */
    public void initialize(GameContext context, int x, int y, TurningItem item, int second, int secondY) {
        this.context = context;
        turningItem = item;
        pm = context.getGameState().getPanelMap();

        stage = Stage.USE; // 使用演出スタート
        timer = 0f; // タイマーをリセット
        sideSwapDirection = 0;
        finished = false;

        // アクティブにするアイテム種類ごとの処理
        switch (item) {
        case SIDE_CHANGE:
            // Example: x 160 and second 240 give 1; an equal or larger x gives 0.
            sideSwapDirection = x < second ? 1 : 0;
            // initializeSideSwap must run first, because checkSideIsPanel writes the visible flags
            // of the objects it creates.
            initializeSideSwap(x, y);
            checkSideIsPanel(pm.pointToPanelX(x), pm.pointToPanelY(y));
            // 14 frames of 1/30 s: 14 / 30 ≈ 0.4667 s, stored on the shared USE constant.
            stage.setEffectTime(0.46666664f); // とりあえず、14フレーム
            break;
        case FREE_CHANGE:
            initializeFreeSwap(x, y, second, secondY);
            // 22 frames, the sum 8+8+2+2+1+1 of useFreeSwapPanelScales: 22 / 30 ≈ 0.7333 s.
            stage.setEffectTime(0.7333333f); // とりあえず、22フレーム
            break;
        }
        // Runs for both items after the switch, giving each swap path the two panel sprites it
        // animates.
        initializePanel(x, y, second, secondY);
    }

    /**
     * 使用演出を動かす
     *
     * @param delta
     *            更新間隔
     */
    @Override
    public void animate(float delta) {
        timer += delta;

        // Checked before the per-item work, which still runs on the frame that sets finished;
        // nothing in animate turns it back to false.
        if (fxSpine == null || fxSpine.isFinish()) {
            finished = true;
        }

        switch (stage) {
        case USE:
            // SIDE_CHANGE moves only the sprite parameters, while the other two first advance
            // fxSpine by the real delta.
            switch (turningItem) {
            case SIDE_CHANGE:
                animateSideSwap();
                break;
            case FREE_CHANGE:
                if(fxSpine != null)fxSpine.update(delta);
                animateFreeSwap();
                break;
            case MAGIC_HAND:
                if(fxSpine != null)fxSpine.update(delta);
                break;
            }
            break;
        }

    }

    /**
     * 使用演出の描画
     */
    @Override
    public void draw() {
        // Layers follow call order: Spine first, then the empty cell and overlay at both starting
        // cells, then the moving panel textures on top.
        switch (turningItem) {
        case FREE_CHANGE:
            if(fxSpine != null) fxSpine.draw(context.getBatch());
            // Cells come from initPos, not pos, so they stay on the two starting cells while the
            // sprites travel.
            pm.drawEmpty(pm.pointToPanelX((int) firstPanel.initPos.x), pm.pointToPanelY((int) firstPanel.initPos.y));
            pm.drawEmpty(pm.pointToPanelX((int) secondPanel.initPos.x), pm.pointToPanelY((int) secondPanel.initPos.y));
            pm.drawOverlay(pm.pointToPanelX((int) firstPanel.initPos.x), pm.pointToPanelY((int) firstPanel.initPos.y));
            pm.drawOverlay(pm.pointToPanelX((int) secondPanel.initPos.x), pm.pointToPanelY((int) secondPanel.initPos.y));
            drawTexture(firstPanel);
            drawTexture(secondPanel);
            break;
        case MAGIC_HAND:
            if(fxSpine != null) fxSpine.draw(context.getBatch());
            break;
        }
    }
    @Override
    public boolean isFinished() {
        return finished;
    }


    /**
     * スプライト用テクスチャー描画メソッド
     *
     * @param ap
     *            描画するスプライトの拡大率情報
     */
    public void drawTexture(AnimationParams ap) {

        // Negative alpha or a hidden sprite skips drawing; alpha 0 still reaches drawScale.
        if (ap.alpha < 0) {
            return;
        }

        if (!ap.visible) {
            return;
        }

        SmartDrawer.drawScale(context.getBatch(), ap.texture, Anchor.CENTER, (int) ap.pos.x, (int) ap.pos.y, ap.scale.x,
                ap.scale.y, ap.rotation, ap.clockWise, ap.alpha);
    }

    /**
     * スプライト用テクスチャ描画メソッド
     *
     * @param ap
     *            描画するスプライトの拡大率情報
     */
    public void drawTextureWithAnchor(AnimationParams ap, Anchor a) {

        // Same checks as drawTexture; only the anchor comes from the caller instead of CENTER.
        if (ap.alpha < 0) {
            return;
        }

        if (!ap.visible) {
            return;
        }

        SmartDrawer.drawScale(context.getBatch(), ap.texture, a, (int) ap.pos.x, (int) ap.pos.y, ap.scale.x, ap.scale.y,
                ap.rotation, ap.clockWise, ap.alpha);
    }

    /**
     * 2つのパネルの絵を読み込み
     *
     * @param x
     * @param y
     * @param second
     * @param secondY
     */
    private void initializePanel(int x, int y, int second, int secondY) {
        // 対象パネルの種類を取得
        int firstX = pm.pointToPanelX(x); // 1つ目のパネルのマップ上x座標
        int firstY = pm.pointToPanelY(y); // 1つ目のパネルのマップ上y座標
        int secondX = pm.pointToPanelX(second); // 2つ目のパネルのマップ上x座標
        int secondY2 = pm.pointToPanelY(secondY); // 2つ目のパネルのマップ上y座標

        // Fits the panel-face region to the map's cell size, e.g. panel size 80 over a 160-wide
        // region gives 0.5. Both sprites are centred by adding half a panel to each point
        // coordinate.
        float scale = (float) pm.getPanelSize() / (float) context.getAnimationData().getPanelFaces()[0].getRegionWidth();

        // パネルを読み込み
        firstPanel = new AnimationParams(x + pm.getPanelSize() / 2, y + pm.getPanelSize() / 2, scale, scale);
        // Texture taken from layer 1 at the cell, the same layer the arrow check below reads.
        firstPanel.setTexture(
                pm.getPanelGraphic(1, firstX, firstY, null, true));

        secondPanel = new AnimationParams(second + pm.getPanelSize() / 2, secondY + pm.getPanelSize() / 2, scale, scale);
        secondPanel.setTexture(
                pm.getPanelGraphic(1, secondX, secondY2, null, true));

        // 読み込んだパネルが矢印パネルの場合
        if (pm.getPanelType(1, firstX, firstY) == PanelType.PANEL && pm
                .getSpecialEffect(1, firstX, firstY) != null) {
            int direction = pm.getSpecialEffect(1, firstX, firstY).getDirection();
            // (4 - direction) % 4 maps 0→0, 1→3, 2→2, 3→1, so direction 1 gives clockWise 3.
            firstPanel.setClockWise((4 - direction) % 4);
        }
        if (pm.getPanelType(1, secondX, secondY2) == PanelType.PANEL && pm
                .getSpecialEffect(1, secondX, secondY2) != null) {
            int direction = pm.getSpecialEffect(1, secondX, secondY2).getDirection();
            secondPanel.setClockWise((4 - direction) % 4);
        }
    }

    /**
     * サイドチェンジの場合の変数初期化を行う
     *
     * @param x
     * @param y
     */
    private void initializeSideSwap(int x, int y) {

        // Green and orange overlays start at the cell centre shifted 50 in y.
        sideSwapGreen = new AnimationParams(x + pm.getPanelSize() / 2, y + pm.getPanelSize() / 2 + 50, 1f, 1f);
        sideSwapOrange = new AnimationParams(x + pm.getPanelSize() / 2, y + pm.getPanelSize() / 2 + 50, 1f, 1f);

        frameAqua = new AnimationParams(x + pm.getPanelSize() / 2, y + pm.getPanelSize() / 2, 1f, 1f);
        frameAqua.setTexture(context.getAnimationData().getTurningItemFx()[7]);

        // With x 160 and panel size 80, frameGreen sits at 240 (right edge), frameOrange at 160 (x
        // − 80 + 80, left edge) and frameAqua at the centre, 200.
        frameGreen = new AnimationParams(x + pm.getPanelSize(), y + pm.getPanelSize() / 2, 1f, 1f);
        frameGreen.setTexture(context.getAnimationData().getTurningItemFx()[8]);

        frameOrange = new AnimationParams(x - pm.getPanelSize() + pm.getPanelSize(), y + pm.getPanelSize() / 2, 1f,
                1f);
        frameOrange.setTexture(context.getAnimationData().getTurningItemFx()[9]);
    }

    /**
     * フリーチェンジ変数初期化
     *
     * @param x
     * @param y
     * @param secondX
     * @param secondY
     */
    private void initializeFreeSwap(int x, int y, int secondX, int secondY) {
        fxSpine = new SpineDrawer(context.getSpineData().getFxChange2());
        // The Spine animation goes halfway between the two points; integer division truncates
        // toward zero, e.g. x 160 and secondX 320 give 240.
        fxSpine.setPosition(x + (secondX - x)/2, y + (secondY - y)/2);
    }

    /**
     * サイドチェンジのアニメーション実行メソッド
     */
    private void animateSideSwap() {

        float effectTime = stage.getEffectTime();

        // The sampled value is relative, so multiplying by the fit scale gives the drawn size,
        // e.g. 1.2 × 0.5 = 0.6.
        float scale = (float)pm.getPanelSize()/ (float)context.getAnimationData().getPanelFaces()[0].getRegionWidth();
        float panelScale = TransitionManager.getTransition(useSideSwapPanelScales, timer, effectTime) * scale;

        firstPanel.scale.set(panelScale, panelScale);
        secondPanel.scale.set(panelScale, panelScale);

        // Frames and the green and orange overlays sample the same table at the same time, so all
        // five share one alpha.
        float frameScale = TransitionManager.getTransition(useSideSwapAlphas, timer, effectTime);
        frameAqua.alpha = frameScale;
        frameGreen.alpha = frameScale;
        frameOrange.alpha = frameScale;

        frameScale = TransitionManager.getTransition(useSideSwapAlphas, timer, effectTime);
        sideSwapGreen.alpha = frameScale;
        sideSwapOrange.alpha = frameScale;

        // 左に移動
        if (sideSwapDirection == 0) {
            // Direction 0: firstPanel and frameAqua move left and secondPanel right by the same
            // sampled offset, so the two panels cross. The green pieces narrow in x while
            // sideSwapOrange slides left and frameOrange right.
            sideSwapGreen.scale.x = TransitionManager.getTransition(useSideSwapNotChangedScalesX, timer, effectTime);
            sideSwapGreen.pos.x = sideSwapGreen.initPos.x
                    + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
            sideSwapOrange.pos.x = sideSwapOrange.initPos.x
                    - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);

            frameGreen.scale.x = TransitionManager.getTransition(useSideSwapNotChangedScalesX, timer, effectTime);
            frameOrange.pos.x = frameOrange.initPos.x
                    + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);

            secondPanel.pos.x = secondPanel.initPos.x
                    + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
            frameAqua.pos.x = frameAqua.initPos.x - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);

            firstPanel.pos.x = firstPanel.initPos.x
                    - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
        } else if (sideSwapDirection == 1) { // 右に移動
            // Direction 1 mirrors this: the orange pieces narrow, firstPanel and frameAqua move
            // right, and secondPanel and frameGreen move left.
            sideSwapOrange.scale.x = TransitionManager.getTransition(useSideSwapNotChangedScalesX, timer, effectTime);
            sideSwapOrange.pos.x = sideSwapOrange.initPos.x
                    - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
            sideSwapGreen.pos.x = sideSwapGreen.initPos.x
                    + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);

            frameOrange.scale.x = TransitionManager.getTransition(useSideSwapNotChangedScalesX, timer, effectTime);
            frameGreen.pos.x = frameGreen.initPos.x
                    - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);

            secondPanel.pos.x = secondPanel.initPos.x
                    - TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
            frameAqua.pos.x = frameAqua.initPos.x + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
            firstPanel.pos.x = firstPanel.initPos.x
                    + TransitionManager.getTransition(useSideSwapMovesX, timer, effectTime);
        }

    }

    /**
     * フリーチェンジのアニメーション実行メソッド
     */
    private void animateFreeSwap() {
        float effectTime = stage.getEffectTime();

        float scale = (float)pm.getPanelSize()/ (float)context.getAnimationData().getPanelFaces()[0].getRegionWidth();
        float panelScale = TransitionManager.getTransition(useFreeSwapPanelScales, timer, effectTime) * scale;

        firstPanel.scale.set(panelScale, panelScale);
        secondPanel.scale.set(panelScale, panelScale);

        // 0.5333333 s is 16 frames, the end of the 8+8 grow-and-shrink entries; from then on each
        // sprite sits exactly on the other's start.
        if (timer > 0.5333333f) { // 一定時間経過で位置を入れ替える
            // cpy gives pos its own vector, so later changes to pos cannot move the stored
            // initPos.
            firstPanel.pos = secondPanel.initPos.cpy();
            secondPanel.pos = firstPanel.initPos.cpy();
        } else {
            // Vector2.interpolate changes pos in place, moving it the fraction timer / effectTime
            // of the remaining way, e.g. about 0.27 at 0.2 s of 0.7333 s.
            firstPanel.pos = firstPanel.pos.interpolate(secondPanel.initPos, timer / effectTime, Interpolation.linear).cpy();
            secondPanel.pos = secondPanel.pos.interpolate(firstPanel.initPos, timer / effectTime, Interpolation.linear).cpy();
        }
    }

    /**
     * 隣がパネルでない場合は横の演出を非表示にする
     *
     * @param firstX
     * @param firstY
     */
    private void checkSideIsPanel(int firstX, int firstY) {
        int sideLeft = firstX - 1;
        int sideRight = firstX + 1;

        // No PANEL-type panel on the left, or a column off the left edge, hides the orange overlay
        // and frame.
        if (sideLeft < 0 || !pm.panelExists(1, sideLeft, firstY)
                || pm.getPanelType(1, sideLeft, firstY) != PanelType.PANEL) {
            sideSwapOrange.visible = false;
            frameOrange.visible = false;

        }
        // Likewise a missing or non-PANEL right neighbour hides the green pieces.
        if (sideRight >= pm.getHeight() || !pm.panelExists(1, sideRight, firstY)
                || pm.getPanelType(1, sideRight, firstY) != PanelType.PANEL) {
            sideSwapGreen.visible = false;
            frameGreen.visible = false;
        }
    }
}
