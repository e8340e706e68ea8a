/*
 * Describes a dialog built from ViewObj children. It is updated with a time delta and shown plain
 * or with Spine or native in and out animations. It is closed with or without animation, or
 * through postDismiss. Back-key and outside-touch listeners, cancelability, touchability and an
 * opened flag complete it.
 */
package com.veldevo.panels.platform.ui;

import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnFinishListener;

import java.util.List;

public interface DialogViewObj {
	public void update(float delta);

	/**
	 * 表示
	 */
	public void show();

	public void setBackKeyListener(OnFinishListener listener);

	public void setOutsideListener(OnFinishListener listener);

	/**
	 * 消す(アニメーションあり)
	 */
	public void dismiss();

	/**
	 * 消す(アニメーションなし)
	 */
	public void fastDismiss();

	public List<ViewObj> getViews();

	public void setTouchable(boolean touchable);

	/**
	 * ビューを追加
	 * 
	 * @param obj
	 */
	public void addView(ViewObj obj);

	public void show(SpineObject inAnime, SpineObject outAnime);

	public void show(NativeUIAnimation inAnime, NativeUIAnimation outAnime);
	
	public void setCancelable(boolean isCancelable);

	public boolean isCancelable();
	
	public boolean isOpened();

	public void postDismiss();
}
