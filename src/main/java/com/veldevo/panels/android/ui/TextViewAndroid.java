/*
 * Shows one Android TextView placed by anchor and margins, with its box measured from the text
 * through a Paint kept at the view's pixel size. Setters store values on the calling thread and
 * post the view changes through the launcher's handler. setText hides the view, sets the text,
 * measures it, re-runs setPosition and shows it again, so a text change re-places an anchored
 * label. setIsSizeFit chooses whether the measured text width or the setWidth value drives
 * placement. splitLength and maxLength reshape the text before it is shown.
 */
package com.veldevo.panels.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Color;
import com.veldevo.panels.android.ui.util.ViewSettingsUtil;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.TextViewObj;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.util.PanelsStringUtil;
import com.mineto.puzzlegame.AndroidLauncher;

import java.util.List;

public class TextViewAndroid implements TextViewObj, ViewAndroid {
    private TextView textView;
    private String text;
    /**
     * baseTextSize is the size as given; textSize is that size times the horizontal display scale,
     * in screen pixels.
     */
    private float baseTextSize;
    private float textSize;
    private Color color;
    private Anchor anchor = Anchor.UPPERLEFT;
    private boolean isVisible = true;
    private int baseX;
    private int baseY;
    /**
     * width and height are in screen pixels: width is the measured text or the scaled setWidth
     * value, and height is one line height.
     */
    private int width;
    private int height;
    private float posX;
    private float posY;
    private int maxLength;
    private int splitLength = 0;
    private ViewGroup parentLayout;
    private ViewAnimationAndroid animation;
    /**
     * Measures text outside the view; setFontSize keeps its size equal to the TextView's.
     */
    private Paint paint = new Paint();
    /**
     * True by default, which makes placement use the measured text width instead of width.
     */
    boolean isWrapContent;
    /**
     * Gates startAnimation; true by default.
     */
    private boolean isAnimation;

    public TextViewAndroid(Anchor anchor) {
        Context context = AndroidLauncher.get();
        textView = new TextView(context);
        this.anchor = anchor;
        isWrapContent = true;
        isAnimation = true;
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
    }

