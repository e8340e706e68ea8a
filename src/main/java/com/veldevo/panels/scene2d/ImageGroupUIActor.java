/*
 * Builds one composite UI element on a single scene2d Group: images, stretched two- or three-piece
 * graphics, spine views and labels are added to it as children, and the group is placed through an
 * Anchor. The resource-based add methods and setSpineView grow the group when a child's scaled
 * size exceeds it. They then refresh the tap area and call setPosition again with the last
 * requested coordinates, so the anchored placement follows the new size. setListener installs a
 * press handler with a shrink-and-bounce animation that fires the click once, until resetPush is
 * called, unless repeated taps are allowed. addView() puts the group on the context stage and
 * removeView takes it off.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

/**
 * 画像、スパインなどのUI部分をまとめて扱う汎用Imageクラス。Anchor指定で配置する。
 */
public class ImageGroupUIActor implements ViewGL, ViewObj {
    private GameContext context;
    /** アンカー表記 */
    private Anchor anchor;
    private Group base;

    ClickListener clickListener;

    /**
     * True while the pressed (shrunk) animation is in effect; touchDownAction sets it and
     * touchUpAction clears it, and a click fires only if it is still set at touch-up.
     */
    private boolean touched;
    /**
     * Last coordinates passed to setPosition, before anchoring; the add methods reuse them to
     * re-place the group after it grows.
     */
    private int baseX;
    private int baseY;
    /**
     * Latched on a successful click; while it is set and isAllowTwiceTap is false, the handler
     * ignores further touches until resetPush.
     */
    private boolean pushed = false;

    /**
     * Stage coordinates computed from the anchor in setPosition and applied to base.
     */
    private float posX;
    private float posY;

    /**
     * Mirrors the Touchable state set by setTouchable; the click handler checks it in addition to
     * scene2d's own flag.
     */
    private boolean touchable = false;

    private boolean isAllowTwiceTap = false;

    /**
     * Added to the center of base by addText(int align, ...) before the caller's x and y.
     */
    private float offsetTextX = 0.0f;
    private float offsetTextY = 3.0f;

    /**
     * Rest scale for the press animation, which shrinks toward 0.6 to 0.7 of these and bounces
     * back to them; addImageCenter and the BitmapFont addText overwrite them without changing the
     * group's own scale.
     */
    private float scaleX = 1;
    private float scaleY = 1;


    OnClickUIListener listener = null;


    public ImageGroupUIActor(GameContext context, Anchor anchor,OnClickUIListener l) {
        this(context,anchor);
        setListener(l);
    }

    public ImageGroupUIActor(GameContext context, Anchor anchor) {
        this.context = context;
        this.anchor = anchor;
        base = new Group();
        setTouchable(false);


    }

    /**
     * pushedの状態を元に戻す
     */
    public void resetPush() {
        // Lets the click handler accept touches again after a click has latched.
        pushed = false;
    }


    /**
     * 指定のviewをbaseに乗せます
     */
    public void addView(ViewGL view) {
        addView(view.getActor());
    }

    public void addView(Actor view) {
        // A null actor adds nothing, which also covers addView(ViewGL) with a view whose getActor
        // returns null.
        if(view == null)return;
        base.addActor(view);
    }

