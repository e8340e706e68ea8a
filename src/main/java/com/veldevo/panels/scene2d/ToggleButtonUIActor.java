/*
 * Shows a libGDX image that switches between an on and an off drawable each time it is tapped, and
 * plays a shrink-and-bounce scale effect while it is pressed. The ClickListener built in
 * setListener runs the press animation, flips isChecked and reports the new state to the
 * OnToggleUIListener. setVisible(true) is the one place that picks the drawable from isChecked, so
 * setChecked goes through it. Base coordinates pass through the anchor into posX/posY, and
 * updatePosition adds the offset to them. After setSpriteData, animation(time) can drive position,
 * rotation, scale, crop and alpha from a SpriteData frame.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.anime.SpriteData;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;

public class ToggleButtonUIActor extends Image {
    /**
     * Set by the first setPosition call; after that, a call with the same base coordinates is
     * skipped.
     */
    private boolean initializePosition;
    /**
     * True from an accepted touch-down until release or until the finger drags out of the tap
     * square; it guards both the press animation and the toggle on release.
     */
    private boolean touched;

    /**
     * Mirrors the last setVisible argument, and isVisible reports this value.
     */
    private boolean isVisible;
    /**
     * Base scale set through setScale; animation multiplies sprite zoom by these values instead of
     * overwriting them.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Frame source for animation; animation throws NullPointerException unless setSpriteData has
     * set this first.
     */
    private SpriteData spriteData;
    /**
     * Height of the animation's coordinate space, used to flip sprite Y values into stage
     * coordinates.
     */
    private float animationHeight;

    private Drawable resourceOn, resourceOff;
    private Anchor anchor;

    /**
     * baseX/baseY hold the caller's anchor-relative coordinates, posX/posY their stage position
     * after anchoring, and offsetX/offsetY an extra shift that updatePosition adds on top.
     */
    private float baseX;
    private float baseY;
    private float posX;
    private float posY;
    private float offsetX;
    private float offsetY;

    /**
     * Copy of the drawable's full region taken in setSpriteData, so each animation frame crops
     * from the uncropped source.
     */
    private TextureRegion region;

    /**
     * When true, animation also moves the actor to the sprite position.
     */
    private boolean isAnimationPosition;
    /**
     * Gate read by hit(); false until setListener runs, which sets it to true.
     */
    private boolean touchable;

    private boolean isChecked;

    public ToggleButtonUIActor(Drawable resOn, Drawable resOff, float x, float y, Anchor anchor, boolean isChecked, OnToggleUIListener listener) {
        super(isChecked ? resOn : resOff);

        this.scaleX = 1;
        this.scaleY = 1;
        this.isAnimationPosition = true;

        this.resourceOn = resOn;
        this.resourceOff = resOff;
        this.isChecked = isChecked;
        this.anchor = anchor;
        this.touchable = false;
        // The listener is attached before positioning, and its tap square comes from the size the
        // Image constructor took from the drawable.
        setListener(listener);
        // The press animation scales about the centre.
        setOrigin(Align.center);
        // The anchor must already be assigned here, because setPosition switches on it.
        setPosition(x, y);

        // Records the visible flag and applies the drawable that matches isChecked.
        setVisible(true);
    }

    /**
     * Looks up both drawables by atlas and file name in the shared skins, then delegates to the
     * drawable constructor.
     */
    public ToggleButtonUIActor(ResourceNames resourceOn, ResourceNames resourceOff, float x, float y, Anchor anchor, boolean isChecked, OnToggleUIListener listener) {
        this(Graphics.get().getSkin(resourceOn.getAtlas()).getDrawable(resourceOn.getFileName()),
                Graphics.get().getSkin(resourceOff.getAtlas()).getDrawable(resourceOff.getFileName()), x, y, anchor, isChecked, listener);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Goes through setVisible(true) because that is where the on or off drawable is applied, so
     * this also shows a hidden button again; the listener is not called.
     */
    public void setChecked(boolean check) {
        this.isChecked = check;
        setVisible(true);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    @Override
    public void setVisible(boolean value) {
        this.isVisible = value;

        if (value) {
            if (isChecked) {
                setDrawable(resourceOn);
            } else {
                setDrawable(resourceOff);
            }
        }
        super.setVisible(value);
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Shrinks to 0.6 over 0.1s, then settles at 0.7 over 0.08s; the touched flag keeps a second
     * press from stacking another sequence.
     */
    private void touchDownAction() {
        if (!touched) {
            SequenceAction sequence = Actions.sequence();
            sequence.addAction(Actions.scaleTo(0.6f, 0.6f, 0.1f, Interpolation.pow2Out));
            sequence.addAction(Actions.scaleTo(0.7f, 0.7f, 0.08f, Interpolation.pow2In));
            this.addAction(sequence);
            touched = true;
        }
    }

    private void touchUpAction() {
        if (touched) {
            // Drops any unfinished shrink so it cannot complete after the bounce has started.
            clearActions();
            SequenceAction sequence = Actions.sequence();
            // Overshoots to 1.1, then returns to 1.0.
            sequence.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.pow2Out));
            sequence.addAction(Actions.scaleTo(1.0f, 1.0f, 0.08f, Interpolation.pow2In));
            this.addAction(sequence);
            touched = false;
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // While the flag is false, hit detection skips this actor, so no listener receives input
        // whatever the Touchable setting is.
        if(this.touchable){
            return super.hit(x, y, touchable);
        }else{
            return null;
        }
    }

    public void setListener(OnToggleUIListener listener) {
        // Removes earlier listeners so that only one click handler toggles the state.
        clearListeners();
        touchable = true;
        ClickListener click = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {

                // Only the first pointer is handled; other fingers are ignored.
                if (pointer != 0)
                    return false;

                if (!isTouchable())
                    return false;

                // If the actor is already pressed, the event is claimed but the shrink animation
                // is not restarted.
                if (isPressed())
                    return true;

                // While NativeUI reports a pressed view, the touch is declined, so this listener
                // receives no touchUp for it.
                if (NativeUI.get().isPressView())
                    return false;

                touchDownAction();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer,
                                int button) {

                if (pointer != 0)
                    return;

                if (!isTouchable())
                    return;

                if (NativeUI.get().isPressView())
                    return;

                // Toggles only when the press started here and did not leave the tap square. For
                // example, if the user presses, drags out, comes back and releases, touchDragged
                // has already cleared touched, so nothing toggles.
                if (touched) {
                    if (inTapSquare(x, y)) {
                        SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
                        // The state is flipped first, setChecked then swaps the drawable, and only
                        // after that does the listener receive the new value.
                        isChecked = !isChecked;
                        setChecked(isChecked);
                        listener.onChange(isChecked);
                    }
                }
                touchUpAction();
                // The base ClickListener still runs so that its pressed state is reset.
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y,
                                     int pointer) {

                if (pointer != 0)
                    return;

                if (!isTouchable())
                    return;

                if (NativeUI.get().isPressView())
                    return;

                // Leaving the tap square ends the press animation and clears touched, which also
                // cancels the toggle.
                if (!inTapSquare(x, y))
                    touchUpAction();
            }
        };
        // The touch may move up to half the larger dimension from the press point on each axis;
        // for example, a 200 by 80 image gives 100.
        click.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        addListener(click);
    }

    @Override
    public void setPosition(float x, float y) {
        // Repeating the same base position after the first call does nothing; the first call
        // always proceeds, even for 0, 0.
        if(x == this.baseX && y == this.baseY){
            if(initializePosition)return;
        }
        this.baseX = x;
        this.baseY = y;
        initializePosition = true;

        // The world viewport's x and y serve as the left and top insets.
        Rectangle worldViewport = NativeUI.get().getWorldViewport();
        float safeAreaInsetsLeft = worldViewport.getX();
        float safeAreaInsetsTop = worldViewport.getY();

        // Maps the base coordinates to a stage position for the anchor. For example, CENTER with x
        // = 0, y = 0 and a 100 by 50 image gives posX 310 and posY 615. Left anchors add the left
        // inset; upper anchors subtract the top inset and lower ones add it.
        switch (anchor) {
            case UPPER: {
                this.posX = x + 360.0f - getWidth() / 2.0f;
                this.posY = y + 1280.0f - safeAreaInsetsTop - getHeight();
                break;
            }
            case CENTER: {
                this.posX = x + 360.0f - getWidth() / 2.0f;
                this.posY = y + 640.0f - getHeight() / 2.0f;
                break;
            }
            case LOWER: {
                this.posX = x + 360.0f - getWidth() / 2.0f;
                this.posY = y + safeAreaInsetsTop;
                break;
            }
            case UPPERLEFT: {
                this.posX = x + safeAreaInsetsLeft;
                this.posY = y + 1280.0f - safeAreaInsetsTop - getHeight();
                break;
            }
            case LEFT: {
                this.posX = x + safeAreaInsetsLeft;
                this.posY = y + 640.0f - getHeight() / 2.0f;
                break;
            }
            case LOWERLEFT: {
                this.posX = x + safeAreaInsetsLeft;
                this.posY = y + safeAreaInsetsTop;
                break;
            }
            case UPPERRIGHT: {
                this.posX = x + 360.0f - safeAreaInsetsLeft - getWidth();
                this.posY = y + 1280.0f - safeAreaInsetsTop - getHeight();
                break;
            }
            case RIGHT: {
                this.posX = x + 360.0f - safeAreaInsetsLeft - getWidth();
                this.posY = y + 640.0f - getHeight() / 2.0f;
                break;
            }
            case LOWERRIGHT: {
                this.posX = x + 360.0f - safeAreaInsetsLeft - getWidth();
                this.posY = y + safeAreaInsetsTop;
                break;
            }
            // Any other anchor leaves posX and posY as they were.
            default:
                break;
        }
        updatePosition();
    }

    private void updatePosition() {
        // The offset is applied here so that setOffset can move the actor without recomputing the
        // anchor.
        super.setPosition(posX + offsetX, posY + offsetY);
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        updatePosition();
    }

    @Override
    public void setScale(float scaleX) {
        this.scaleX = scaleX;
        this.scaleY = scaleX;

        super.setScale(scaleX);
    }

    /**
     * Advances spriteData to the given time and applies that frame; setSpriteData must have been
     * called first.
     */
    public void animation(float time) {
        spriteData.Time = time;
        // Sprite Y is flipped against animationHeight and the image height, with the hot spot
        // subtracted on X and added back on Y.
        if (isAnimationPosition) {
            setPosition(
                    spriteData.Position().X - spriteData.HotSpot().X,
                    animationHeight - getHeight() - spriteData.Position().Y + spriteData.HotSpot().Y
            );
        }
        // Sprite rotation is negated and converted from radians to degrees, so π/2 becomes -90.
        super.setRotation(-spriteData.Rotatation() * 180 / (float) Math.PI);
        // A zero zoom on an axis keeps the previous scale on that axis; any other zoom multiplies
        // the base scale, so 0.5 times 2 gives 1.
        if (spriteData.Zoom().X != 0) {
            super.setScaleX(scaleX * spriteData.Zoom().X);
        }
        if (spriteData.Zoom().Y != 0) {
            super.setScaleY(scaleY * spriteData.Zoom().Y);
        }

        // A bound with nonzero width and height crops from the saved full region, writes the
        // result into the drawable's own region in place, and resizes the actor to match.
        if (spriteData.Bound().Width != 0 && spriteData.Bound().Height != 0) {
            if (getDrawable() instanceof TextureRegionDrawable) {
                TextureRegionDrawable d = (TextureRegionDrawable) getDrawable();
                TextureRegion r = d.getRegion();
                r.setRegion(
                        region,
                        (int) spriteData.Bound().Left,
                        (int) spriteData.Bound().Top,
                        (int) spriteData.Bound().Width,
                        (int) spriteData.Bound().Height
                );
                setWidth(spriteData.Bound().Width);
                setHeight(spriteData.Bound().Height);
                d.setRegion(r);
            }
        }

        // -1 leaves alpha unchanged; other values run from 0 to 255 and are scaled to alpha, so
        // 128 gives about 0.5, and anything above 255 is clamped to 1. The colour is reset only
        // when alpha actually changes.
        if (spriteData.Opaque() != -1) {
            Color color = getColor();
            float a = Math.min(spriteData.Opaque() / 255.0f, 1.0f);
            if (color.a != a) {
                color.a = a;
                setColor(color);
            }
        }

        // The origin follows the hot spot, adjusted for the base scale, so rotation and zoom pivot
        // there.
        this.setOrigin(
                spriteData.HotSpot().X + (getWidth() - (getWidth() * scaleX)),
                (getHeight() - spriteData.HotSpot().Y) * scaleY
        );
    }

    /**
     * Replaces the drawable directly; a later setVisible(true) or setChecked swaps back to the on
     * or off drawable.
     */
    public void setDrawable(ResourceNames name) {
        Skin skin = Graphics.get().getSkin(name.getAtlas());
        Drawable drawable = skin.getDrawable(name.getFileName());
        setDrawable(drawable);
    }

    /**
     * Same skin lookup, using a numbered file name.
     */
    public void setDrawable(ResourceNumberNames name, int no) {
        Skin skin = Graphics.get().getSkin(name.getAtlas());
        Drawable drawable = skin.getDrawable(name.getFileName(no));
        setDrawable(drawable);
    }

    /**
     * Sets libGDX's Touchable flag, which the ClickListener checks through isTouchable(); this is
     * separate from the touchable field that hit() reads.
     */
    public void setTouchable(boolean isTouchable) {
        super.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Copies the current region before any cropping, so call this while the drawable is still
     * uncropped, because later frames crop from this copy.
     */
    public void setSpriteData(SpriteData spriteData) {
        this.spriteData = spriteData;

        if (getDrawable() instanceof TextureRegionDrawable) {
            TextureRegionDrawable d = (TextureRegionDrawable) getDrawable();
            TextureRegion r = new TextureRegion();
            r.setRegion(d.getRegion());
            this.region = r;
        }
    }

    public float getAnimationHeight() {
        return animationHeight;
    }

    public void setAnimationHeight(float animationHeight) {
        this.animationHeight = animationHeight;
    }

    public float getBaseX() {
        return baseX;
    }

    public float getBaseY() {
        return baseY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public boolean isAnimationPosition() {
        return isAnimationPosition;
    }

    public void setAnimationPosition(boolean animationPosition) {
        isAnimationPosition = animationPosition;
    }
}
