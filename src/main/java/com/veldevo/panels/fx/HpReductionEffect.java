package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;

/**
 * Every override only forwards to ParabolicEffect, so behaviour is identical. The class provides a
 * separate type that can be requested and told apart by class.
 */
public class HpReductionEffect extends ParabolicEffect {


    /**
     * エフェクトの初期化処理
     * @param context GameContext
     * @param panelMap PanelMap
     * @param panelX int
     * @param panelY int
     * @param afterPanelType PanelType
     */
    @Override
    public void initialize(GameContext context,
                           PanelMap panelMap,
                           int panelX,
                           int panelY,
                           PanelType afterPanelType) {
        super.initialize(context, panelMap, panelX, panelY, afterPanelType);
    }

    /**
     * エフェクトのアニメーション更新処理
     * @param deltaTime float
     */
    @Override
    public void animate(float deltaTime) {
        super.animate(deltaTime);
    }

    /**
     * 必要な場所にエフェクトを描画する
     */
    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public boolean isFinished() {
        return super.isFinished();
    }

}