    public void setPosition(int x, int y) {
        float displayScale = NativeUI.get().getDisplayScale();
        baseX = x;
        baseY = y;
        posX = ((float) x) * displayScale;
        posY = ((float) y) * displayScale;

        // The task reads the TextView's current text when it runs, so it reflects any setText task
        // queued before it.
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                // Each line is measured separately: the box is as wide as the widest line and as
                // tall as the line height times the line count. Empty text still counts as one
                // line, since splitting an empty string gives one empty element.
                String[] textali = textView.getText().toString().split("\n");
                int lineWidth = 0;
                int allHeight = 0;
                for (String str : textali) {
                    lineWidth = (int) Math.max(lineWidth, paint.measureText(str));
                    allHeight += textView.getLineHeight();
                }
                float displayScale = NativeUI.get().getDisplayScale();
                // Pixels are turned back into base units to match baseX and baseY. Example: lines
                // measuring 60 and 120 px with line height 30 at scale 2 give lineWidthDp 60 and
                // allHeightDp 30.
                int lineWidthDp = (int) ((isWrapContent ? (float) lineWidth : (float) width) / displayScale);
                int allHeightDp = (int) (((float) allHeight) / displayScale);

                // Wrap-content params let the view size itself; only the margins are set here.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                Point pos = ViewSettingsUtil.getMarginLeftTop(TextViewAndroid.this.baseX, TextViewAndroid.this.baseY, lineWidthDp, allHeightDp, anchor);
                params.leftMargin = pos.x;
                params.topMargin = pos.y;
                textView.setLayoutParams(params);
            }
        });
    }

    public int getBasePosX() {
        return baseX;
    }

    public int getBasePosY() {
        return baseY;
    }

    public void setText(String text) {
        // A null text is ignored, and the previous text stays.
        if (text == null) {
            return;
        }

        this.text = text;
        // Splitting comes first and truncation second, so maxLength counts characters of the split
        // result. Example: maxLength 5 turns abcdefgh into abcde.
        if (splitLength > 0) {
            this.text = PanelsStringUtil.splitStringLength(text, splitLength);
        }
        if (maxLength > 0) {
            this.text = this.text.substring(0, Math.min(maxLength, this.text.length()));
        }
        // The hide task is posted before the update task, so the view stays hidden from the old
        // text until the new one has been measured and placed.
        setVisible(false);

        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                textView.setText(TextViewAndroid.this.text);
                if (isWrapContent) {
                    // Measures the whole string in one piece, while setPosition measures each
                    // line.
                    float textW = paint.measureText(textView.getText().toString());
                    width = (int) textW;
                }
                // Holds one line's height whatever the line count.
                height = textView.getLineHeight();
                // setPosition posts its own task, which runs after this one and before the show
                // task posted next, so the view reappears already placed.
                setPosition(baseX, baseY);
                setVisible(true);
            }
        });
    }

    public void setFontSize(float size) {
        baseTextSize = size;
        // Scaled by the horizontal display scale only. Example: size 20 at scale 1.5 gives 30 px,
        // and the Paint is updated at once so later measurements use it.
        textSize = size * NativeUI.get().getDisplayScaleX();
        paint.setTextSize(textSize);

        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // COMPLEX_UNIT_PX keeps TextView from scaling the already scaled size again.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setTextColor(final Color color) {
        this.color = color;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // rgb888 packs red, green and blue into 0xRRGGBB and drops alpha; OR-ing
                // 0xFF000000 makes the colour fully opaque, so white becomes 0xFFFFFFFF.
                int uiColor = Color.rgb888(color.r, color.g, color.b);
                uiColor |= 0xFF000000;
                textView.setTextColor(uiColor);
            }
        });
    }

    /**
     * Applied to the TextView on the UI thread through the handler.
     */
    public void setWidth(final int pixel) {
        final int w = (int) (((float) pixel) * NativeUI.get().getDisplayScale());
        AndroidLauncher.get().getHandler().post(new Runnable() {
            @Override
            public void run() {
                textView.setWidth(w);
            }
        });
        // width is set before setPosition, whose task is queued after the width task; it drives
        // placement only when isWrapContent is false. Example: 100 at scale 2 gives 200 px.
        width = w;
        setPosition(baseX, baseY);
    }

    public void setHeight(final int pixel) {
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                // Reads the field when run, so the last setVisible made before the task runs
                // decides.
                if (TextViewAndroid.this.isVisible) {
                    textView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    textView.setVisibility(LinearLayout.INVISIBLE);
                }
            }
        });
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void addView() {
        addView(AndroidLauncher.get().getLayout());
    }

    public void addView(final RelativeLayout base) {
        parentLayout = base;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                AndroidLauncher.addView(textView, base);
            }
        });
    }

    public void addView(LinearLayout base) {
        parentLayout = base;
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                // Reads parentLayout when the task runs, not the argument.
                parentLayout.addView(textView);
            }
        });
    }

    public View getView() {
        return textView;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void removeView() {
        AndroidLauncher.get().getHandler().post(new Runnable() {
            public void run() {
                // With no parent recorded, the view is only emptied of text, not detached.
                if (parentLayout != null) {
                    parentLayout.removeView(textView);
                } else {
                    textView.setText("");
                }
            }
        });
    }

    public void setAnimation(NativeUIAnimation animationType, int startOffset, OnFinishListener finishListener) {
        setAnimation(animationType, startOffset, finishListener, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f, ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f);
    }

    public void setAnimation(NativeUIAnimation animationType, int startOffset, OnFinishListener finishListener, ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX, ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY) {
        animation = new ViewAnimationAndroid();
        List<ViewAnimationSetting.Param> params = animationType.getAnimationTempate();
        // With a null or empty template, the animation object stays uninitialized and starting it
        // does nothing.
        if (params != null) {
            if (params.size() > 0) {
                // The delay goes on the first step only, while the pivot settings go on every
                // step.
                params.get(0).startOffset = startOffset;
                for (ViewAnimationSetting.Param p : params) {
                    p.pivotX = pivotX;
                    p.pivotY = pivotY;
                    p.pivotXType = pivotXType;
                    p.pivotYType = pivotYType;
                }
                List<AnimationSet> animations = ViewAnimationSettingAndroid.get().getAnimationSet(params);
                animation.initialize(animations, textView, finishListener);
            }
        }
    }

    public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish, float pivotX, float pivotY) {
    }

    public void startAnimation() {
        // animation is null until setAnimation runs, so setAnimation must come first unless
        // isAnimation is false.
        if (isAnimation) {
            animation.start();
        }
    }

    public void setTouchable(boolean isTouchable) {
    }

    public void updateAnimationPosition(float angle, float animScaleX, float animScaleY, float animPosX, float animPosY, float animAlpha, float pivotX, float pivotY) {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getSplitLength() {
        return splitLength;
    }

    public void setSplitLength(int splitLength) {
        this.splitLength = splitLength;
    }

    public void setFontType(FontUtil.FontStyle fontType) {
    }

    public long getLineNum() {
        // TextView reports 0 lines until it has been laid out.
        return textView.getLineCount();
    }

    public void setIsSizeFit(boolean isFit) {
        isWrapContent = isFit;
    }

    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }
}
