package com.veldevo.panels.platform.ui;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.ui.OnFinishListener;

/**
 * Common contract for platform views placed relative to an Anchor. setPosition takes an offset
 * from the anchor's base point. getBasePosX/getBasePosY return that offset as given, not the
 * resolved on-screen position: the GL text field keeps (0, 0) for a CENTER anchor while drawing at
 * x = 360 - width / 2. Width and height can be -1 when an implementation has no backing widget.
 */
public interface ViewObj {
    /**
     * Viewを削除する
     */
    void removeView();

    /**
     * ビューを追加する
     */
    void addView();

    /**
     * くっつける位置を取得する
     *
     * @return
     */
    Anchor getAnchor();

    /**
     * 表示の切り替え
     *
     * @param isVisible falseなら非表示
     */
    void setVisible(boolean isVisible);

    /**
     * 表示されているかどうか
     *
     * @return trueなら表示されている
     */
    boolean isVisible();

    /**
     * ビューの位置を設定する
     * @param positionX X座標、Anchorの基点からどのくらいの距離を取るか
     * @param positionY Y座標、Anchorの基点からどのくらいの距離を取るか
     */
    void setPosition(int positionX, int positionY);

    /**
     * 直接口で指定されたx座標を得る
     * @return
     */
    int getBasePosX();

    /**
     * 直接口で指定されたy座標を得る
     * @return
     */
    int getBasePosY();

    /**
     * ビューの横幅
     * @return
     */
    int getWidth();

    /**
     * ビューの縦幅
     * @return
     */
    int getHeight();

    /**
     * タッチを出来るかどうかを切り替える
     * @param isTouchable
     */
    void setTouchable(boolean isTouchable);

    /**
     * NativeUIAnimationで指定したアニメーションさせる。値は必要
     * @param type 指定したUIのTYPEに対応した、NativeUIAnimation
     * @param time アニメーションにかかる時間
     * @param onFinishListener アニメーションが終わったときに呼ばれる
     * @param startValue　開始の値（NativeUIAnimation.COLORとVOLUMEに使う）
     * @param endValue　終了の値（NativeUIAnimation.COLORとVOLUMEに使う）
     */
    void setAnimation(final NativeUIAnimation type, final int time, final OnFinishListener onFinishListener, float startValue, float endValue);

    /**
     * NativeUIAnimationで指定したアニメーションさせる。
     * @param type
     * @param time
     * @param onFinishListener
     */
    void setAnimation(final NativeUIAnimation type, final int time, final OnFinishListener onFinishListener);

    /**
     * NativeUIAnimationで指定したアニメーションさせる。
     * @param type
     * @param time
     * @param onFinishListener
     */
    void setAnimation(final NativeUIAnimation type, final int time, final OnFinishListener onFinishListener, final ViewAnimationSetting.AnimationPivotType pivotTypeX, final float pivotPointX, final ViewAnimationSetting.AnimationPivotType pivotTypeY, final float pivotPointY);

    /**
     * startAniamtionを呼び出すと、切り替え無しで開始する
     */
    void startAnimation();
}
