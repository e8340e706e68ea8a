/*
 * Wraps a native image view as a two-state toggle. The constructor picks the on or off image from
 * the initial flag, and initialize installs a click wrapper that flips the flag, swaps the image,
 * tells the toggle listener and then calls any extra click listener. Position, anchor, visibility,
 * touch and animation calls pass straight through to the wrapped view. Width and height are read
 * once, when the view is made.
 */
package com.veldevo.panels.ui;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.ui.dialog.listener.OnPressButtonListener;
import com.veldevo.panels.ui.dialog.listener.TouchUIListener;

/** ボタン */
public class ToggleButtonUI implements ViewObj , TouchUIListener{

	/** 画像 */
	private ImageViewObj view;
	/** 幅 */
	private int width;
	/** 高さ */
    private int height;
    /** 表示するかどうか */
    private boolean isVisible;

    /**
     * Set once in initialize and called on every click through the wrapper from setListener,
     * always with the state after the flip.
     */
    private OnToggleUIListener toggleListener;
    
	private boolean isChecked = false;
	private ResourceNames resourceOn;
	private ResourceNames resourceOff;
    
	/**
	 * Example: bChecked true makes the view from resourceOn and sets isChecked true, so the first
	 * click flips it to false and shows resourceOff.
	 */
	public ToggleButtonUI(ResourceNames resourceOn, ResourceNames resourceOff, int basePosX, int basePosY, Anchor anchor, boolean bChecked, OnToggleUIListener onToggleListener) {
		this.resourceOn = resourceOn;
		this.resourceOff = resourceOff;
		this.isChecked = bChecked;
		
		initialize( bChecked ? resourceOn : resourceOff , basePosX, basePosY, anchor, onToggleListener);
	}

	/**
	 * @param id リソース名
	 * @param basePosX X座標
	 * @param basePosY Y座標
	 */
	private void initialize(ResourceNames id, int basePosX, int basePosY, Anchor anchor, OnToggleUIListener onToggleListener) {

		this.toggleListener = onToggleListener;

		view = NativeUI.get().createImageView(id, basePosX, basePosY, anchor, null);

		// Installs the toggling wrapper with no extra listener, so a click toggles the button even
		// if the caller never calls setListener.
		setListener(null);
		view.setAnimationFinishRefresh(true);
		// Size comes from the first image only; later image swaps in setChecked do not update
		// width or height.
		this.width = view.getWidth();
		this.height = view.getHeight();
	}
	
	/**
	 * @return 画像
	 */
	public ImageViewObj getView() {
		return view;
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	
	/**
	 * Stores the flag, shows its image and forces the button visible; toggleListener is notified
	 * by clicks alone, not here.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		// NativeUI makes the view as an ImageViewGL.
		((ImageViewGL) view).setResource(isChecked ? resourceOn : resourceOff);

		setVisible(true);
		
	}

	/**
	 * @return アンカー
	 */
	@Override
	public Anchor getAnchor() {
		return view.getAnchor();
	}

	@Override
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		view.setVisible(isVisible);
	}

	@Override
	public boolean isVisible() {
		return isVisible;
	}

	@Override
	public void setPosition(int basePosX, int basePosY) {
		view.setPosition(basePosX, basePosY);
	}

	@Override
	public int getBasePosX() {
		return view.getBasePosX();
	}

	@Override
	public int getBasePosY() {
		return view.getBasePosY();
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
	public void setAnimation(NativeUIAnimation anim, int intervalTime, OnFinishListener callback, ViewAnimationSetting.AnimationPivotType baseXType, float baseX, ViewAnimationSetting.AnimationPivotType baseYType, float baseY) {
		view.setAnimation(anim, intervalTime, callback, baseXType, baseX, baseYType, baseY);
	}

	@Override
	public void setAnimation(NativeUIAnimation anim, int intervalTime, OnFinishListener callback){
		view.setAnimation(anim, intervalTime, callback);
	}

	@Override
	public void setAnimation(NativeUIAnimation anim, int intervalTime, OnFinishListener callback, float vx, float vy){
		view.setAnimation(anim, intervalTime, callback, vx, vy);
	}

	@Override
	public void startAnimation() {
		view.startAnimation();
	}

	@Override
	public void setListener(final OnClickUIListener l) {
		setListener(l, null);
	}
	
	/** ボタンを押した時のリスナーをセットする
	 * @param onClick
	 * @param onPress
	 */
	@Override
	public void setListener(final OnClickUIListener onClick, final OnPressButtonListener onPress) {
		OnClickUIListener clickListener = new OnClickUIListener() {
			@Override
			public void onClick() {
				// The flag is flipped here, and setChecked stores it again, swaps to the matching
				// image and makes the button visible.
				isChecked = !isChecked;
				setChecked(isChecked);
				
				// The toggle listener gets the new state before the caller's own onClick runs.
				toggleListener.onChange(isChecked);
				
				if (onClick != null) {
					onClick.onClick();
				}
			}
		};
		
		// The two-argument view call is used only when there is a press listener to pass along.
		if (onPress != null) {
			view.setListener(clickListener, onPress);
		}else{
			view.setListener(clickListener);
		}
	}

	@Override
	public void setTouchable(boolean isTouchable) {
		view.setTouchable(isTouchable);
	}

	@Override
	public void removeView() {
		
	}

	@Override
	public void addView() {
		
	}

	
}
