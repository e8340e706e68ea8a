/*
 * Scroll view whose content table lays each added actor out as a new column in a single row and
 * scrolls only sideways.
 */
package com.veldevo.panels.platform.ui.gl;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ImageGroupUIActor;

/**
 * 横スクロールするViewのクラス
 */
public class HorizontalScrollView extends ScrollViewGL {

    private static final String TAG = "HorizontalScrollView";

    public HorizontalScrollView(final Anchor ac) {
        super(ac);
        // Arguments are x then y: horizontal scrolling stays on, vertical is disabled.
        getScrollPane().setScrollingDisabled(false, true);
    }

    @Override
    public void addColumn(ImageGroupUIActor actor) {
        // Without row(), cells stay in one row: a left margin spacer, the actor sized to its own
        // width and height, then a right margin spacer.
        dataTable.add().width(marginLeft).top().expandY();
        dataTable.add(actor.getActor())
                .width(actor.getWidth())
                .height(actor.getHeight())
                .top();
        dataTable.add().width(marginRight).top();
    }
}