    public void addTwoPatchButton(ButtonType type, int w, float scale) {
        addTwoPatchButton(type.getLeft(), type.getCenter(), w, scale);
    }
    /**
     * Builds a horizontally stretchable button from two regions: the left cap, a center stretched
     * to fill the width, and the left cap mirrored as the right cap.
     */
    public void addTwoPatchButton(ResourceNames leftResource, ResourceNames centerResource, int width, float scale) {
        TextureRegion left = Graphics.get().getSkin(leftResource.getAtlas()).getRegion(leftResource.getFileName());
        TextureRegion center = Graphics.get().getSkin(centerResource.getAtlas()).getRegion(centerResource.getFileName());
        // The cap scale is reduced by 0.01, so scale 1 draws the caps at 0.99.
        scale = scale - 0.01f;
        Image leftimage = new Image(left);
        Image centerimage = new Image(center);
        Image rightimage = new Image(left);

        rightimage.setScaleX(-1);
        // The center's X scale is width over the region width plus one: width 100 with a 20 px
        // center gives 100 / 20 + 1 = 6, so the center spans 120 px.
        float centerScale = (float)width / (float)center.getRegionWidth() + 1;
        leftimage.setScale(scale,scale);
        centerimage.setScale(centerScale,scale);
        // A negative X scale flips the right cap around its origin, which Image leaves at the
        // lower-left corner, so it draws leftward from its x position.
        rightimage.setScale(-scale,scale);

        // The left cap starts at x 1 and the right cap's x is pulled back by 1, so each cap
        // overlaps the center by one pixel at the seams.
        leftimage.setPosition(1, 0);
        centerimage.setPosition(left.getRegionWidth() * leftimage.getScaleX(), 0);
        rightimage.setPosition(left.getRegionWidth() * leftimage.getScaleX() * 2 + (center.getRegionWidth() * centerScale) - 1, 0);

        base.addActor(leftimage);
        base.addActor(centerimage);
        base.addActor(rightimage);

        // Total width is both caps plus the stretched center; the group only grows, never shrinks,
        // when this exceeds its current size.
        float w = left.getRegionWidth() * leftimage.getScaleX() + ( center.getRegionWidth() * centerScale) + left.getRegionWidth() *  leftimage.getScaleX();
        float h = left.getRegionHeight() * leftimage.getScaleY();

        if(w > getWidth()){
            base.setWidth(w);
        }
        if(h > getHeight()){
            base.setHeight(h);
        }

        // Refreshed because the group may have grown; before setListener runs the listener is null
        // and the size is set there instead.
        if(clickListener != null) {
            clickListener.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        }

        // Centering the origin makes the press animation scale the group around its middle.
        base.setOrigin(Align.center);
        // Re-applies the anchor with the stored coordinates, since anchors that subtract the width
        // or height depend on the size just changed.
        setPosition(baseX, baseY);
    }
    /**
     * Stacks bottom, stretched center and top regions vertically, with the center stretched to
     * height h.
     */
    public void addThreePatchVerticalImage(ResourceNames topimageResource, ResourceNames centerimageResource, ResourceNames bottomimageResource, int h, float scale) {
        TextureRegion top = Graphics.get().getSkin(topimageResource.getAtlas()).getRegion(topimageResource.getFileName());
        TextureRegion bottom = Graphics.get().getSkin(bottomimageResource.getAtlas()).getRegion(bottomimageResource.getFileName());
        TextureRegion center = Graphics.get().getSkin(centerimageResource.getAtlas()).getRegion(centerimageResource.getFileName());
        Image topimage = new Image(top);
        Image centerimage = new Image(center);
        Image bottomimage = new Image(bottom);

        // Unlike the two-patch button there is no +1: h 100 over a 25 px center gives scale 4,
        // exactly 100 px.
        float centerScale = (float)h / (float)center.getRegionHeight();
        centerimage.setScaleY(centerScale);

        // With a bottom origin, scaling keeps each piece's lower edge at its y, so the positions
        // below are sums of scaled heights.
        topimage.setOrigin(Align.bottom);
        centerimage.setOrigin(Align.bottom);
        bottomimage.setOrigin(Align.bottom);
        topimage.setScale(scale,scale);
        centerimage.setScaleX(scale);
        bottomimage.setScale(scale,scale);

        // Bottom starts at y 1 and top is lowered by 1, giving one-pixel overlaps at both seams.
        bottomimage.setPosition(0,1);
        centerimage.setPosition(0, bottom.getRegionHeight() * scale);
        topimage.setPosition(0, (bottom.getRegionHeight() * scale) + (center.getRegionHeight() * centerScale) - 1);

        base.addActor(topimage);
        base.addActor(centerimage);
        base.addActor(bottomimage);
        float w = center.getRegionWidth() * scale;
        float th = top.getRegionHeight() * scale + center.getRegionHeight() * centerScale + bottom.getRegionHeight() * scale;

        if(w > getWidth()){
            base.setWidth(w);
        }
        if(th > getHeight()){
            base.setHeight(th);
        }

        if(clickListener != null) {
            clickListener.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        }

        base.setOrigin(Align.center);
        setPosition(baseX, baseY);
    }
    public CustomImage addImage(ResourceNames drawable, int x, int y, float scale) {
        return addImage(drawable, x, y, scale, 0);
    }
    public CustomImage addImage(ResourceNames drawable, int x, int y, float scale, float rotation) {
        return addImage(drawable, x, y, scale, scale, rotation);
    }
    /**
     * The origin is the lower-left corner, so rotation and scale pivot on (x, y); the growth check
     * uses the scaled size only and ignores the x and y offset.
     */
    public CustomImage addImage(ResourceNames drawable, int x, int y, float scaleX, float scaleY, float rotation) {
        CustomImage image = new CustomImage(Graphics.get().getSkin(drawable.getAtlas()).getRegion(drawable.getFileName()));
        image.setPosition(x, y);
        image.setRotation(rotation);
        image.setOrigin(0, 0);
        image.setScaleX(scaleX);
        image.setScaleY(scaleY);
        base.addActor(image);
        float w = image.getWidth() * scaleX;
        float h = image.getHeight() * scaleY;

        if(w > getWidth()){
            base.setWidth(w);
        }
        if(h > getHeight()){
            base.setHeight(h);
        }

        if(clickListener != null) {
            clickListener.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        }

        base.setOrigin(Align.center);
        setPosition(baseX, baseY);
        return image;
    }

