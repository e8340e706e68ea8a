/*
 * Builds a toggle from an ImageGroupUIActor that holds a two-patch button plus optional images and
 * text, one of which acts as a check mark shown only while the toggle is checked. initialize must
 * be called first: it creates the group and adds the button, the optional button image and the
 * check image, then installs the click handler. Each click flips isChecked, updates the check mark
 * and reports the new state to the OnToggleUIListener. The other methods forward layout,
 * visibility, text, image and touch settings to the group.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;

public class ToggleTwoPatchCheckButtonUIActor implements ViewGL, ViewObj {
    private ImageGroupUIActor base;
    private boolean isVisible;

    private GameContext context;
    private Anchor anchor;
    private boolean isChecked = false;
    /**
     * Check mark image; it stays null when initialize gets no check resource, yet setChecked and
     * the click handler both use it.
     */
    private Image imgCheck = null;

    public ToggleTwoPatchCheckButtonUIActor(GameContext context, Anchor anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void initialize(ButtonType buttonType, ResourceNames resButton, int resX, int resY, float resRot,
                           ResourceNames resCheck, int checkX, int checkY, float checkRot,
                           int rightEdge, float maxRight, boolean isChecked, OnToggleUIListener listener) {
        // The group and its button are created here, so every other method needs initialize to
        // have run first.
        base = new ImageGroupUIActor(context, anchor);
        base.addTwoPatchButton(buttonType, rightEdge, maxRight);
        if (resButton != null) {
            base.addImage(resButton, resX, resY, resRot);
        }
        if (resCheck != null) {
            // The mark's visibility starts from the isChecked argument.
            imgCheck = base.addImage(resCheck, checkX, checkY, checkRot);
            imgCheck.setVisible(isChecked);
        }
        this.isChecked = isChecked;
        setListener(listener);
    }

    /**
     * Extra images and text go straight to the group and can be added after initialize.
     */
    public void addImage(ResourceNames resButton, int resX, int resY, float resRot) {
        base.addImage(resButton, resX, resY, resRot);
    }

    public void addImage(String resButton, int resX, int resY, int width, int height) {
        base.addImage(resButton, resX, resY, width, height);
    }

    public void addImage(String resButton, int resX, int resY, int width, int height, int scrollWidth) {
        base.addImage(resButton, resX, resY, width, height, scrollWidth);
    }

    public void addImage(String resButton, int resX, int resY, int width, int height, int scrollWidth, TextureRegion color) {
        base.addImage(resButton, resX, resY, width, height, scrollWidth, color);
    }

    public void setText(String text, int offsetX, int offsetY, int maxWidth, FontUtil.FontStyle fontStyle) {
        base.addText(text, offsetX, offsetY, maxWidth, fontStyle);
    }

    public void setTextCenter(String text, int bgWidth, int offsetY, int maxWidth, FontUtil.FontStyle fontStyle) {
        // The group takes the background width first, then the vertical offset, then the text.
        base.addTextCenter(bgWidth, offsetY, text, maxWidth, fontStyle);
    }

    public void setText(String text, int offsetX, int offsetY, BitmapFont font, float scale) {
        base.addText(text, offsetX, offsetY, font, scale);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Shows the whole group and sets the check mark to the new state; the listener is not called.
     * If no check image was added, this throws NullPointerException.
     */
    public void setChecked(boolean check) {
        this.isChecked = check;
        setVisible(true);
        imgCheck.setVisible(check);
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public Actor getActor() {
        return base.getActor();
    }

    public Group getGroup() {
        return base.getBase();
    }

    @Override
    public void addView() {
        // Registers the group with NativeUI, not this wrapper.
        NativeUI.get().addView(base);
    }

    @Override
    public void setVisible(boolean value) {
        // setVisible(true) shows the group but leaves the check mark's own visibility as it was.
        isVisible = value;
        base.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setPosition(int x, int y) {
        base.setPosition(x, y);
    }

    @Override
    public int getBasePosX() {
        return base.getBasePosX();
    }

    @Override
    public int getBasePosY() {
        return base.getBasePosY();
    }

    @Override
    public int getWidth() {
        return base.getWidth();
    }

    @Override
    public int getHeight() {
        return base.getHeight();
    }

    public void setListener(OnToggleUIListener listener) {
        // Replaces the group's click handler: it flips the state, lets setChecked refresh the
        // group and the mark, then passes the new value to the toggle listener.
        base.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                isChecked = !isChecked;
                setChecked(isChecked);
                imgCheck.setVisible(isChecked);
                listener.onChange(isChecked);
            }
        });
    }

    @Override
    public void setTouchable(boolean isTouchable) {
        base.setTouchable(isTouchable);
    }

    public void setAllowTwiceTap(boolean allow) {
        base.setAllowTwiceTap(allow);
    }

    public ViewObj getView() {
        return this;
    }

    @Override
    public void removeView() {
    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int animationCount, OnFinishListener listener) {
    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int animationCount, OnFinishListener listener, float duration, float delay) {
    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int animationCount, OnFinishListener listener, ViewAnimationSetting.AnimationPivotType pivotX, float valueX, ViewAnimationSetting.AnimationPivotType pivotY, float valueY) {
    }

    @Override
    public void startAnimation() {
    }
}
