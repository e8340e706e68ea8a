/*
 * An invisible button, alpha 0, that never consumes touches, so taps pass to the views beneath it.
 */
package com.veldevo.panels.android.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

public class ThroughView extends Button {
    public ThroughView(Context context) {
        super(context);
        this.setAlpha(0.0f);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
