/*
 * One column of a scroll view: a RelativeLayout holding the added views, preceded by an invisible
 * spacer sized from the first view. Views are attached and detached directly on the calling
 * thread, not through the handler, and getLayout hands the layout to ScrollViewAndroid.addColumn.
 */
package com.veldevo.panels.android.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.ui.ViewBase;
import com.mineto.puzzlegame.AndroidLauncher;

import java.util.ArrayList;
import java.util.List;

public class ScrollViewColumnAndroid implements ScrollViewColumnObj {
    RelativeLayout layout;
    List<ViewObj> views = new ArrayList<ViewObj>();
    /**
     * False until the first addView, which adds the spacer and then sets it; removeView does not
     * reset it, so a refilled column gets no second spacer.
     */
    boolean isFirst;

    public ScrollViewColumnAndroid() {
        Context context = AndroidLauncher.get();
        layout = new RelativeLayout(context);
    }

    public void addView(ViewObj view) {
        if (!isFirst) {
            // invisible, touch-transparent spacer sized to the first view
            Context context = AndroidLauncher.get();
            ThroughView button = new ThroughView(context);
            // Example: a first view of 100 by 40 at scale 2 gives a spacer of 200 by 80 pixels.
            button.setWidth((int) (((float) view.getWidth()) * NativeUI.get().getDisplayScale()));
            button.setHeight((int) (((float) view.getHeight()) * NativeUI.get().getDisplayScale()));
            layout.addView(button);
            isFirst = true;
        }
        ViewAndroid viewObj = (ViewAndroid) view;
        layout.addView(viewObj.getView());
        views.add(view);
    }

    public void removeView() {
        for (ViewObj view : views) {
            view.removeView();
            // Each view runs its own removal and is also detached from this layout directly.
            layout.removeView(((ViewAndroid) view).getView());
        }
        views.clear();
    }

    public void setViewBase(ViewBase view) {
        for (ViewObj viewObj : view.getViews()) {
            addView(viewObj);
        }
    }

    public void setHeight(int h) {
    }

    public List<ViewObj> getViews() {
        return views;
    }

    public RelativeLayout getLayout() {
        return layout;
    }
}
