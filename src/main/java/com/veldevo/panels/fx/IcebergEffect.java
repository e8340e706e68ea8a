/*
 * Freezes one panel cell. The first animate call plays a RadialEffect prepared in initialize and
 * switches the map panel's draw type to GRILLE. While the cell still holds a PANEL with colour 0
 * to 9, draw paints a wobbling ice face chosen by the remaining HP. The effect works on the map
 * through pm and on the effect manager through effectManager, and it ends once its accumulated
 * time passes 0.2 s.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;

/**
 * パネル凍結エフェクトのクラス
 */
public class IcebergEffect implements Effect {

    private static final float EFFECT_TIME = 0.2f;
    private static final float SCALE_EFFECT_TIME = 0.2f;

    // パネルをぷるぷるさせる拡大率の変化
    static final Transition[] panelScales = new Transition[]{
            new Transition(1.0f, 1.05f, 1),
            new Transition(1.05f, 0.95f, 2),
            new Transition(0.95f, 1.03f, 1),
            new Transition(1.03f, 1.0f, 1),
            new Transition(1.0f, 25)
    };

    // パネル揺らし演出の震わせ
    static final Transition[] panelMovesX = new Transition[]{
            new Transition(0.0f, 2.0f, 1),
            new Transition(2.0f, -4.0f, 3), new Transition(-4.0f, 3.0f, 2),
            new Transition(3.0f, -2.0f, 2), new Transition(-2.0f, 0.0f, 1),
            new Transition(0.0f, 21)
    };

    // エフェクトの進行時間
    float timer;

    // コンテキスト
    GameContext context;

    // エフェクト表示位置
    int x, y;
    int frozenPanelX, frozenPanelY;
    int panelColor;

    // パネルマップ
    PanelMap pm;

    // 凍結エフェクト
    RadialEffect radialEffect;

    EffectManager effectManager;

    // フリーズさせるか否か
    boolean doFrozen;

    // 凍結パネル
    Panel frozenPanel;

    /**
     * エフェクトの初期化処理
     *
     * @param context
     * @param x
     * @param y
     * @param pX
     * @param pY
     */
    public void initialize(GameContext context, int x, int y, int pX, int pY) {
        this.context = context;
        pm = context.getGameState().getPanelMap();
        effectManager = context.getGameState().getEffectManager();

        radialEffect = null;

        // エフェクトの進行時間(0~)
        timer = 0;

        // エフェクトの表示位置
        this.x = x;
        this.y = y;

        // 凍らせるかのフラグ
        this.doFrozen = false;

        // 凍らせるパネルの座標
        this.frozenPanelX = pX;
        this.frozenPanelY = pY;

        // 凍ったパネルのカラーを登録
        if (pm.getPanelType(1, this.frozenPanelX, this.frozenPanelY) == PanelType.GRILLE) {
            this.panelColor = pm.getPanelChildColor(1, this.frozenPanelX, this.frozenPanelY);
        } else if (pm.getPanelType(1, this.frozenPanelX, this.frozenPanelY) == PanelType.PANEL) {
            this.panelColor = pm.getPanelColor(1, this.frozenPanelX, this.frozenPanelY);
        }

        radialEffect = effectManager.getEffect(RadialEffect.class);
        radialEffect.initialize(context, context.getGameState(), this.frozenPanelX, this.frozenPanelY, PanelType.GRILLE, null);

        frozenPanel = pm.getPanels()[1][this.frozenPanelX][this.frozenPanelY];
    }

    @Override
    public void animate(float deltaTime) {

        // 継続時間を更新
        timer += deltaTime;

        // doFrozen is cleared in initialize and set here, so the radial burst is played and the
        // draw type is changed only on the first frame.
        if (!doFrozen) {
            effectManager.playEffect(radialEffect);
            doFrozen = true;

            if (frozenPanel != null) frozenPanel.setDrawPanelType(PanelType.GRILLE);
        }
    }

    @Override
    public void draw() {
        // Draws only while layer 1 still reports PANEL and panelColor is between 0 and 9. The cell
        // is first repainted empty so the shaking ice face replaces the normal one.
        if (pm.is(1, frozenPanelX, frozenPanelY, PanelType.PANEL) && panelColor != -1 && panelColor < 10) {

            // まず通常のパネル
            pm.drawEmpty(frozenPanelX, frozenPanelY);

            // パネルの凍った演出
            float panelScaleTime = TransitionManager.getTransition(panelScales, timer);
            int panelOffsetXTime = (int) TransitionManager.getTransition(panelMovesX, timer);

            //読み込み可能な個数を上回っていた場合は最大値で当てはめる
            int hpCount = Math.min(pm.getPanelHp(1, frozenPanelX, frozenPanelY), context.getAnimationData().getGrille().length - 1);
            int panelSize = pm.getPanelSize();

            // 残りＨＰに応じた凍ったパネルの表示
            PolygonSpriteBatch batch = context.getBatch();
            // hpCount is capped at the grille table length minus one and used as hpCount - 1, so
            // HP 3 picks column 2 and the HP must be at least 1. The scale steps through 1.0,
            // 1.05, 0.95, 1.03 and back to 1.0, and the x offset through 0, 2, -4, 3, -2 and 0 as
            // the timer grows.
            TextureRegion region = context.getAnimationData().getPanelFacesIce()[panelColor][hpCount - 1];
            SmartDrawer.drawScale(batch,
                    region,
                    Anchor.CENTER,
                    pm.panelToPointX(frozenPanelX) + (panelSize / 2) + panelOffsetXTime,
                    pm.panelToPointY(frozenPanelY) + (panelSize / 2),
                    panelScaleTime,
                    panelScaleTime);
        }
    }

    @Override
    public boolean isFinished() {
        // With a steady 1/30 s deltaTime, the timer passes 0.2 s after about seven animate calls.
        return timer > EFFECT_TIME;
    }
}
