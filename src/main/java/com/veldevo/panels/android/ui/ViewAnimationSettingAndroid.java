/*
 * Turns platform-neutral animation descriptions into Android view animations. Each
 * ViewAnimationSetting.Param becomes one AnimationSet that runs alpha, rotation, scale and
 * translation together, and the enum choices for easing and pivot are mapped onto Android
 * interpolators and Animation pivot constants. A single eagerly created instance is reached
 * through get(), and the class holds no mutable state.
 */
package com.veldevo.panels.android.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimationSettingAndroid implements ViewAnimationSetting {
    /**
     * Created at class load; the private constructor keeps get() returning this one object.
     */
    private static ViewAnimationSettingAndroid self = new ViewAnimationSettingAndroid();

    private ViewAnimationSettingAndroid(){};

    /**
     * Each call returns a new interpolator instance. Any enum value not listed gives null, which
     * getAnimationSet passes straight to the set.
     */
    public Interpolator getInterporator (AnimationAccelerate index) {
        Interpolator interpolator = null;

        switch (index) {
            case ACCELERATE_DECELERATE_INTERPOLATE:
                interpolator = new AccelerateDecelerateInterpolator();
                break;

            case ACCELERATE_INTERPOLATE:
                interpolator = new AccelerateInterpolator();
                break;

            case DECELERATE_INTERPOLATE:
                interpolator = new DecelerateInterpolator();
                break;

            case LINEAR_INTERPOLATE:
                interpolator = new LinearInterpolator();
                break;

            default:
                interpolator = null;
        }

        return interpolator;
    }

    public int getAnimationPivotType (AnimationPivotType index) {
        // Unlisted values fall back to RELATIVE_TO_SELF, so pivot values are read as fractions of
        // the view's own size, e.g. 0.5 for its centre.
        int type = Animation.RELATIVE_TO_SELF;

        switch (index) {
            case ABSOLUTE:
                type = Animation.ABSOLUTE;
                break;
            case RELATIVE_TO_PARENT:
                type = Animation.RELATIVE_TO_PARENT;
                break;
            case RELATIVE_TO_SELF:
            default:
                type = Animation.RELATIVE_TO_SELF;
        }

        return type;
    }


    public List<AnimationSet> getAnimationSet (List<Param> params) {
        List<AnimationSet> list = new ArrayList<>();

        for (Param param : params) {
            // false lets each child animation keep its own interpolator instead of sharing the
            // set's.
            AnimationSet set = new AnimationSet(false);

            AlphaAnimation alpha = new AlphaAnimation(param.alphaStart, param.alphaEnd);
            // Rotation and scale use the same pivot, so a Param with pivotX 0.5 of type
            // RELATIVE_TO_SELF both spins and grows around the view's horizontal centre.
            RotateAnimation rotate = new RotateAnimation(param.rotationStart,
                    param.rotationEnd,
                    getAnimationPivotType(param.pivotXType),
                    param.pivotX,
                    getAnimationPivotType(param.pivotYType),
                    param.pivotY);
            ScaleAnimation scale = new ScaleAnimation(
                    param.scaleStartX,
                    param.scaleEndX,
                    param.scaleStartY,
                    param.scaleEndY,
                    getAnimationPivotType(param.pivotXType),
                    param.pivotX,
                    getAnimationPivotType(param.pivotYType),
                    param.pivotY);
            // The four-float constructor takes absolute pixel deltas, so translation ignores the
            // pivot types.
            TranslateAnimation translate = new TranslateAnimation(
                    param.translateStartX,
                    param.translateEndX,
                    param.translateStartY,
                    param.translateEndY);

            set.addAnimation(alpha);
            set.addAnimation(rotate);
            set.addAnimation(scale);
            set.addAnimation(translate);
            // Offset and duration are set on the whole set. Android pushes duration and fill
            // settings down to the child animations, so the four parts start and end together.
            set.setStartOffset(param.startOffset);
            set.setDuration(param.duration);
            set.setInterpolator(getInterporator(param.interpolator));
            // Fill has to be both enabled and set to after. With keepAnimation true, the view then
            // stays at the final transform instead of snapping back.
            set.setFillEnabled(param.keepAnimation);
            set.setFillAfter(param.keepAnimation);

            list.add(set);
        }

        return list;
    }

    public static ViewAnimationSettingAndroid get () {
        return self;
    }

    /**
     * Convenience overload that sends the template's Param list through the same per-Param build.
     */
    public List<AnimationSet> getAnimationSet(NativeUIAnimation template) {
        return  getAnimationSet(template.getAnimationTempate());
    }
}
