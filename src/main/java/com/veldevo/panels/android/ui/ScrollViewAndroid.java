/*
 * Wraps an Android ScrollView whose only child is a vertical LinearLayout, into which column
 * layouts are stacked top to bottom. Sizes and positions are given in base units and multiplied by
 * the display scale. The values are stored at once on the caller's thread, while each change to
 * the Android views is posted through the launcher's handler and runs later. The usual order is:
 * construct, setSize, setPosition, addView, then addColumn. removeView detaches the columns and
 * then the scroll view from the parent that addView recorded.
 */
package com.veldevo.panels.android.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.veldevo.panels.android.ui.util.ViewSettingsUtil;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ScrollViewColumnObj;
import com.veldevo.panels.platform.ui.ScrollViewObj;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.OnFinishListener;
import com.mineto.puzzlegame.AndroidLauncher;

import java.util.ArrayList;
import java.util.List;

public class ScrollViewAndroid implements ScrollViewObj, ViewAndroid {
    private ScrollView viewBase;
    private LinearLayout scrollViewLayout;
    /**
     * Columns in the order they were added, kept so removeView can tell each one to remove its
     * views.
     */
    private List<ScrollViewColumnObj> columns = new ArrayList<ScrollViewColumnObj>();
    /**
     * baseX, baseY, width and height hold the unscaled values passed to setPosition and setSize,
     * and the getters return them as given.
     */
    private int baseX;
    private int baseY;
    private int width;
    private int height;
    /**
     * Size after multiplying by the display scale and truncating to int; read by setSize's posted
     * task and by setPosition's fallback.
     */
    private int logicalWidth;
    private int logicalHeight;
    private float posX;
    private float posY;
    private Anchor anchor = Anchor.UPPERLEFT;
    /**
     * Set by addView and used by removeView, so addView must run before removeView.
     */
    private ViewGroup parentLayout;
    /**
     * Stays null until setAnimation runs, so startAnimation requires a prior setAnimation call.
     */
    private ViewAnimationAndroid animation;
    private boolean isVisible = true;
    private boolean isSetWidth = true;

    public ScrollViewAndroid(Anchor anchor) {
        AndroidLauncher context = AndroidLauncher.get();
        viewBase = new ScrollView(context);
        // Places the scroll bar inside the view's padded area.
        viewBase.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        this.anchor = anchor;

        scrollViewLayout = new LinearLayout(context);
        scrollViewLayout.setOrientation(LinearLayout.VERTICAL);
        // These params stand until setSize replaces them. The width and height are both
        // scaled: at scale 2 they are 800 px and 296 px.
        viewBase.setLayoutParams(new RelativeLayout.LayoutParams((int) (400.0f * NativeUI.get().getDisplayScale()), (int) (148.0f * NativeUI.get().getDisplayScale())));
        // The column container is the ScrollView's single child, which is what lets the stacked
        // columns scroll once they outgrow the view's height.
        viewBase.addView(scrollViewLayout);
    }

