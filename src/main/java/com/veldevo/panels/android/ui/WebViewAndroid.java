/*
 * Wraps an Android WebView so it can be placed, shown, loaded and animated like the other native
 * views. Most calls that touch the WebView are posted to AndroidLauncher's handler, after the
 * fields they read are written on the calling thread. The WebView itself is created only inside
 * the constructor's posted runnable, so later work relies on being posted after it. Sizes in base
 * units are multiplied by the display scale, with a 5% stretch when that scale is below 1.
 * Animations are built from template Params by ViewAnimationSettingAndroid and handed to a
 * ViewAnimationAndroid on the handler.
 */
package com.veldevo.panels.android.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldevo.panels.android.ui.util.ViewSettingsUtil;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.WebViewObj;
import com.veldevo.panels.ui.OnFinishListener;
import com.mineto.puzzlegame.AndroidLauncher;

import java.util.List;

public class WebViewAndroid implements ViewAndroid , WebViewObj {
    private WebView webView;
    private boolean isVisible = true;
    private int baseX;
    private int baseY;
    private float posX;
    private float posY;
    private int width;
    private int logicalWidth;
    private int height;
    private int logicalHeight;
    /**
     * Stretch factors applied to the logical size and to the size used for margins. They stay 1.0
     * unless the constructor sees a display scale under 1.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float displayScale;
    /**
     * Built once on the first setVisible call and posted again on each later call.
     */
    private Runnable setVisibleRunnable;
    private Runnable setPositionRunnable;
    private Anchor anchor = Anchor.LOWERLEFT;
    /**
     * Set by the addView overloads. removeView reads it when its runnable runs, so the view must
     * have been added first.
     */
    private ViewGroup parentLayout;
    private RelativeLayout.LayoutParams params;

    private boolean isSetWidth = true;

    /**
     * Replaced by a new ViewAnimationAndroid on each five- or seven-argument setAnimation call.
     */
    private ViewAnimationAndroid animation;

