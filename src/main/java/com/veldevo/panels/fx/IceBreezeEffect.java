/*
 * Plays the full-area ice spine at the given point and, when the spine ends, can hand off to a
 * panel-freezing IcebergEffect before reporting itself finished. initialize must run first: it
 * takes the IcebergEffect from the effect manager and initializes it at once, but that effect is
 * played only later.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineDrawer;

public class IceBreezeEffect implements Effect {

    //エフェクト終了フラグ
    private boolean finished;
    //コンテキスト
    private GameContext context;
    //エフェクトの表示座標
    private int fxX, fxY;

    SpineDrawer fxIceOn2;

    boolean doFreeze;
    IcebergEffect iceBergEffect;

    float timer;

    public void initialize(GameContext context, int pXToPoint, int pYToPoint, int pX, int pY, boolean doFrozen) {

        this.context = context;
        this.fxX = pXToPoint;
        this.fxY = pYToPoint;
        this.doFreeze = doFrozen;
        finished = false;

        // 全体の大枠演出を作る
        fxIceOn2 = new SpineDrawer(context.getSpineData().getFxIceOn2());
        fxIceOn2.setPosition(fxX, fxY);

        // パネルの凍結処理
        iceBergEffect = context.getGameState().getEffectManager().getEffect(IcebergEffect.class);
        iceBergEffect.initialize(context, fxX, fxY, pX, pY);
    }

    @Override
    public void animate(float deltaTime) {
        fxIceOn2.update(deltaTime);
        // finished is set on the same frame the spine ends, so the freeze starts as this effect
        // stops; without doFreeze the prepared iceberg effect is never played.
        if (fxIceOn2.isFinish()) {

            //凍結指定がある場合のみパネルを凍らせる
            if (doFreeze) {
                context.getGameState().getEffectManager().playEffect(iceBergEffect);
            }

            //演出が終わったら終了
            finished = true;
        }
    }

    @Override
    public void draw() {
        fxIceOn2.draw(context.getBatch());
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
