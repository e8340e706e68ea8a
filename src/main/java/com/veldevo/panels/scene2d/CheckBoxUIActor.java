/*
 * Builds a tappable check box on an ImageGroupUIActor. initialize creates the base group and adds
 * the box image plus a check icon whose visibility mirrors the checked state. It also installs a
 * click handler that flips the state and reports it to an OnToggleUIListener. Nearly every other
 * method delegates to that base group, so initialize has to run before any of them. Extra images
 * and text can be layered onto the same group through the addImage and addText helpers.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

import static com.veldevo.panels.ui.ResourceNames.IMG_ID_DIALOG_CHECKICON;
import static com.veldevo.panels.ui.ResourceNames.IMG_ID_DIALOG_GRAY_CHECKBOX;

public class CheckBoxUIActor implements ViewGL, ViewObj {

	private final static String TAG = "CheckBoxUIActor";

	// リソースデータ
	private final static ResourceNames RESOURCE_CHECKBOX	= IMG_ID_DIALOG_GRAY_CHECKBOX;
	private final static ResourceNames RESOURCE_CHECKICON	= IMG_ID_DIALOG_CHECKICON;

	private ImageGroupUIActor base;	// 背景画像
	private GameContext context;
	private Anchor anchor;
	private boolean isChecked = false;
	/**
	 * Tracked separately from base; false until setVisible or setChecked is first called.
	 */
	private boolean isVisible;
	private boolean touched;
	/**
	 * Null until initialize runs, so calling setChecked before then throws a NullPointerException.
	 */
	private Image imgCheck = null;

	/**
	 * Only stores the context and anchor; nothing is built until initialize.
	 */
	public CheckBoxUIActor(GameContext context, Anchor anchor){
		this.context = context;
		this.anchor = anchor;
	}

	/**
	 * x, y and scale place the box image, and checkX, checkY and iconScale place the check icon;
	 * the initial state is applied without calling the listener.
	 */
	public void initialize(int x, int y, float scale, int checkX, int checkY, float iconScale, boolean isChecked, final OnToggleUIListener listener){
		base = new ImageGroupUIActor(context, anchor);	// オブジェクトベース

		// チェックボックス設定
		base.addImage(RESOURCE_CHECKBOX, x, y, scale);

		// チェックアイコン設定
		imgCheck = base.addImage(RESOURCE_CHECKICON, checkX, checkY, iconScale);
		imgCheck.setVisible(isChecked);

		// 状態設定
		this.isChecked = isChecked;

		// イベント設定
		setListener(listener);
	}

	public CustomImage addImage(ResourceNames names, int x, int y, float scale){
		return base.addImage(names, x, y, scale);
	}

	public CustomImage addImage(String url, int x, int y, int width, int height){
		return base.addImage(url, x, y, width, height);
	}

	public FontStyleLabel addText(String text, int posX, int posY, int width, FontUtil.FontStyle style){
		return base.addText(text, posX, posY, width, style);
	}

	public FontStyleLabel addText(String text, int posX, int posY, int width, FontUtil.FontStyle style, int align){
		return base.addText(text, posX, posY, width, style, align);
	}

	public Label addText(String text, int posX, int posY, BitmapFont font, float scale){
		return base.addText(text, posX, posY, font, scale);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Besides showing or hiding the icon, this always makes the whole check box visible, and it
	 * never calls the toggle listener.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		setVisible(true);
		imgCheck.setVisible(isChecked);
	}

	@Override
	public Anchor getAnchor() {
		return anchor;
	}

	@Override
	public Actor getActor() {
		return base.getActor();
	}

	public Group getBase(){
		return base.getBase();
	}

	/**
	 * The base group, not this wrapper, is what gets handed to NativeUI.
	 */
	@Override
	public void addView() {
		NativeUI.get().addView(base);
	}

	@Override
	public void removeView() {
		
	}

	@Override
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		base.setVisible(isVisible);
	}

	@Override
	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public void setPosition(int posX, int posY) {
		base.setPosition(posX, posY);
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

	public void setListener(final OnToggleUIListener listener){
		base.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				// The state flips first, then setChecked updates the icon and visibility, and only
				// then does the listener get the new value, so a tap on an unchecked box reports
				// true.
				isChecked = !isChecked;
				setChecked(isChecked);
				imgCheck.setVisible(isChecked);
				// listener must not be null, since it is called on every tap.
				listener.onChange(isChecked);
			}
		});
	}

	public void setAllowTwiceTap(boolean allow){
		base.setAllowTwiceTap(allow);
	}

	@Override
	public void setTouchable(boolean touchable) {
		base.setTouchable(touchable);
	}

	public ViewObj getView() {
		return this;
	}

	@Override
	public void setAnimation(NativeUIAnimation type, int duration, OnFinishListener finish) {

	}

	@Override
	public void setAnimation(NativeUIAnimation type, int duration, OnFinishListener finish,
			float fromValue, float toValue) {

	}

	@Override
	public void setAnimation(NativeUIAnimation type,
			int duration,
			OnFinishListener finish,
			ViewAnimationSetting.AnimationPivotType xType,
			float xOffset,
			ViewAnimationSetting.AnimationPivotType yType,
			float yOffset) {

	}

	@Override
	public void startAnimation() {
	}
}
