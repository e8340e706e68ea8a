/*
 * Collects the views of one scroll-view column together with the column's size, for ScrollViewGL
 * to lay out. Views arrive one at a time or from a ViewBase. The width grows to the widest view
 * seen, while the height is set only from outside.
 */
package com.veldevo.panels.platform.ui.gl;

import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.ViewBase;

import java.util.ArrayList;
import java.util.List;

public class ScrollViewColumnGL implements ScrollViewColumnObj {
	List<ViewObj> views;
	List<ViewBase> viewBases;
	private int height;
	private int width;
	
	
	
	public ScrollViewColumnGL() {
		views = new ArrayList<ViewObj>();
		viewBases = new ArrayList<ViewBase>();
	}
	
	@Override
	public void addView(ViewObj view) {
		// Widens before the type check, so a view that is not a ViewGL still counts toward the
		// width but is not kept.
		width = Math.max(view.getWidth(), width);
		if(view instanceof ViewGL) views.add(view);
	}

	@Override
	public void removeView() {
		for(ViewObj view: views) {
			view.removeView();
		}
		views.clear();
	}
	
	@Override
	public void setViewBase(ViewBase viewBase) {
		if(viewBase != null) {
			for(ViewObj view: viewBase.getViews()) {
				addView(view);
			}
			viewBases.add(viewBase);
		}
	}

	@Override
	public List<ViewObj> getViews() {
		return views;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public float getHeight() {
		return height;
	}
	
	public float getWidth() {
		return width;
	}
	
}
