package com.veldevo.panels.fx;

/**
 * FRAME_LENGTH is 1/30 s. EffectManager calls animate, then isFinished, each frame.
 */
public interface Effect {

    /** 1フレームの時間 */
    float FRAME_LENGTH = 0.03333333f;

    /**
     *  1フレームの間の処理を行う
     *  @param delta フレーム時間
     */
    void animate(float delta);

    /**
     * 1フレームの間の描画処理を行う
     */
    void draw();

    /**
     * 完了判定
     * @return エフェクト完了でtrue
     */
    boolean isFinished();

}
