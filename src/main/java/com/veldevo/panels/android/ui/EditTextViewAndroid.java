/*
 * Wraps an Android EditText behind the platform's editable text interface, so game code can place,
 * size, style, animate, attach and remove it. Each setter first updates this object's fields, such
 * as base position, pixel size, text and visibility. It then posts a Runnable to the launcher's
 * handler, which applies the change to the widget later. The EditText itself is created by a task
 * the constructor posts, so every later task must run after that one on the same handler.
 */
package com.veldevo.panels.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.graphics.Color;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.EditTextViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.ui.OnFinishListener;
import com.mineto.puzzlegame.AndroidLauncher;

import java.util.List;

public class EditTextViewAndroid implements EditTextViewObj, ViewAndroid {

	private ViewAnimationAndroid 	animation;
	private EditText 				textView;
	private Color 					color;
	/**
	 * Used only to measure the text width in setText; setFontSize keeps its text size equal to
	 * textSize.
	 */
	private Paint 					paint = new Paint();
	/**
	 * baseTextSize is the unscaled size the caller passed; textSize is that size times the
	 * horizontal display scale, in pixels.
	 */
	private float 					textSize, baseTextSize;
	private float 					posX, posY;
	/**
	 * Unscaled coordinates kept so that setText can reapply the placement after the text changes.
	 */
	private int 					baseX, baseY;
	private int 					width, height;
	private String 					text;
	private boolean 				isVisible = true;
	private Anchor  				anchor    = Anchor.UPPERLEFT;
	private boolean					isSetWidth = true;
	private ViewGroup 				parentLayout;
	/**
	 * Zero means setText does no trimming.
	 */
	private int 					maxLength;
	
