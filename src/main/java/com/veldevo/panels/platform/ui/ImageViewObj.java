/*
 * Extends ViewObj and TouchUIListener with an image view set from a resource path. It can be
 * sized, rotated, scaled, faded through alpha, and animated. It can be made touchable and reports
 * whether it is pressed. It takes a click listener, or a click and press listener pair for button
 * use, and front takes a finish listener.
 */
package com.veldevo.panels.platform.ui;

import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.listener.OnPressButtonListener;
import com.veldevo.panels.ui.dialog.listener.TouchUIListener;

public interface ImageViewObj extends ViewObj,TouchUIListener{

	public void setResource(String resPath);

	public void setIsAnimation(boolean isAnimation);


	public void setHeight(int height);

	public void setWidth(int width);

	public void setIsSetWidth(boolean isSetWidth);

	public void setAnimationFinishRefresh(boolean isRefresh);

	boolean isPress();

	void setRotate(float angle);

	void setScale(float x, float y);

	public void setTouchable(boolean isTouchable);

	public void setAlpha(float alpha);

	public float getAlpha();

	public boolean isTouchable();

	public void setListener(OnClickUIListener listener);

	public void front(OnFinishListener listener);

	/** ボタン用OnClickListener */
	void setListener(OnClickUIListener longListener, OnPressButtonListener pressListener);
}