    public CustomImage addImage(String url, int x, int y, int width, int height) {
        return addImage(url, x, y, width, height, 1, null);
    }
    public CustomImage addImage(String url, int x, int y, int width, int height, int align) {
        return addImage(url, x, y, width, height, align, null);
    }
    /**
     * Unlike the resource overloads, this neither grows base nor refreshes the url square or the
     * anchored position.
     */
    public CustomImage addImage(String url, int x, int y, int width, int height, int align , TextureRegion onFailRegion) {
        CustomImage image = new CustomImage(url,width,height,align,onFailRegion);
        image.setPosition(x, y);
        base.addActor(image);
        return image;
    }
    public CustomImage addImageCenter(ResourceNames drawable, int x, int y, float scale) {
        return addImageCenter(drawable, x, y, scale, 0);
    }
    /**
     * Centers the image on the group's current center, so the result depends on whatever has
     * already sized the group.
     */
    public CustomImage addImageCenter(ResourceNames drawable, int x, int y, float scale, float rotation) {
        CustomImage image = new CustomImage(drawable);
        // These also become the press animation's rest scale.
        scaleX = scale;
        scaleY = scale;
        image.setScale(scale);
        image.pack();
        image.setRotation(rotation);
        // Example: a 200x100 group and a 40x40 image at scale 1 with x and y 0 give position (80,
        // 30).
        image.setPosition((int)(base.getWidth() / 2) + x - ((image.getWidth() / 2) * scale), (int)(base.getHeight() / 2) + y - ((image.getHeight() / 2) * scale));
        base.addActor(image);
        return image;
    }

