/*
 * Wraps a scene2d TextField as an editable text view placed on the stage by anchor and offset.
 * setPosition turns offsets from an anchor into stage coordinates using the field's current size
 * and the world viewport, so size and text should be set before positioning. Most methods do
 * nothing when the text field is null, and the animation methods are empty.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnFinishListener;

public class EditTextViewGL implements EditTextViewObj, ViewGL {
    /**
     * ゲームのコンテキスト
     */
    private GameContext context = NativeUI.get().getContext();
    /**
     * テキストフィールド本体
     */
    private TextField textField;
    /**
     * くっつける位置
     */
    private Anchor anchor;
    /**
     * Stage coordinates last computed by setPosition.
     */
    private float posX, posY;
    /**
     * Anchor-relative offsets as passed to setPosition, returned unchanged by getBasePosX and
     * getBasePosY.
     */
    private int baseX, baseY;

    public EditTextViewGL(final Anchor ac) {
        anchor = ac;

        FontUtil.FontStyle fontStyle = FontUtil.FontStyle.GREY;
        // Style arguments are font, text colour, then cursor, selection and background drawables,
        // all left null; the font comes from the GREY label style.
        textField = new TextField("", new TextField.TextFieldStyle(
                fontStyle.getLabelStyle().font, Color.BLACK, null, null, null
        ));
    }

    @Override
    public void removeView() {
        if(textField != null) {
            // Detaches the field from whichever parent holds it, the stage root or a dialog group.
            textField.remove();
        }
    }

    @Override
    public void addView() {
        if(textField != null) {
            // Adds the field to the stage root; DialogViewGL.addView puts it in the dialog's group
            // instead.
            NativeUI.get().getContext().getStage().addActor(textField);
        }
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public void setText(String text) {
        if(textField != null) {
            textField.setText(text);
            // pack() resizes the field to its preferred size for the new text; this changes
            // getWidth and getHeight but does not move the field, so setPosition must run again to
            // re-align it.
            textField.pack();
        }
    }

    @Override
    public String getText() {
        // Returns the text "null", not a null reference, when there is no field.
        return textField != null ? textField.getText() : "null";
    }

    @Override
    public void setSize(int width, int height) {
        if(textField != null) {
            textField.setWidth(width);
            textField.setHeight(height);
        }
    }

    @Override
    public void setMaxLength(int max) {
        if(textField != null) {
            textField.setMaxLength(max);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        if(textField != null ){
            textField.setVisible(isVisible);
        }
    }

    @Override
    public boolean isVisible() {
        return textField != null ? textField.isVisible() : false;
    }
    /**
     * ビューの位置を設定する
     * @param positionX X座標、Anchorの基点からどのくらいの距離を取るか
     * @param positionY Y座標、Anchorの基点からどのくらいの距離を取るか
     */
    @Override
    public void setPosition(int positionX, int positionY) {
        if(textField == null) {
            return;
        }

        // Stored before the switch; the result is computed once, so later size changes do not move
        // the field.
        baseX = positionX;
        baseY = positionY;

        Rectangle worldViewport = NativeUI.get().getWorldViewport();

        // Horizontally, centre anchors subtract half the width from 360, left anchors add the
        // viewport's x, and right anchors subtract the viewport's x and the full width from 720;
        // vertical anchors use 640, the viewport's y and 1280 the same way. An anchor with no case
        // leaves posX and posY at their previous values.
        switch (anchor) {
            case UPPER:
                posX = (baseX + 360) - getWidth() / 2;
                // Example: baseY 0, viewport y 40 and height 60 give 1280 - 40 - 60 = 1180, so the
                // top edge lands at 1240.
                posY = (baseY + 1280) - worldViewport.getY() - getHeight();
                break;
            case CENTER:
                // Example: baseX 0 and width 200 give 360 - 100 = 260; no half height is
                // subtracted here, so the bottom edge sits at 640.
                posX = (baseX + 360) - getWidth() / 2;
                posY = baseY + 640;
                break;
            case LOWER:
                posX = (baseX + 360) - getWidth() / 2;
                posY = baseY + worldViewport.getY();
                break;
            case UPPERLEFT:
                posX = baseX + worldViewport.getX();
                posY = (baseY + 1280) - worldViewport.getY() - getHeight();
                break;
            case LEFT:
                posX = baseX + worldViewport.getX();
                posY = (baseY + 640) - getHeight()/2;
                break;
            case LOWERLEFT:
                posX = baseX + worldViewport.getX();
                posY = baseY + worldViewport.getY();
                break;
            case UPPERRIGHT:
                // Example: baseX 0, viewport x 30 and width 200 give 720 - 30 - 200 = 490, so the
                // right edge sits at 690.
                posX = baseX + 720 - worldViewport.getX() - getWidth();
                posY = (baseY + 1280) - worldViewport.getY() - getHeight();
                break;
            case RIGHT:
                posX = baseX + 720 - worldViewport.getX() - getWidth();
                posY = baseY + 640 - getHeight()/2;
                break;
            case LOWERRIGHT:
                posX = baseX + 720 - worldViewport.getX() - getWidth();
                posY = baseY + worldViewport.getY();
                break;
            case CENTER_LOWERLEFT:
                // Puts the lower-left corner, not the centre, at x 360, and y at 640 plus half the
                // height.
                posX = baseX + 360;
                posY = baseY + 640 + getHeight() / 2;
                break;
        }

        textField.setPosition(posX, posY);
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
        // -1 means there is no field; getHeight does the same.
        return textField != null ? (int)textField.getWidth() : -1;
    }

    @Override
    public int getHeight() {
        return textField != null ? (int)textField.getHeight() : -1;
    }

    @Override
    public Actor getActor() {
        // Lets DialogViewGL add this field to its group and switch its touchability.
        return textField;
    }

    @Override
    public void setTouchable(boolean isTouchable) {
        if(textField != null) {
            textField.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
        }
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int time, OnFinishListener onFinishListener, float startValue, float endValue) {
        // 未実装
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int time, OnFinishListener onFinishListener) {
        // 未実装
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int time, OnFinishListener onFinishListener, ViewAnimationSetting.AnimationPivotType pivotTypeX, float pivotPointX, ViewAnimationSetting.AnimationPivotType pivotTypeY, float pivotPointY) {
        // 未実装
    }

    @Override
    public void startAnimation() {
        // 未実装
    }
}
