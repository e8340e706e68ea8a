/*
 * Plays a list of Android animation sets one after another on a single view and reports when the
 * last one ends. initialize links each set's end to the start of the next set, and the last set's
 * end to the finish listener. start begins the first set, and the chain runs itself from there.
 */
package com.veldevo.panels.android.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.OnFinishListener;

import java.util.List;

public class ViewAnimationAndroid {
    private View view;
    private OnFinishListener finish;
    /**
     * First set of the chain; it stays null for a null or empty list on a fresh object, which
     * makes start do nothing.
     */
    private AnimationSet start;
    private ViewAndroid viewObj;
    private List<ViewAnimationSetting.Param> params;

    public void initialize(List<AnimationSet> animations, final View view, final OnFinishListener finish) {
        this.view = view;
        this.finish = finish;
        if (animations != null) {
            AnimationSet preAnimationSet = null;
            for (final AnimationSet animationSet : animations) {
                // Each set after the first is hooked to the end of the one before it.
                if (preAnimationSet == null) {
                    start = animationSet;
                } else {
                    preAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            view.startAnimation(animationSet);
                        }
                    });
                }
                preAnimationSet = animationSet;
            }
            if (preAnimationSet != null) {
                // The last set, or the only one, ends the chain by calling the finish listener.
                preAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Reads the field when the animation ends, so calling dispose before then
                        // suppresses the callback.
                        if (ViewAnimationAndroid.this.finish != null) {
                            ViewAnimationAndroid.this.finish.onFinish();
                        }
                    }
                });
            }
        }
    }

    public void start() {
        if (view != null && start != null) {
            view.startAnimation(start);
        }
    }

    /**
     * Clears only the first set's listener: with several sets the chain stops after the first, and
     * with one set the finish call is dropped.
     */
    public void clearListener() {
        if (start != null) {
            start.setAnimationListener(null);
        }
    }

    public void updateAnimationPosition(final ViewAnimationSetting.Param param, float animationTime) {
    }

    public void dispose() {
        if (finish != null) {
            finish = null;
        }
    }
}
