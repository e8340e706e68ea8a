/*
 * Declares a view that holds other ViewObj views. It adds child access, anchor, offsets, per-child
 * pivots and size to ViewObj, and restates the ViewObj methods that an implementation must
 * provide.
 */
package com.veldevo.panels.ui;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;

import java.util.List;

/**
 * views
 *
 */
public interface ViewBase extends ViewObj{

	public List<ViewObj> getViews();

	public void setAnchor(Anchor faceDir);

	/**
	 * アニメーション入れるかどうか
	 * @param isAnimation
	 */
	public void setIsAnimation(boolean isAnimation);

	public void setOffsetX(int offsetX);

	public void setOffsetY(int offsetY);

	public float getPivotX(ViewObj view);

	public float getPivotY(ViewObj view);

	/**
	 * Adds a child view; this is separate from the no-argument addView inherited from ViewObj.
	 */
	public void addView(ViewObj view);

	public void setSize(int width, int height);

	@Override
	public Anchor getAnchor();

	@Override
	public int getWidth();

	@Override
	public int getHeight();

	@Override
	public void setPosition(int basePosX, int basePosY);

	@Override
	public int getBasePosX();

	@Override
	public int getBasePosY();

	@Override
	public void setVisible(boolean isVisible);

	@Override
	public boolean isVisible();

	@Override
	public void setAnimation(NativeUIAnimation anim, int intervalTime, OnFinishListener callback);

	@Override
	public void setAnimation(NativeUIAnimation anim, int intervalTime, OnFinishListener callback, float vx, float vy);

	@Override
	public void addView();

	@Override
	public void removeView();

	@Override
	public void startAnimation();
}
