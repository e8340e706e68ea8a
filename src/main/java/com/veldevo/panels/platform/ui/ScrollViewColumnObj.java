/*
 * A scroll view column holding child views, a height and a view base.
 */
package com.veldevo.panels.platform.ui;

import com.veldevo.panels.ui.ViewBase;

import java.util.List;

public interface ScrollViewColumnObj {
	void setHeight(int height);
	void addView(ViewObj view);
	List<ViewObj> getViews();
	void setViewBase(ViewBase view);
	void removeView();
}
