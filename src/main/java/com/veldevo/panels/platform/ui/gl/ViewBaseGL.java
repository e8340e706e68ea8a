/*
 * Groups child ViewObj views under one anchor and forwards group actions to them by looping over
 * the list in insertion order: staging, removal, visibility, touch and animation start.
 * setPosition computes and stores only the group's own anchored position, from the size given to
 * setSize and the world viewport; it does not move the children. getPivotX and getPivotY map a
 * child's anchor to a pivot fraction and fall back to that stored position. setSize should
 * therefore come before setPosition.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.math.Rectangle;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * View統括クラス
 *
 */
public class ViewBaseGL implements ViewBase {

    /**
     * X座標
     */
    private float posX;
    /**
     * Y座標
     */
    private float posY;
    /**
     * X座標ベース
     */
    private int baseX;
    /**
     * Y座標ベース
     */
    private int baseY;
    /**
     * OBJ群
     */
    private List<ViewObj> views = new ArrayList<>();
    /**
     * 表示非表示
     */
    private boolean isVisible = true;
    /**
     * 描画位置
     */
    private Anchor anchor = Anchor.LOWERLEFT;
    /**
     * アニメーションさせるかどうか
     */
    private boolean isAnimation;
    /**
     * 幅
     */
    private int width;
    /**
     * 高さ
     */
    private int height;
    /**
     * 論理幅
     */
    private int logicalWidth;
    /**
     * 論理高さ
     */
    private int logicalHeight;
    /**
     * 表示スケール
     */
    private float displayScale;

    /**
     * コンストラクタ
     *
     * @param anchor 描画位置
     */

    public ViewBaseGL(final Anchor anchor) {
        // Only the anchor is set; width and height stay 0 until setSize, and setPosition uses them
        // for the anchor offsets.
        this.anchor = anchor;
    }

    @Override
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener) {}

    @Override
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener, float scaleTo, float scaleDuration) {}

    @Override
    public void setAnimation(NativeUIAnimation animationType, int viewTag, OnFinishListener listener, final ViewAnimationSetting.AnimationPivotType pivotTypeX, final float scalePrev, final ViewAnimationSetting.AnimationPivotType pivotTypeY,  final float scale) {}


    @Override
    public void setAnchor(final Anchor anchor) {
        this.anchor = anchor;
    }


    @Override
    public Anchor getAnchor() {
        return anchor;
    }


    @Override
    public void removeView() {
        if (views == null) {
            return;
        }
        // Children are removed in insertion order, but the list is kept, so a later addView()
        // stages the same children again.
        for (final var view : views) {
            view.removeView();
        }
    }


    @Override
    public void addView() {
        if (views == null) {
            return;
        }
        for (final var view : views) {
            view.addView();
        }

    }


    @Override
    public void addView(final ViewObj _view) {
        if (views == null) {
            return;
        }

        // Adding does not stage the child; addView() does that. Duplicates are not checked, so a
        // view added twice receives each forwarded call twice.
        views.add(_view);
    }

    @Override
    public List<ViewObj> getViews() {
        // Returns the internal list itself, so changes made by callers change which children later
        // group calls reach.
        return views;
    }


    @Override
    public void setVisible(final boolean _visible) {
        // Forwards to every child and then records the flag; isVisible() reports this flag, not
        // the children's own state.
        for (final var view : views) {
            view.setVisible(_visible);
        }
        isVisible = _visible;
    }


    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setPosition(final int _x, final int _y) {
        this.baseX = _x;
        this.baseY = _y;

        // 描画エリア取得
        final Rectangle viewport = NativeUI.get().getWorldViewport();

        // Sets only posX and posY, which the pivot methods fall back to. Example after
        // setSize(200, 100): CENTER at (0, 0) gives posX 360 - 100 = 260 and posY 640 - 50 = 590.
        switch (this.anchor) {
            case UPPER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case CENTER:
                this.posX =  _x + (360 - getWidth() / 2);
                this.posY =  _y + (640 - getHeight() / 2);
                break;
            case LOWER:
                this.posX = _x + (360 - getWidth() / 2);
                this.posY = _y + viewport.getY();
                break;
            case UPPERLEFT:
                this.posX =  _x + viewport.getX();
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case LEFT:
                this.posX =  _x + viewport.getX();
                this.posY =  _y + 640 - getHeight() / 2;
                break;
            case LOWERLEFT:
                this.posX =  _x + viewport.getX();
                this.posY =  _y + viewport.getY();
                break;
            case UPPERRIGHT:
                this.posX = _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + 1280 - viewport.getY() - getHeight();
                break;
            case RIGHT:
                this.posX =  _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + 640 - getHeight() / 2;
                break;
            case LOWERRIGHT:
                this.posX =  _x + 360 - viewport.getX() - getWidth();
                this.posY = _y + viewport.getY();
                break;
            // CENTER_LOWERLEFT and any other anchor leave posX and posY from the previous call.
            case CENTER_LOWERLEFT:
                default:
                break;
        }
    }

    @Override
    public int getBasePosX() {
        return baseX;
    }

    @Override
    public int getBasePosY() {
        return baseY;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void startAnimation() {
        // Does nothing until setIsAnimation(true); after that, each child's startAnimation is
        // called.
        if (!isAnimation) {
            return;
        }
        for (final var view : views) {
            view.startAnimation();
        }
    }

    @Override
    public void setIsAnimation(final boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    @Override
    public float getPivotX(final ViewObj _obj) {
        // Gives 0 for left anchors, 0.5 for centred ones and 1 for right ones; other anchors, such
        // as CENTER_LOWERLEFT, return the group's posX coordinate instead of a fraction.
        switch (_obj.getAnchor()) {
            case CENTER:
            case UPPER:
            case LOWER:
                return 0.5F;

            case UPPERLEFT:
            case LEFT:
            case LOWERLEFT:
                return 0.0F;

            case UPPERRIGHT:
            case RIGHT:
            case LOWERRIGHT:
                return 1.0F;

            default:
                    return posX;
        }
    }

    @Override
    public float getPivotY(final ViewObj _obj) {
        // Gives 1 for lower anchors, 0.5 for middle ones and 0 for upper ones; other anchors
        // return the group's posY.
        switch (_obj.getAnchor()) {
            case LOWER:
            case LOWERLEFT:
            case LOWERRIGHT:
                return 1.0F;

            case CENTER:
            case LEFT:
            case RIGHT:
                return 0.5F;

            case UPPER:
            case UPPERLEFT:
            case UPPERRIGHT:
                return 0.0F;

            default:
                return posY;
        }
    }
    @Override
    public void setSize(final int width, final int height) {
        this.width=width;
        this.height=height;
        // Multiplies by NativeUI's display scale and truncates: width 100 at scale 1.5 gives 150,
        // and 101 gives 151 (from 151.5).
        logicalWidth=(int)(width * NativeUI.get().getDisplayScale());
        logicalHeight=(int)(height * NativeUI.get().getDisplayScale());
    }
    @Override
    public void setTouchable(boolean _enabled) {
        // Forwards the setting without storing it, so children added later keep their own
        // touchable setting.
        for(ViewObj view : views){
            view.setTouchable(_enabled);
        }
    }

    /**
     * Empty: offsets are not applied.
     */
    @Override
    public void setOffsetX(int _x) {

    }

    @Override
    public void setOffsetY(int _y) {

    }
}
