/*
 * Adapts a RelativeLayoutActor to the ImageViewObj and ViewGL interfaces so that platform UI code
 * can drive an image through one set of calls. Each constructor builds the single wrapped actor.
 * When offsets are given, it places the actor against its anchor, and when a listener is given, it
 * attaches that listener. It then records the actor's starting drawable. Later calls forward to
 * that actor: resources, size, scale, rotation, alpha, visibility and touchability change it in
 * place, addView puts it on the NativeUI stage, and removeView detaches it.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.dialog.listener.OnPressButtonListener;

public class ImageViewGL implements ImageViewObj, ViewGL {
	/**
	 * The one actor that every method reads or changes; each constructor assigns it before
	 * anything else.
	 */
	RelativeLayoutActor image;
	/**
	 * Drawable the actor held right after construction; the anchor-only constructor leaves it
	 * null, and setResource does not update it.
	 */
	Drawable drawable;
	public ImageViewGL(Anchor anchor) {
		// Creates the actor from the anchor alone, with no image resource and no drawable
		// recorded.
		image = new RelativeLayoutActor(anchor);
	}
	public ImageViewGL(Anchor anchor, ResourceNumberNames imageID, int no) {
	    image = new RelativeLayoutActor(imageID, no, anchor);
		drawable = image.getDrawable();
	}
