/*
 * Turns a TwoPatchButtonUIActor into an on/off toggle by swapping its two patch resources and its
 * label on each click. initialize must run first, because it creates the wrapped button that
 * nearly every other method forwards to. It chooses the starting patches from isChecked, then
 * installs the click handler and the texts. Each click flips isChecked, reapplies the look through
 * setVisible(true) and reports the new state.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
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

public class ToggleTwoPatchButtonUIActor implements ViewGL, ViewObj {
    /**
     * Labels used by the shorter initialize overload.
     */
    private static final String DEFAULT_ON_TEXT = "ON";
    private static final String DEFAULT_OFF_TEXT = "OFF";

    private TwoPatchButtonUIActor button;
    private boolean isVisible;

    /**
     * Left and centre patches for each state, kept so that setVisible can swap them after a click.
     */
    private ResourceNames resourceLeftOn, resourceCenterOn, resourceLeftOff, resourceCenterOff;

    private GameContext context;
    private Anchor anchor;
    private String textOn = "";
    private String textOff = "";
    private boolean isChecked = false;

    public ToggleTwoPatchButtonUIActor(GameContext context, Anchor anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void initialize(ResourceNames resourceLeftOn, ResourceNames resourceCenterOn, ResourceNames resourceLeftOff,
                           ResourceNames resourceCenterOff, int rightEdge, float maxRight, int height, FontUtil.FontStyle fontStyle,
                           boolean isChecked, OnToggleUIListener listener)
    {
        // Delegates with the default ON and OFF labels.
        initialize(resourceLeftOn, resourceCenterOn, resourceLeftOff, resourceCenterOff, DEFAULT_ON_TEXT, DEFAULT_OFF_TEXT, rightEdge, maxRight, height, fontStyle, isChecked, listener);
    }

    public void initialize(ResourceNames resourceLeftOn, ResourceNames resourceCenterOn, ResourceNames resourceLeftOff,
                           ResourceNames resourceCenterOff, String textOn, String textOff, int rightEdge, float maxRight, int height,
                           FontUtil.FontStyle fontStyle, boolean isChecked, OnToggleUIListener listener)
    {
        // The resources are stored first so that later state changes can apply them again.
        this.resourceCenterOn = resourceCenterOn;
        this.resourceLeftOn = resourceLeftOn;
        this.resourceCenterOff = resourceCenterOff;
        this.resourceLeftOff = resourceLeftOff;

        button = new TwoPatchButtonUIActor(context, anchor);
        button.setAllowTwiceTap(true);


        // The starting patches follow the isChecked argument, so the first frame already matches
        // the state.
        if (isChecked) {
            button.initialize(resourceLeftOn, resourceCenterOn, rightEdge, maxRight, height, fontStyle);
        } else {
            button.initialize(resourceLeftOff, resourceCenterOff, rightEdge, maxRight, height, fontStyle);
        }
        // The field is set before setText so that the correct label is shown.
        this.isChecked = isChecked;
        setListener(listener);
        setText(textOn, textOff);
    }

    /**
     * Stores both labels and shows the one for the current state; the other appears after the next
     * toggle.
     */
    public void setText(String textOn, String textOff) {
        this.textOff = textOff;
        this.textOn = textOn;
        button.setText(isChecked ? textOn : textOff);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Uses setVisible(true) to reapply the label and patches; the listener is not called.
     */
    public void setChecked(boolean check) {
        this.isChecked = check;
        setVisible(true);
    }

    @Override
    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public Actor getActor() {
        return button.getActor();
    }

    /**
     * Registers the wrapped button with NativeUI, not this wrapper.
     */
    @Override
    public void addView() {
        NativeUI.get().addView(button);
    }

    @Override
    public void setVisible(boolean value) {
        // Only a true value updates the button; false records the flag and forwards nothing to the
        // wrapped button.
        isVisible = value;

        if (isVisible) {
            if (isChecked) {
                button.setText(isChecked ? textOn : textOff);
                button.setResource(resourceLeftOn, resourceCenterOn);
            } else {
                button.setText(isChecked ? textOn : textOff);
                button.setResource(resourceLeftOff, resourceCenterOff);
            }
        }
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setPosition(int x, int y) {
        button.setPosition(x, y);
    }

    @Override
    public int getBasePosX() {
        return button.getBasePosX();
    }

    @Override
    public int getBasePosY() {
        return button.getBasePosY();
    }

    @Override
    public int getWidth() {
        return button.getWidth();
    }

    @Override
    public int getHeight() {
        return button.getHeight();
    }

    public void setListener(OnToggleUIListener listener) {
        // Replaces the wrapped button's click handler: the state flips, setChecked redraws the
        // button, and then the toggle listener receives the new value.
        button.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                isChecked = !isChecked;
                setChecked(isChecked);
                listener.onChange(isChecked);
            }
        });
    }

    @Override
    public void setTouchable(boolean isTouchable) {
        button.setTouchable(isTouchable);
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
    public void setAnimation(NativeUIAnimation animation, int animationCount, OnFinishListener listener, float x, float y) {
    }

    @Override
    public void setAnimation(NativeUIAnimation animation, int animationCount, OnFinishListener listener, ViewAnimationSetting.AnimationPivotType pivotX, float x, ViewAnimationSetting.AnimationPivotType pivotY, float y) {
    }

    @Override
    public void startAnimation() {

    }
}
