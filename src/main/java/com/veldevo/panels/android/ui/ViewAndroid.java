package com.veldevo.panels.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A native view object backed by an Android View, which can be placed in a layout and moved by a
 * view animation.
 */
public interface ViewAndroid {
    void addView(RelativeLayout layout);

    void addView(LinearLayout layout);

    View getView();

    /**
     * Applies one animation step on top of the view's own position, scale and alpha.
     */
    void updateAnimationPosition(float angle, float animScaleX, float animScaleY, float animPosX, float animPosY, float animAlpha, float pivotX, float pivotY);
}
