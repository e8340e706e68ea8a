/*
 * A sized, positioned view that holds an ordered list of scroll columns.
 */
package com.veldevo.panels.platform.ui;

import java.util.List;

public interface ScrollViewObj extends ViewObj {
	void addColumn(ScrollViewColumnObj column);
	void setSize(int width, int height);
	void setPosition(int elementX, int elementY);
	List<ScrollViewColumnObj> getScrollColumn();
}