	public EditTextViewAndroid(Anchor anchor) {
		final Context context = AndroidLauncher.get();
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				textView = new EditText(context);	
				textView.setInputType(InputType.TYPE_CLASS_TEXT);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundColor(0);
			}
		});
		this.anchor = anchor;
		// These post their own tasks after the creation task, so they style the new EditText.
		setTextColor(DEFAULT_COLOR);
		setFontSize(30);
	}
	
	@Override
	public void setPosition(int x, int y) {
		float scale = NativeUI.get().getDisplayScale();
		baseX = x;
		baseY = y;
		posX = (float) x*scale;
		// Shifts the view up by 24 scaled units, e.g. y = 100 with scale 2 gives posY = 200 - 48 =
		// 152.
		posY = (float) y*scale - (float)24*scale;
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				textView.setTranslationX(posX);
				textView.setTranslationY(posY);
			}
		});
	}

	@Override
	public void setText(String text) {
		this.text = text;
		// Trims text longer than the limit, e.g. limit 5 turns "puzzle" into "puzzl"; shorter text
		// is kept whole.
		if(maxLength > 0)
		this.text = text.substring(0, Math.min(maxLength, text.length()));
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				textView.setText(EditTextViewAndroid.this.text);
				// Width is the measured pixel width of the text and height is the font size in
				// pixels; both overwrite any values setSize stored.
				float width = paint.measureText(textView.getText().toString());
				EditTextViewAndroid.this.width = (int)width;
				EditTextViewAndroid.this.height = (int) textSize;
				// Recomputes the translation from the base coordinates, which posts one more task.
				setPosition(baseX, baseY);
			}
		});
	}

	@Override
	public String getText() {
		return textView.getText().toString();
	}

	@Override
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				// The stored width and height stay unscaled; only the widget receives sizes scaled
				// by the separate X and Y display scales.
				textView.setWidth((int) ((float)EditTextViewAndroid.this.width  * NativeUI.get().getDisplayScaleX()));
				textView.setHeight((int)((float)EditTextViewAndroid.this.height * NativeUI.get().getDisplayScaleY()));
			}
		});
	}

	public void setFontSize(float size) {
		this.baseTextSize = size;
		// E.g. size 30 with scaleX 1.5 gives 45; COMPLEX_UNIT_PX makes the widget take that value
		// as raw pixels.
		textSize = (float)size * NativeUI.get().getDisplayScaleX();

		paint.setTextSize(textSize);
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			}
		});
	}

	public void setTextColor(final Color color) {
		this.color = color;
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				// ORing with 0xff000000 forces full opacity, so any alpha in the color is dropped.
				textView.setTextColor(Color.rgb888(color.r, color.g, color.b) | 0xff000000);
			}
		});
	}
	
	@Override
	public void setVisible(boolean isVisibility) {
		this.isVisible = isVisibility;
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				if(isVisible){
					textView.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE hides the text but keeps its space in the layout.
					textView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	@Override
	public boolean isVisible() { return isVisible; }

	@Override
	public int getWidth() { return width; }

	@Override
	public int getHeight() { return height; }

	@Override
	public void setTouchable(boolean isEnable) {}
	
	@Override
	public void setAnimation(NativeUIAnimation anim, int offsetTime,
			OnFinishListener listener) {
		// Finds the view's centre from the scaled position plus half the scaled size and passes it
		// on as the pivot.
		int buttonW = (int)((float)this.width * NativeUI.get().getDisplayScale());
		int buttonH = (int)((float)this.height * NativeUI.get().getDisplayScale());
		setAnimation(anim, offsetTime, listener ,posX + buttonW/2, posY + buttonH/2);
	}
	@Override
	public void setAnimation(NativeUIAnimation anim, int offsetTime,
			OnFinishListener listener, ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX,ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY) {
		animation = new ViewAnimationAndroid();
		List<ViewAnimationSetting.Param> l = anim.getAnimationTempate();
		// With a null or empty template, the new animation is never initialized.
		if(l != null && l.size() > 0){
			// Only the first step gets the start delay; the loop then writes the pivot into every
			// step of the list that anim returned.
			l.get(0).startOffset = offsetTime;
			for(ViewAnimationSetting.Param param : l){
				param.pivotX = pivotX;
				param.pivotY = pivotY;
				param.pivotXType = pivotXType;
				param.pivotYType = pivotYType;
			}
			List<AnimationSet> anims = ViewAnimationSettingAndroid.get().getAnimationSet(l);
			animation.initialize(anims, textView,listener);
		}
	}
	@Override
	public void setAnimation(NativeUIAnimation anim, int offsetTime,OnFinishListener listener, float pivotX, float pivotY) {}
	@Override
	public void updateAnimationPosition(float angle, float animScaleX, float animScaleY, float animPosX, float animPosY, float animAlpha, float pivotX, float pivotY) {}
	@Override
	public void startAnimation() {
		// Depends on an earlier setAnimation call having created this animation.
		animation.start();
		
	}
	
	@Override
	public void addView() {
		addView(AndroidLauncher.get().getLayout());
	}

	@Override
	public void addView(final RelativeLayout layout) {
			// Kept so that removeView detaches the view from this same layout.
			parentLayout = layout;
			AndroidLauncher.get().getHandler().post(new Runnable() {
				public void run() {
					AndroidLauncher.addView(textView,anchor,layout);
				}
			});
	}

	@Override
	public void addView(final LinearLayout layout) {
		parentLayout = layout;
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				layout.addView(textView);
			}
		});
	}

	@Override
	public View getView() { return textView; }

	@Override
	public Anchor getAnchor() { return anchor; }

	@Override
	public int getBasePosX() { return baseX; }

	@Override
	public int getBasePosY() { return baseY; }

	@Override
	public void removeView() {
		AndroidLauncher.get().getHandler().post(new Runnable() {
			public void run() {
				parentLayout.removeView(textView);
			}
		});
	}
	@Override
	public void setMaxLength(int length) {
		this.maxLength = length;
		// The filter limits what the user can type, while maxLength also trims text set through
		// setText.
		final InputFilter[] inputFilter = new InputFilter[]{
			new InputFilter.LengthFilter(length)		
		};
		AndroidLauncher.get().getHandler().post(new Runnable() {
			@Override
			public void run() {
				textView.setFilters(inputFilter);
			}
		});
	}
}