    public WebViewAndroid (Anchor anchor) {
        final Context context = AndroidLauncher.get();
        // Example: a display scale of 0.75 sets both stretch factors to 1.05, so a 400-wide view
        // gets a logical width of 400 × 0.75 × 1.05 = 315.
        if (NativeUI.get().getDisplayScale() < 1.0f) {
            scaleX = 1.05f;
            scaleY = 1.05f;
        }

        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A wide viewport with overview mode and initial scale 1 lets the page zoom out to
                // fit the view's width. The no-cache mode and the disabled app cache make each
                // load come from the network instead of stored copies.
                webView = new WebView(context);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setAppCacheEnabled(false);
                webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                webView.setVerticalScrollbarOverlay(true);
                webView.setInitialScale(1);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // リンク先をWebViewで表示
                        return false;
                    }
                });
            }
        });

        // Default layout of 720 by 1280 base units scaled to pixels, e.g. 1080 by 1920 at scale
        // 1.5. AndroidLauncher.getAnchorParam then adds the anchor rules.
        params = new RelativeLayout.LayoutParams(
                (int)(720 * NativeUI.get().getDisplayScale()), (int)(1280 * NativeUI.get().getDisplayScale())
        );
        AndroidLauncher.getAnchorParam(params, anchor);
        this.anchor = anchor;
    }

    @Override
    public void removeView() {
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // parentLayout is read when this runs, so the view is removed from whichever
                // layout addView stored last.
                parentLayout.removeView(webView);
            }
        });
    }

    @Override
    public void addView() {
        // Attaches to AndroidLauncher's main layout.
        addView(AndroidLauncher.get().getLayout());
    }

    @Override
    public void addView(final RelativeLayout layout) {
        // parentLayout is stored at once on the caller's thread, while the attach waits on the
        // handler. For a short time parentLayout can point at the new parent before the WebView is
        // in it.
        parentLayout = layout;

        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                AndroidLauncher.addView(webView, layout);
            }
        });
    }


    @Override
    public void addView(final LinearLayout layout) {
        parentLayout = layout;

        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                parentLayout.addView(webView);
            }
        });
    }


    @Override
    public void loadUrl (final String url) {
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Example: 400 by 600 at display scale 2.0 with no stretch gives 800 by 1200 pixels. These
        // logical values are only used when setPosition has to create new layout params.
        this.logicalWidth = (int)(width * NativeUI.get().getDisplayScale() * scaleX);
        this.logicalHeight = (int)(height * NativeUI.get().getDisplayScale() * scaleY);
    }

    @Override
    public void setTouchable(boolean b) {

    }

    @Override
    public void setVisible(final boolean isVisible) {
        // Stored before posting because the shared runnable reads this field when it runs. Several
        // quick calls each post it, and every run applies the latest value.
        this.isVisible = isVisible;

        if (setVisibleRunnable == null) {
            // The runnable is reused, so it reads the current field value
            setVisibleRunnable = new Runnable() {
                @Override
                public void run() {
                    if (WebViewAndroid.this.isVisible) {
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }
        AndroidLauncher.get().getHandler().post(setVisibleRunnable);
    }

    @Override
    public boolean isVisible(){
        return isVisible;
    }

    @Override
    public void setPosition(int posX, int posY) {
        this.baseX = posX;
        this.baseY = posY;

        displayScale = NativeUI.get().getDisplayScale();
        // Scaled position in pixels. The three-argument setAnimation uses it to place the default
        // pivot.
        this.posX = posX * displayScale;
        this.posY = posY * displayScale;

        AndroidLauncher.get().getHandler().post(new Runnable(){
            @Override
            public void run(){
                RelativeLayout.LayoutParams layoutParams = null;
                // Existing params are reused and cast to RelativeLayout.LayoutParams, keeping
                // their size. Only the first call creates params from logicalWidth and
                // logicalHeight, so setSize has to come before the first setPosition.
                if (webView.getLayoutParams() != null){
                    layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
                }else {
                    layoutParams = ViewSettingsUtil.createLayoutParams(logicalWidth, logicalHeight);
                }
                // The size passed here includes the stretch factor. The returned point becomes the
                // left and top margins.
                Point point = ViewSettingsUtil.getMarginLeftTop(
                        baseX,
                        baseY,
                        (int)(width * scaleX),
                        (int)(height * scaleX),
                        anchor);

                layoutParams.leftMargin = point.x;
                layoutParams.topMargin = point.y;
                webView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public int getBasePosX () {
        return baseX;
    }
    @Override
    public int getBasePosY () {
        return baseY;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish){
        // The default pivot is the view's centre in pixels. With posX 100, width 300 and display
        // scale 2.0 it is 100 + 600 / 2 = 400. The halving is integer division, so an odd scaled
        // width loses half a pixel.
        setAnimation(type, startOffset, finish, posX + (int)(width * NativeUI.get().getDisplayScale()) / 2, posY + (int)(height * NativeUI.get().getDisplayScale()) / 2);
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish, float pivotX, float pivotY){
        animation = new ViewAnimationAndroid();
        List<ViewAnimationSetting.Param> templates = type.getAnimationTempate();
        // With a null or empty template nothing is built or posted and finish is never called, but
        // the previous animation object has already been replaced.
        if (templates != null && templates.size() > 0) {
            // Only the first Param's offset is overwritten; later Params keep their own offsets.
            // The pivot values and pivot types below are written into the Param objects the
            // template returned.
            templates.get(0).startOffset = startOffset;
            for (ViewAnimationSetting.Param param : templates) {
                param.pivotX = pivotX;
                param.pivotY = pivotY;
                // ABSOLUTE makes the pivot values pixel coordinates for both rotation and scale.
                param.pivotXType = ViewAnimationSetting.AnimationPivotType.ABSOLUTE;
                param.pivotYType = ViewAnimationSetting.AnimationPivotType.ABSOLUTE;
            }
            // The AnimationSets are built on the calling thread. Only binding them to the WebView
            // waits for the handler, where webView already exists.
            final List<AnimationSet> sets = ViewAnimationSettingAndroid.get().getAnimationSet(templates);
            final ViewAnimationAndroid target = animation;
            final OnFinishListener onFinish = finish;
            AndroidLauncher.get().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    target.initialize(sets, webView, onFinish);
                }
            });
        }
    }

    @Override
    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish, ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX, ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY){
        // Repeats the five-argument overload's steps: the given pivot values are written into
        // every Param with ABSOLUTE types before the sets are built.
        animation = new ViewAnimationAndroid();
        List<ViewAnimationSetting.Param> templates = type.getAnimationTempate();

        if (templates != null && templates.size() > 0) {
            templates.get(0).startOffset = startOffset;
            for (ViewAnimationSetting.Param param : templates) {
                param.pivotX = pivotX;
                param.pivotY = pivotY;
                param.pivotXType = ViewAnimationSetting.AnimationPivotType.ABSOLUTE;
                param.pivotYType = ViewAnimationSetting.AnimationPivotType.ABSOLUTE;
            }
            final List<AnimationSet> sets = ViewAnimationSettingAndroid.get().getAnimationSet(templates);
            final ViewAnimationAndroid target = animation;
            final OnFinishListener onFinish = finish;
            AndroidLauncher.get().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    target.initialize(sets, webView, onFinish);
                }
            });
        }
    }

    @Override
    public void updateAnimationPosition (float angle, float animScaleX, float animScaleY, float animPosX, float animPosY, float animAlpha, float pivotX, float pivotY) {

    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void clearCache () {
        // true also deletes cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public Anchor getAnchor () {
        return anchor;
    }

    @Override
    public View getView () {
        return null;
    }
}
