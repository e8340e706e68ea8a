/*
 * Plays a dynamite blast on the panel map, driven by a timer that animate advances by each frame's
 * delta. initialize must run first: it stores the map, picks the stage from the large flag, and
 * builds the Spine drawers and a list of every map cell whose layer 1 holds a dynamite target
 * type. A small blast hits once, on the first frame with positive time. A large one plays the
 * cloud and dynamite first; past a fixed time its explosions animate, a RadialEffect is queued on
 * the EffectManager and the hit also reaches LEDs.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.scene.GameSceneHittable;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;

public class DynamiteEffect implements Effect {

    /** 爆破箇所の座標 */
    private int pointX;
    private int pointY;
    /**
     * Pixel center of the whole map, used only to place the skull cloud.
     */
    private int centerX;
    private int centerY;

    /**
     * Combo count passed unchanged to hitAround8.
     */
    int comboNum;


    /** コンテキスト */
    GameContext context;

    /** 自身を保持するScene */
    GameSceneHittable hittableScene;

    /** マップの参照 */
    PanelMap panelMap;

    /** フェーズ */
    Stage stage;

    /** 経過時間 */
    private float timer;

    /** 完了時にtrue */
    private boolean finished;

    /** 爆発が発生時にtrue */
    private boolean exploded;

    /** ダイナマイトエフェクト */
    private SpineDrawer fxSpineDynamite;

    /** 爆発エフェクト */
    private SpineDrawer fxSpineExplosion;

    /** サブ爆発エフェクト */
    private Array<SpineDrawer> fxSpineSubExplosions;

    /** ドクロ雲 */
    private SpineDrawer fxSpineSkullCloud;

    /**
     * The stage is chosen in initialize and never changed afterwards, so a small blast finishes at
     * the end of FIRST_EXPLOSION and never enters SECOND_EXPLOSION.
     */
    private enum Stage {
        /** 爆発リング */
        FIRST_EXPLOSION {
            @Override
            public float getEffectTime() {
                return 0.59999996f;
            }
        },

        /** 雲発生、パネル落ち、爆発発生 */
        SECOND_EXPLOSION {
            @Override
            public float getEffectTime() {
                return 2.0666666f;
            }
        },;

        /**
         * Length of the stage in the units of timer, which sums the delta values given to animate;
         * once timer exceeds it the effect reports finished.
         */
        public abstract float getEffectTime();
    }

    /**
     * One recorded map cell, in panel indices, that draw repaints while the effect runs.
     */
    private class BrokenPanel {
        int x, y;

        public void initialize(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /** ブロックなどが破壊された座標 */
    private int            brokenPanelsSize = 0;
    /**
     * Reused pool: an entry is appended only when brokenPanelsSize reaches the array size, and
     * initialize resets the count to 0, so only the first brokenPanelsSize entries are live.
     */
    private Array<BrokenPanel> brokenPanels = new Array<BrokenPanel>();

    /**
     * インスタンス生成
     */
    public DynamiteEffect() {
        super();

        fxSpineSubExplosions = new Array<SpineDrawer>();
    }

    /**
     * 初期化
     * @param context Context
     * @param hittableScene ダイナマイトコールバック
     * @param pointX 動作座標 x
     * @param pointY 動作座標 y
     * @param large 超巨大なダイナマイト化
     * @param comboNum コンボ数
     */
    public void initialize(GameContext context, GameSceneHittable hittableScene, int pointX, int pointY, boolean large, int comboNum) {
        // Every field read by animate and draw is set here, so an instance handed out again by
        // EffectManager.getEffect must be initialized before it is played.
        this.context  = context;

        PanelMap panelMap = context.getGameState().getPanelMap();

        this.panelMap = panelMap;

        this.hittableScene = hittableScene;
        this.pointX = pointX;
        this.pointY = pointY;

        // With mapX 40, width 8 and panelSize 64, centerX is 40 + 8 * 64 / 2 = 296.
        centerX = panelMap.getMapX() + panelMap.getWidth() * panelMap.getPanelSize() / 2;
        centerY = panelMap.getMapY() + panelMap.getHeight() * panelMap.getPanelSize() / 2;

        this.comboNum = comboNum;

        // Per-run state is reset because EffectManager puts finished instances back into its pool
        // for reuse.
        brokenPanelsSize = 0;
        fxSpineSubExplosions.clear();

        finished = false;
        exploded = false;
        timer = 0f;

        // A large dynamite skips the first stage and goes straight to the cloud-and-blast stage.
        if (large) {
            stage = Stage.SECOND_EXPLOSION;
        } else {
            stage = Stage.FIRST_EXPLOSION;
        }

        fxSpineDynamite = new SpineDrawer(context.getSpineData().getFxDynamite());
        fxSpineDynamite.setPosition(pointX + panelMap.getPanelSize() / 2, pointY + panelMap.getPanelSize() / 2);

        // The skull cloud is created only for SECOND_EXPLOSION, the only stage in which animate
        // and draw use it.
        switch(stage) {
        case FIRST_EXPLOSION:
            break;
        case SECOND_EXPLOSION:
            initializeClouds();
            break;
        }

        // Runs for both stages, so the broken-cell list and sub-explosions are built even for a
        // small blast, though only SECOND_EXPLOSION animates and draws the sub-explosions.
        initializeExplosions();
    }

    /**
     *  1フレームの間の処理を行う
     *  @param delta フレーム時間
     */
    @Override
    public void animate(float delta) {
        timer += delta;

        switch(stage) {
        case FIRST_EXPLOSION:
            fxSpineExplosion.update(delta);
            // Finishing and exploding are checked separately, so a first frame longer than the
            // stage time both fires the hit and ends the effect.
            if (timer > stage.getEffectTime()) {
                finished = true;
            }
            // Fires once, on the first frame with a positive delta; a zero delta leaves timer at 0
            // and delays the hit.
            if (timer > 0f && !exploded) {
                exploded = true;
                doExplosion(false);
            }
            break;
        case SECOND_EXPLOSION:
            if (timer > stage.getEffectTime()) {
                finished = true;
            }
            // Cloud and dynamite animate from the start, while the explosion Spines stay frozen
            // until timer passes the threshold below.
            fxSpineSkullCloud.update(delta);
            fxSpineDynamite.update(delta);
            if (timer > 1.4666666f) {
                fxSpineExplosion.update(delta);

                for (int i = 0; i < fxSpineSubExplosions.size; i ++) {
                    fxSpineSubExplosions.get(i).update(delta);
                }

                if (!exploded) {
                    // The exploded flag keeps the radial effect and the hit to a single time even
                    // though this branch runs on every later frame.
                    exploded = true;

                    EffectManager effectManager = context.getGameState().getEffectManager();

                    // Taken from the manager's pool and queued with playEffect, so it starts on
                    // the manager's next animate rather than inside the loop now animating this
                    // effect.
                    RadialEffect re = effectManager.getEffect(RadialEffect.class);
                    re.initialize(context, context.getGameState(), panelMap.pointToPanelX(pointX), panelMap.pointToPanelY(pointY), PanelType.PANEL, new SpecialEffect(BoostType.DYNAMITE));
                    effectManager.playEffect(re);

                    // The large blast passes true so LEDs are hit as well.
                    doExplosion(true);
                }
            }
            break;
        }
    }

    /**
     * 1フレームの間の描画処理を行う
     */
    @Override
    public void draw() {
        // Each recorded cell is painted empty, and its layer-1 panel is drawn back only if one
        // still exists, so a cell whose panel is gone shows as empty.
        for (int i = 0; i < brokenPanelsSize; i ++) {
            BrokenPanel bp = brokenPanels.get(i);
            panelMap.drawEmpty(bp.x, bp.y);
            if (panelMap.panelExists(1, bp.x, bp.y)) {
                panelMap.drawPanel(1, bp.x, bp.y);
            }
        }

        // Later draw calls appear over earlier ones, so in the large mode the skull cloud ends up
        // on top.
        switch(stage) {
        case FIRST_EXPLOSION:
            fxSpineExplosion.draw(context.getBatch());
            break;
        case SECOND_EXPLOSION:
            // Converts the dynamite's pixel center back to panel indices and paints that cell
            // empty before drawing the dynamite over it.
            panelMap.drawEmpty(panelMap.pointToPanelX((int)fxSpineDynamite.getPosX()), panelMap.pointToPanelY((int)fxSpineDynamite.getPosY()));
            fxSpineDynamite.draw(context.getBatch());
            fxSpineExplosion.draw(context.getBatch());
            for (int i = 0; i < fxSpineSubExplosions.size; i ++) {
                fxSpineSubExplosions.get(i).draw(context.getBatch());
            }
            fxSpineSkullCloud.draw(context.getBatch());
            break;
        }

    }

    /**
     * 完了判定
     * @return エフェクト完了でtrue
     */
    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * 爆発
     * @param hitLeds LED攻撃を行う
     */
    public void doExplosion(boolean hitLeds) {
        // Converts the pixel point to panel indices and hits the eight cells around it.
        GameSceneHittable.hitAround8(panelMap.pointToPanelX(pointX), panelMap.pointToPanelY(pointY), panelMap, context.getGameState(), hittableScene, true, 1, comboNum);

        // Within this class only the large mode passes true.
        if (hitLeds) {
            GameSceneHittable.hitLeds(panelMap, context.getGameState(), hittableScene, true, 1);
        }

        SmartSE.get().play(SmartSE.ListSE.DYNAMITE);
    }

    private void initializeClouds() {
        fxSpineSkullCloud = new SpineDrawer(context.getSpineData().getFxDynamiteEnd());
        // Centered on the map rather than on the blast point.
        fxSpineSkullCloud.setPosition(centerX, centerY);
    }

    private void initializeExplosions() {
        fxSpineExplosion = new SpineDrawer(context.getSpineData().getFxDynamiteIn());
        fxSpineExplosion.setPosition(pointX + panelMap.getPanelSize() / 2, pointY + panelMap.getPanelSize() / 2);

        // Scans every cell of the map, not only the blast's neighbours; a cell matching more than
        // one listed type is recorded once per match.
        for (int i = 0; i < panelMap.getWidth(); i ++) {
            for (int j = 0; j < panelMap.getHeight(); j ++) {
                for (int k = 0; k < GameSceneHittable.dynamiteTargetTypes.length; k ++) {
                    if (panelMap.is(1, i, j, GameSceneHittable.dynamiteTargetTypes[k])) {
                        if (brokenPanels.size <= brokenPanelsSize) {
                            brokenPanels.add(new BrokenPanel());
                        }
                        brokenPanels.get(brokenPanelsSize).initialize(i, j);
                        brokenPanelsSize ++;

                        SpineDrawer sd = new SpineDrawer(context.getSpineData().getFxDynamiteIn());
                        // Converts the cell indices to pixels and adds half a panel to center the
                        // sub-explosion on the cell.
                        sd.setPosition(panelMap.panelToPointX(i) + panelMap.getPanelSize() / 2, panelMap.panelToPointY(j) + panelMap.getPanelSize() / 2);
                        fxSpineSubExplosions.add(sd);
                    }
                }
            }
        }
    }

    /**
     * 画面の歪み描画
     * @param params Effectに関連するパラメータ
     */
    public void drawDistortion(AnimationParams params) {
        // Nothing is drawn when alpha is negative or the params are hidden.
        if (params.alpha < 0f || !params.visible) {
            return;
        }

        // Interpolation.linear is not clamped, so flow keeps growing past 360 as timer rises;
        // timer 0.5 gives about 180, and since the sine repeats every 360 the wave keeps
        // scrolling.
        float flow = Interpolation.linear.apply(0f, 360f, timer / 0.99999994f);

        int height = params.texture.getRegionHeight();
        int width = params.texture.getRegionWidth();

        int startY = Anchor.CENTER.getBottomLeftY((int)params.pos.y, height);

        for (int i = 0; i < height; i ++) {
            // Each row shifts sideways by up to 20 pixels along a sine that advances 2 degrees per
            // row; with flow 90, row 0 gets 20 * sin(90°) = 20.
            int posX = (int) (20.0 * Math.sin(Math.toRadians(2 * i + flow)));

            // Draws a one-pixel-high slice; screen row startY + i takes region row height - 1 - i,
            // so the bottom screen row shows the region's last row.
            SmartDrawer.draw(context.getBatch(), params.texture.getTexture(),
                             Anchor.CENTER,
                             (int)params.pos.x + posX, startY + i,
                             params.texture.getRegionX(), params.texture.getRegionY() + height - 1 - i,
                             width, 1,
                             params.alpha);
        }
    }
}