    public void setSpineView(SpineViewGL spineview) {
        setSpineView(spineview, 0, 0, false);
    }
    public void setSpineView(SpineViewGL spineview, float scale) {
        spineview.setScale(scale);
        setSpineView(spineview, 0, 0, false);
    }
    /**
     * Places the spine view from its own size and fixed offsets, then grows and re-anchors the
     * group like the image methods.
     */
    public void setSpineView(SpineViewGL spineview, int x, int y, boolean setOrigin) {
        spineview.setPosition(0, 0);
        spineview.setPosition((spineview.getWidth() / 2 - 360) + x, y - 640 + (spineview.getHeight() / 2));

        // With setOrigin, the view's origin bounds are reset after positioning.
        if(setOrigin) {
            spineview.resetOriginBounds();
        }

        base.addActor(spineview.getActor());
        float w = spineview.getWidth()*1;
        float h = spineview.getHeight()*1;


        if(w > getWidth()){
            base.setWidth(w);
        }
        if(h > getHeight()){
            base.setHeight(h);
        }

        if(clickListener != null) {
            clickListener.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        }

        base.setOrigin(Align.center);
        setPosition(baseX, baseY);
    }
    public FontStyleLabel addText(String text, int x, int y, int textsize, FontUtil.FontStyle style) {
        // Default alignment 12 is libGDX Align.bottomLeft (left 8 plus bottom 4).
        return addText(text, x, y, textsize, style, 12);
    }
    /**
     * The wrapped Label goes on the group, while the returned FontStyleLabel keeps control of its
     * text and style.
     */
    public FontStyleLabel addText(String text, int x, int y, int textsize, FontUtil.FontStyle style, int align) {
        FontStyleLabel label = new FontStyleLabel(context, anchor, style, textsize);
        label.setAlignment(align);
        label.setText(text);
        label.setPosition(x, y);
        base.addActor(label.getLabel());
        return label;
    }
    public Label addText(String text, int x, int y, BitmapFont font, float size) {
        return addText(text, x, y, font, size, Color.BLACK);
    }
    /**
     * The label's size is multiplied by the font scale so its bounds match the scaled glyphs; the
     * font scale also becomes the press animation's rest scale.
     */
    public Label addText(String text, int x, int y, BitmapFont font, float size, Color color) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setFontScale(size);
        label.setSize(label.getWidth() * size, label.getHeight() * size);
        base.addActor(label);
        scaleX = size;
        scaleY = size;
        return label;
    }
    public FontStyleLabel addTextLabel(String str, int align, FontUtil.FontStyle style, int size, int x, int y) {
        // Built with the context from Graphics and a fixed LOWERLEFT anchor, and added itself
        // rather than through getLabel.
        FontStyleLabel label = new FontStyleLabel(Graphics.get().getContext(), Anchor.LOWERLEFT, style, size);
        label.setText(str);
        label.setAlignment(align);
        label.setPosition(x, y);
        base.addActor(label);
        return label;
    }
    public FontStyleLabel addTextCenter(int x, int y, String text, int textsize, FontUtil.FontStyle style) {
        return addText(Align.center, x, y, text, textsize, style);
    }
    public FontStyleLabel addText(int align, int x, int y, String text, int textsize, FontUtil.FontStyle style) {
        // Positioned from the group's current center plus offsetTextX/Y: a 200x100 group with x
        // and y 0 puts it at (100, 53).
        FontStyleLabel label = new FontStyleLabel(context, Anchor.UPPERLEFT, style, textsize);
        label.setAlignment(align);
        label.setText(text);
        label.setPosition((int)(base.getWidth() / 2 + offsetTextX) + x, (int)(base.getHeight() / 2 + offsetTextY) + y);
        base.addActor(label.getLabel());
        return label;
    }

    public int getBasePosY(){
        return baseY;
    }
    public int getBasePosX(){
        return baseX;
    }

    /**
     * Turns anchor-relative coordinates into stage coordinates using the world viewport rectangle
     * and fixed constants; most cases depend on the group's current width or height, so it is
     * recomputed after every size change.
     */
    @Override
    public void setPosition(int x, int y) {
        baseX = x;
        baseY = y;

        Rectangle rect = NativeUI.get().getWorldViewport();

        switch (anchor) {
            case UPPER:
                // Example: x 0 with a 200 px wide group gives 0 + 360 - 100 = 260, as for the
                // other horizontally centered anchors.
                posX = x + (1440 / 4) - (getWidth() / 2);
                posY = y + 1280 - rect.getY() - getHeight();
                break;

            case CENTER:
                posX = x + (1440 / 4) - (getWidth() / 2);
                posY = y + (1280 / 2) - (getHeight() / 2);
                break;

            case LOWER:
                posX = x + (1440 / 4) - (getWidth() / 2);
                posY = y + rect.getY();
                break;


            case UPPERLEFT:
                posX = x + rect.getX();
                posY = y + 1280 - rect.getY() - getHeight();
                break;

            case LEFT:
                posX = x + rect.getX();
                posY = y + (1280 / 2) - (getHeight() / 2);
                break;

            case LOWERLEFT:
                posX = x + rect.getX();
                posY = y + rect.getY();
                break;

            case UPPERRIGHT:
                posX = x + (1440 / 4) - rect.getX() - getWidth();
                posY = y + 1280 - rect.getY() - getHeight();
                break;

            case RIGHT:
                posX = x + (1440 / 4) - rect.getX() - getWidth();
                posY = y + (1280 / 2) - (getHeight() / 2);
                break;

            case LOWERRIGHT:
                posX = x + (1440 / 4) - rect.getX();
                posY = y + rect.getY();
                break;

            case CENTER_LOWERLEFT:
                posX = x + (1440 / 4);
                posY = y + (1280 / 2);
                break;

            case LOWERRIGHT_LOWERRIGHT:
                posX = x + (1440 / 2) - getWidth() - rect.getX();
                posY = y + rect.getY();
                break;
            // Anchors not listed leave posX and posY at their previous values.
            default:
                break;
        }

        base.setPosition(posX, posY);
    }

    public void setAllowTwiceTap(boolean flag) {
        isAllowTwiceTap = flag;
    }


    /**
     * A null listener is ignored and leaves any existing handler in place; otherwise every earlier
     * listener on the group is removed and touch is enabled.
     */
    public void setListener(final OnClickUIListener l) {
        if (l == null) return;
        listener = l;
        final OnClickUIListener listner = l;
        base.clearListeners();
        setTouchable(true);
        clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is handled, and nothing reacts while a click is latched
                // unless isAllowTwiceTap is set.
                if((isAllowTwiceTap || !pushed) && pointer == 0 && touchable) {
                    // If a press is already in progress the event is still claimed, so this
                    // listener keeps receiving it, but no new animation starts.
                    if(isPressed()){
                        return true;
                    }
                    touchDownAction();
                    return super.touchDown(event, x, y, pointer, button);
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if((isAllowTwiceTap || !pushed) && pointer == 0 && touchable) {
                    // A click needs the press animation still active, which touchDragged cancels
                    // on leaving the tap square, and the release inside the tap square.
                    if(touched && inTapSquare(x, y)) {
                        SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
                        // This is set before onClick, so a resetPush called from inside onClick
                        // takes effect.
                        pushed = true;
                        listner.onClick();
                    }
                    // Runs whether or not a click fired, restoring the rest scale.
                    touchUpAction();
                    super.touchUp(event, x, y, pointer, button);
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(pointer == 0 && touchable) {
                    // Dragging out of the tap square restores the scale and clears touched, so the
                    // later touch-up cannot click even if the finger comes back.
                    if(!inTapSquare(x, y)){
                        touchUpAction();
                    }
                }
            }
        };

        // Tap square is half the larger side: a 200x80 group allows less than 100 px of movement
        // from the touch-down point.
        clickListener.setTapSquareSize(Math.max(getWidth(), getHeight()) / 2);
        base.addListener(clickListener);
    }

    public void setScaleX(float scale) {
        scaleX = scale;
        base.setScaleX(scale);
    }

    public void setScaleY(float scale) {
        scaleY = scale;
        base.setScaleY(scale);
    }

    public void setScale(float sX, float sY) {
        scaleX = sX;
        scaleY = sY;
        base.setScale(sX, sY);
    }

    /**
     * Returns the group's actual scale, which differs from the stored rest scale while the press
     * animation runs.
     */
    public float getScaleX(){
        return base.getScaleX();
    }

    public float getScaleY(){
        return base.getScaleY();
    }

    public void setRotation(float rotation){
        base.setRotation(rotation);
    }

    public float getRotation(){
        return base.getRotation();
    }

    /**
     * Truncated to int; these sizes drive the anchoring and the growth checks.
     */
    public int getWidth() {
        return (int)base.getWidth();
    }

    public int getHeight() {
        return (int)base.getHeight();
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Adds the group to the context's stage and brings it in front of actors added earlier.
     */
    public void addView() {
        context.getStage().addActor(base);
        base.toFront();
    }

    public void removeView() {
        base.remove();
    }

    public void setVisible(boolean visible) {
        base.setVisible(visible);
    }

    public boolean isVisible() {
        return base.isVisible();
    }

    public void setAnimation(NativeUIAnimation type, int count, OnFinishListener l) {

    }

    public void setAnimation(NativeUIAnimation type, int count, OnFinishListener l, float scaleX, float scaleY) {

    }
    public void setAnimation(NativeUIAnimation type, int count, OnFinishListener l, ViewAnimationSetting.AnimationPivotType type_x, float x, ViewAnimationSetting.AnimationPivotType type_y, float y) {

    }


    public void startAnimation() {

    }

    public void setTouchable(boolean flag){
        base.setTouchable(flag ? Touchable.enabled : Touchable.disabled);
        touchable = flag;
    }

    /**
     * The touched guard stops repeated touch-downs from stacking animations; the group shrinks to
     * 0.6 of the rest scale over 0.1 s, then eases back to 0.7 over 0.08 s and stays there.
     */
    private void touchDownAction(){
        if(!touched){
            SequenceAction action = Actions.sequence();
            action.addAction(Actions.scaleTo(scaleX * 0.6f,scaleY * 0.6f, 0.1f, Interpolation.pow2Out));
            action.addAction(Actions.scaleTo(scaleX * 0.7f, scaleY * 0.7f, 0.08f, Interpolation.pow2In));
            base.addAction(action);
            touched = true;
        }
    }

    /**
     * Clears the shrink animation first so it cannot overwrite the bounce, then overshoots to 1.1
     * of the rest scale and settles on it; does nothing unless a press is active.
     */
    private void touchUpAction() {
        if(touched){
            base.clearActions();
            SequenceAction action = Actions.sequence();
            action.addAction(Actions.scaleTo(scaleX * 1.1f,scaleY * 1.1f, 0.1f, Interpolation.pow2Out));
            action.addAction(Actions.scaleTo(scaleX * 1.0f, scaleY * 1.0f, 0.08f, Interpolation.pow2In));
            base.addAction(action);
            touched = false;
        }
    }

    public Actor getActor(){return base;}
    public Group getBase(){return base;}
}