    public void setPosition(int x, int y) {
        float displayScale = NativeUI.get().getDisplayScale();
        baseX = x;
        baseY = y;
        posX = ((float) x) * displayScale;
        posY = ((float) y) * displayScale;
        // The task reads baseX, baseY, width and height when it runs, so several calls made before
        // it runs all apply the latest values.
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams params;
                // Reuses the params from the constructor or setSize so their size is kept; new
                // ones are built only when none are attached.
                if (viewBase.getLayoutParams() != null) {
                    params = (RelativeLayout.LayoutParams) viewBase.getLayoutParams();
                } else {
                    params = ViewSettingsUtil.createLayoutParams(logicalWidth, logicalHeight);
                }
                // Margins come from the unscaled position, width and height together with the
                // anchor; width and height are zero until setSize runs.
                Point pos = ViewSettingsUtil.getMarginLeftTop(ScrollViewAndroid.this.baseX, ScrollViewAndroid.this.baseY, width, height, anchor);
                params.leftMargin = pos.x;
                params.topMargin = pos.y;
                viewBase.setLayoutParams(params);
            }
        });
    }

    public int getBasePosX() {
        return baseX;
    }

    public int getBasePosY() {
        return baseY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Pivots at 0.5 of the view's own width and height, which is its centre.
     */
    public void setAnimation(NativeUIAnimation animationType, int startOffset, OnFinishListener finishListener) {
        setAnimation(animationType, startOffset, finishListener, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f);
    }

    public void setAnimation(NativeUIAnimation animationType, int startOffset, OnFinishListener finishListener, ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX, ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY) {
        animation = new ViewAnimationAndroid();
        List<ViewAnimationSetting.Param> params = animationType.getAnimationTempate();
        // With a null or empty template, the new ViewAnimationAndroid is never initialized, so
        // startAnimation then does nothing.
        if (params != null) {
            if (params.size() > 0) {
                // Only the first step gets the start delay, so the delay happens once before the
                // chain and each later step begins when the one before it ends.
                params.get(0).startOffset = startOffset;
                for (ViewAnimationSetting.Param p : params) {
                    p.pivotX = pivotX;
                    p.pivotY = pivotY;
                    p.pivotXType = pivotXType;
                    p.pivotYType = pivotYType;
                }
                List<AnimationSet> animations = ViewAnimationSettingAndroid.get().getAnimationSet(params);
                // Links the sets into a chain on the scroll view and calls finishListener after
                // the last one.
                animation.initialize(animations, viewBase, finishListener);
            }
        }
    }

    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish, float pivotX, float pivotY) {
    }

    public void startAnimation() {
        animation.start();
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        // Example: setSize(101, 40) at scale 1.5 stores width 101 and height 40, and a logical
        // size of 151 by 60, since 151.5 truncates to 151.
        logicalWidth = (int) (((float) w) * NativeUI.get().getDisplayScale());
        logicalHeight = (int) (((float) height) * NativeUI.get().getDisplayScale());
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole params object with one the helper builds from the scaled
                // size.
                RelativeLayout.LayoutParams params = ViewSettingsUtil.createLayoutParams(logicalWidth, logicalHeight);
                viewBase.setLayoutParams(params);
            }
        });
    }

    public void updateAnimationPosition(float angle, float animScaleX, float animScaleY, float animPosX, float animPosY, float animAlpha, float pivotX, float pivotY) {
    }

    /**
     * Accepts only ScrollViewColumnAndroid. Its layout is attached through the handler, and the
     * column is tracked at once so removeView can remove its views.
     */
    public void addColumn(ScrollViewColumnObj view) {
        // Throws ClassCastException for any other ScrollViewColumnObj, before anything is posted
        // or tracked.
        final ScrollViewColumnAndroid columnAndroid = (ScrollViewColumnAndroid) view;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                // Columns stack in the order their posted tasks run, which is the order of the
                // addColumn calls.
                scrollViewLayout.addView(columnAndroid.getLayout());
            }
        });
        columns.add(view);
    }

    public void addView() {
        addView(AndroidLauncher.get().getLayout());
    }

    public void addView(final RelativeLayout base) {
        // The parent is recorded at once so removeView can use it, while the attach itself is
        // posted.
        parentLayout = base;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                AndroidLauncher.addView(viewBase, base);
            }
        });
    }

    public void addView(final LinearLayout base) {
        parentLayout = base;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                base.addView(viewBase);
            }
        });
    }

    public View getView() {
        return viewBase;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void removeView() {
        // Columns clear their own views first, on the calling thread; only detaching the scroll
        // view from its parent is posted.
        for (ScrollViewColumnObj view : columns) {
            view.removeView();
        }
        columns.clear();
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                parentLayout.removeView(viewBase);
            }
        });
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        // The posted task reads the field, not the argument, so if several calls are made before
        // it runs, every queued task applies the last value.
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                if (ScrollViewAndroid.this.isVisible) {
                    viewBase.setVisibility(LinearLayout.VISIBLE);
                } else {
                    // INVISIBLE keeps the view's space in the layout, unlike GONE.
                    viewBase.setVisibility(LinearLayout.INVISIBLE);
                }
            }
        });
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setTouchable(boolean isTouchable) {
    }

    public List<ScrollViewColumnObj> getScrollColumn() {
        return null;
    }
}
