/*
 * Holds the Spine effect shown while a connection is in progress, and plays it only while its
 * visible flag is set. addActor must run first: it fetches the effect from the context and starts
 * it hidden. After that, update advances the effect and draw renders it, but only while it is
 * visible.
 */
package com.veldevo.panels.ui.information;

import com.badlogic.gdx.math.Rectangle;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.spine.SpineObject;

/*
 *  通信中の演出
 */
public class ConnectionUI {
    // 通信中エフェクト
    private SpineObject fxConnect;
    // 表示切替
    private boolean isVisible;

    // spine追加
    public void addActor(GameContext context) {
        fxConnect = context.getSpineData().getFxConnect();
        fxConnect.setTime(0, 0f);
        setVisible(false);
    }

    // 更新
    public void update(float delta) {
        if(isVisible && fxConnect != null) {
            // Time spent hidden does not advance the animation, so showing it again resumes from
            // where it stopped.
            fxConnect.updateAnimationState(delta);
        }
    }

    // 描画
    public void draw(GameContext context) {
        if(isVisible == true && fxConnect != null) {
            Rectangle pixelViewport = NativeUI.get().getWorldViewport();
            // The position follows the world viewport origin, shifted by fixed offsets.
            fxConnect.draw(context.getBatch(), pixelViewport.getX() + 100, 1050 - pixelViewport.getY());
        }
    }

    // 表示切り替え
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    // 表示フラグの取得
    public boolean isVisible() {
        return isVisible;
    }
}