public ImageViewGL(Anchor anchor, Graphics.AtlasName atlasName, String fileName) {
	image = new RelativeLayoutActor(atlasName, fileName, anchor);
	drawable = image.getDrawable();
}
	public ImageViewGL(Anchor anchor, ResourceNames imageID, float stageOffsetX, float stageOffsetY) {
	    image = new RelativeLayoutActor(imageID, stageOffsetX, stageOffsetY, anchor);
		drawable = image.getDrawable();
	}
	
	public ImageViewGL(Anchor anchor, ResourceNames imageID, float stageOffsetX, float stageOffsetY, OnClickUIListener listener) {
	    image = new RelativeLayoutActor(imageID, stageOffsetX, stageOffsetY, anchor, listener);
		drawable = image.getDrawable();
	}
	
	public ImageViewGL(Anchor anchor, String name, float stageOffsetX, float stageOffsetY, OnClickUIListener listener) {
	    // Unlike the ResourceNames overloads, builds the actor from a name only, then places it
	    // against its anchor by the offsets and gives it the listener in separate calls.
	    image = new RelativeLayoutActor(name, anchor);
	    image.setPositionWithAnchor(stageOffsetX, stageOffsetY);
	    image.setListener(listener);
		drawable = image.getDrawable();
	}
	
	public ImageViewGL(Anchor anchor, Drawable drawable) {
	    image = new RelativeLayoutActor(drawable, anchor);
	    // The parameter shadows the field here, so this.drawable receives whatever the actor
	    // reports, not the argument itself.
	    this.drawable = image.getDrawable();
	}
	
	/**
	 * 描画画像とサイズを変えるなら指定する。
	 */
	public ImageViewGL(Anchor anchor, String name, int width, int height) {
		image = new RelativeLayoutActor(name, anchor, width, height);
	    drawable = image.getDrawable();
	}
	
	
	/**
	 * 描画画像とサイズを変えるなら指定する。
	 */
	public ImageViewGL(Anchor anchor, String name, float offsetX, float offsetY, int width, int height) {
		// Delegates with a null TextureRegion, so the seven-argument constructor does the
		// building, positioning and drawable capture.
		this(anchor, name, offsetX, offsetY, width, height, null);
	}
	
	public ImageViewGL(Anchor anchor, String name, float offsetX, float offsetY, int width, int height, TextureRegion region) {
		image = new RelativeLayoutActor(name, anchor, width, height, region);
		image.setPositionWithAnchor(offsetX, offsetY);
		drawable = image.getDrawable();
	}
	
	public ImageViewGL(Anchor anchor, String name, float offsetX, float offsetY, int width, int height, TextureRegion region, OnClickUIListener listener) {
		image = new RelativeLayoutActor(name, anchor, width, height, 1, region, listener);
		image.setPositionWithAnchor(offsetX, offsetY);
		drawable = image.getDrawable();
	}
	
	public void setResource(ResourceNames image) {
		// Looks up the skin of the resource's atlas, takes the drawable named by its file name
		// from that skin, and swaps it onto the actor; the parameter shadows the field, hence
		// this.image.
		this.image.setDrawable(Graphics.get().getSkin(image.getAtlas()).getDrawable(image.getFileName()));
	}
	
	@Override
	public void setResource(String image) {
		this.image.setDrawable(image);
	}
	
	public void setResource(String image, int width, int height) {
		this.image.setDrawable(image, width, height);
	}
	
	public void setResource(String image, int width, int height, int playerAlliance) {
		this.image.setDrawable(image, width, height, playerAlliance);
	}
	public void setResource(String image, int width, int height, int playerAlliance, TextureRegion region) {
		this.image.setDrawable(image, width, height, playerAlliance, region);
	}
	
	@Override
	public void setScale(float X, float Y) {
	    this.image.setScale(X, Y);
	}
	
	@Override
	public void setListener(OnClickUIListener listener) {
	    image.setListener(listener);
	}
	@Override
	public void setListener(OnClickUIListener click,
			OnPressButtonListener press) {
	    image.setListener(click);
	}
	
	@Override
	public void setAlpha(float alpha) {
	    // Keeps the actor's current red, green and blue and replaces only alpha; for example, a
	    // white actor given 0.5 becomes (1, 1, 1, 0.5).
	    Color color = image.getColor();
	    this.image.setColor(color.r, color.g, color.b, alpha);
	}
	
	@Override
	public float getAlpha() {
	    Color color = image.getColor();
	    return color.a;
	}
	
	@Override
	public boolean isTouchable() {
		return this.image.isTouchable();
	}
	
	@Override
	public void setRotate(float rotate) {
	    this.image.setRotation(rotate);
	}
	
	@Override
	public void front(OnFinishListener listener) {
	    // Raises the actor above its siblings, then calls the listener at once, within this call;
	    // a null listener is allowed.
	    this.image.toFront();
	    if(listener != null) listener.onFinish();
	}
	@Override
	public boolean isPress() {
		return this.image.isTouchable();
	}
	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener) {
	}
	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener,
			ViewAnimationSetting.AnimationPivotType xPivotType, float x, ViewAnimationSetting.AnimationPivotType yPivotType,
			float y) {
	}
	@Override
	public void setAnimation(NativeUIAnimation nativeUIAnimation, int time,
			OnFinishListener listener, float originX,
			float originY) {
	}
	@Override
	public void setIsAnimation(boolean isAnimation) {
	}
	@Override
	public void startAnimation() {
	}
	@Override
	public void setAnimationFinishRefresh(boolean isAnimationFinishRefresh) {
	}
	@Override
	public void setIsSetWidth(boolean isSetWidth) {
	}
	@Override
	public void setWidth(int width){
		this.image.setWidth(width);
	}
	@Override
	public void setHeight(int height){
		this.image.setHeight(height);
	}
	
	@Override
	public Anchor getAnchor() {
		return this.image.getAnchor();
	}
	
	@Override
	public void removeView() {
	    image.remove();
	}
	
	@Override
	public void addView() {
		// Adds the actor to the stage from the NativeUI context, then moves it to the top of the
		// stage's children so that it draws over actors already there.
		NativeUI.get().getContext().getStage().addActor(image);
		image.toFront();
	}
	@Override
	public void setVisible(boolean visible) {
	    image.setVisible(visible);
	}
	@Override
	public boolean isVisible() {
		return this.image.isVisible();
	}
	@Override
	public void setPosition(int offsetX, int offsetY) {
	    // Hands the int offsets to the actor, which places itself relative to its anchor; the
	    // positioning constructors use the same call.
	    image.setPositionWithAnchor(offsetX, offsetY);
	}
	@Override
	public int getBasePosX() {
		// Casts the float base position, truncating toward zero, so 12.7 reports 12 and -3.4
		// reports -3.
		return (int) this.image.getBaseX();
	}
	@Override
	public int getBasePosY() {
		return (int) this.image.getBaseY();
	}
	@Override
	public int getWidth() {
	    // Truncated the same way as the base position.
	    return (int) this.image.getWidth();
	}
	@Override
	public int getHeight() {
		return (int) image.getHeight();
	}
	@Override
	public Actor getActor() {
		// Returns the same actor as getRelativeLayoutActor, typed as a scene2d Actor for callers
		// that only know ViewGL.
		return image;
	}
	@Override
	public void setTouchable(boolean touchable) {
		this.image.setTouchable(touchable);
	}
	public RelativeLayoutActor getRelativeLayoutActor() {
		return this.image;
	}
	public void setOrigin(int originCustom) {
		this.image.setOrigin(originCustom);
	}
	public void setScaleAnimation(boolean scaleAnimation) {
		this.image.setScaleAnimation(scaleAnimation);
	}
	public void setAllowTwiceTap(boolean allowTwiceTap){
		if(image!=null) image.setAllowTwiceTap(allowTwiceTap);
	}
}
