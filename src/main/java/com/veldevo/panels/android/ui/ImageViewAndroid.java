/*
 * Wraps an Android ImageView as a platform image object that loads a bitmap in the background and
 * places it on screen by anchor. setResource restarts a loader; onCreateLoader builds an
 * AsyncImageLoader for the stored URL, and onLoadFinished takes the bitmap size, recomputes the
 * logical size and calls setPosition before showing the bitmap. View changes are posted to the
 * launcher's handler, so fields set by the caller, such as posX, logicalWidth and isVisible, are
 * read later when each runnable runs. setListener wires click sound and press animations, and
 * dispose nulls the view so the runnables that check for null do nothing.
 */
package com.veldevo.panels.android.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.listener.OnPressButtonListener;
import com.mineto.puzzlegame.AndroidLauncher;

import java.math.BigDecimal;
import java.util.List;

public class ImageViewAndroid implements ImageViewObj, ViewAndroid,
													View.OnClickListener,
														LoaderManager.LoaderCallbacks<Bitmap>{
	private ImageView	imageView;

	/**
	 * Shared by every instance: each setResource call uses the current id and then advances it, so
	 * ids run 0 to 15 and wrap, e.g. 15 becomes 16 % 16 = 0; a request that reuses an id replaces
	 * that id's loader through restartLoader.
	 */
	private static int loadingId;

 
 private ViewAnimationAndroid animation;
 private OnClickUIListener onClick;
 private ViewGroup parentLayout;

 /**
  * Pixel size of the last loaded bitmap, zero until a load finishes; getWidth and getHeight return
  * these unscaled values.
  */
 private int width, height;
 /**
  * Unscaled coordinates from the last setPosition call, kept so setScale and onLoadFinished can
  * place the view again after the size changes.
  */
 private int basePosX, basePosY;
 /**
  * Layout size in pixels: bitmap size times displayScale times scale, rounded up.
  */
 private int logicalWidth, logicalHeight;
 /**
  * Pixel position after display scaling plus any centring offset for the anchor; also the base
  * that updateAnimationPosition adds its deltas to.
  */
 private float posX, posY;
 private float scaleX = 1.0f;
 private float scaleY = 1.0f;
 private float imageAlpha = 1.0f;
 private float imageAngle = 0.0f;
 private boolean isVisible = true;
 private Anchor anchor = Anchor.LOWERLEFT;
 private String urlString;
 /**
  * onClick only fires while this is zero.
  */
 private int pointerId;
 private float displayScale;
 private boolean isAnimation;
 private boolean isTouchable = true;

 private Runnable setResourceRunnable;
 private Runnable setPositionRunnable;
 private Runnable setVisibleRunnable;
 private boolean isSetWidth = true;
 /**
  * Static, so it reflects the last down, up or cancel seen by any instance with a press listener.
  */
 private static boolean press;
 private DrawableResources.ResourceData resource;

 /**
  * Creates the view with a hardware layer and reads the display scale once. isAnimation starts
  * true, so press animations play until setIsAnimation(false).
  */
 public ImageViewAndroid(Anchor anchor){
  AndroidLauncher activity = AndroidLauncher.get();
  imageView = new ImageView(activity);
  imageView.setLayerType(ImageView.LAYER_TYPE_HARDWARE, null);
  displayScale = NativeUI.get().getDisplayScale();

  isAnimation = true;
  this.anchor = anchor;
 }

	/**
	 * Scales x and y to pixels, then sets the layout rules for the anchor. The four corner anchors
	 * align to parent edges with margins; right and bottom margins are negated so x still grows
	 * rightward and y downward. The other anchors get no rule and offset posX and posY instead.
	 * logicalWidth must already be set for those offsets to centre correctly.
	 */
	@Override
	public void setPosition(int x, int y) {

		this.basePosX = x;
		this.basePosY = y;

		posX = x * displayScale;
		posY = y * displayScale;

		
		RelativeLayout.LayoutParams flp = null;
		if(imageView != null){
			flp = ((RelativeLayout.LayoutParams)imageView.getLayoutParams());
		}
		if(flp == null){
			flp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// Example for CENTER: screen width 1080, logicalWidth 200 and x 0 give posX = 0 + (1080 -
		// 200) * 0.5 = 440. UPPER only shifts x and LEFT only shifts y, so their other axis stays
		// as the scaled input.
		switch(anchor){
			case UPPERLEFT:
	   flp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
	   flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	   flp.leftMargin = (int)posX;
	   flp.topMargin = (int)posY;
	  break;

			case UPPER:
				posX += ( NativeUI.get().getScreenWidth() - logicalWidth ) * 0.5f;
	  break;

			case UPPERRIGHT:
	   flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
	   flp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	   flp.rightMargin = (int)-posX;
	   flp.topMargin = (int)posY;
	  break;

			case LEFT:
				posY += ( NativeUI.get().getScreenHeight() - logicalHeight ) * 0.5f;
	  break;
	  
			case CENTER:
				posX += ( NativeUI.get().getScreenWidth() - logicalWidth ) * 0.5f;
				posY += ( NativeUI.get().getScreenHeight() - logicalHeight ) * 0.5f;
	  break;
	  
			case RIGHT:
				posX += NativeUI.get().getScreenWidth() - logicalWidth;
				posY += ( NativeUI.get().getScreenHeight() - logicalHeight ) * 0.5f;
	  break;

			case LOWERLEFT:
	   flp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
	   flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   flp.leftMargin = (int)posX;
	   flp.bottomMargin = (int)-posY;
	  break;

			case LOWER:
				posX += ( NativeUI.get().getScreenWidth() - logicalWidth ) * 0.5f;
				posY += NativeUI.get().getScreenHeight() - logicalHeight;
	  break;

			case LOWERRIGHT:
	   flp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
	   flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	   flp.rightMargin = (int)-posX;
	   flp.bottomMargin = (int)-posY;
	  break;
		}
		
		// The params are filled on the handler thread. posX, posY and the logical size are read
		// when the runnable runs, so a later call made before it runs supplies the values.
		final RelativeLayout.LayoutParams layoutParams = flp;
		Runnable updateRunnable = new Runnable() {
   	 @Override
				public void run() {
			 		if(isMarginSet()){
			 			layoutParams.leftMargin = (int)(posX);
			 			layoutParams.topMargin = (int)(posY);
			 		}
			 		layoutParams.width = logicalWidth;
			 		layoutParams.height = logicalHeight;
			 		
			 		// Params are still updated when the view was disposed; only applying them is
			 		// skipped.
			 		if(imageView == null) return;
			 		imageView.setLayoutParams(layoutParams);
				}
   	 };
		AndroidLauncher.get().getHandler().post(updateRunnable);
	}

	// Anchors without parent alignment rules are placed by left/top margins.
	private boolean isMarginSet(){
		return anchor == Anchor.UPPER 	||
						 anchor == Anchor.LEFT 		||
						 anchor == Anchor.CENTER 	||
						 anchor == Anchor.RIGHT 		||
						 anchor == Anchor.LOWER;
	}

	@Override
	public int getBasePosX() {
		return basePosX;
	}

	@Override
	public int getBasePosY() {
		return basePosY;
	}

	/**
	 * Both axes use the same display scale.
	 */
	private float getAdjustmentScaleX(){
		return displayScale;
	}
	private float getAdjustmentScaleY(){
		return displayScale;
	}

	/**
	 * Applies the current margins and size to the view's existing params; the runnable is built
	 * once and reused, and nothing happens if the view has no params yet.
	 */
	private void updatePosition() {
		if(setPositionRunnable == null)
			setPositionRunnable = new Runnable() {
	    	 @Override
					public void run() {
				 		if(imageView == null) return;
				 		RelativeLayout.LayoutParams lp;
				 		lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
				 			
				 		if(lp != null){
				 			if(isMarginSet()){
				 				lp.leftMargin = (int)(posX);
				 				lp.topMargin = (int)(posY);
				 			}
				 			lp.width = logicalWidth;
				 			lp.height = logicalHeight;
				 			imageView.setLayoutParams(lp);
				 		}
					}
	    	 };
		AndroidLauncher.get().getHandler().post(setPositionRunnable);
	}

	/**
	 * Example: a 101-pixel-wide bitmap at displayScale 1.5 and scaleX 1 gives 151.5, which
	 * ROUND_UP makes 152. setPosition then runs again, because the centring offsets depend on the
	 * new logical size.
	 */
	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		logicalWidth = (int)new BigDecimal(
											width * getAdjustmentScaleX() * scaleX).
											setScale(0, BigDecimal.ROUND_UP).floatValue();
		logicalHeight = (int)new BigDecimal(
											height * getAdjustmentScaleY() * scaleY ).
											setScale(0, BigDecimal.ROUND_UP).floatValue();
		setPosition(basePosX, basePosY);
	}

	@Override
	public void addView() {
		addView( AndroidLauncher.get().getLayout() );
	}

	/**
	 * The runnable passes the position and size held when it runs, so calling setPosition first
	 * puts the view in place; the layout is kept for removeView.
	 */
	@Override
	public void addView(final RelativeLayout layout) {
		parentLayout = layout;
		AndroidLauncher.get().getHandler().post( new Runnable() {
	  public void run() {
				AndroidLauncher.addView(
						imageView,
						anchor,
						(int)posX, (int)posY,
						logicalWidth, logicalHeight,
						layout);
	  }});
	}

	/**
	 * No position or size is passed here; the child takes the LinearLayout's default params.
	 */
	@Override
	public void addView(LinearLayout layout) {
		parentLayout = layout;
		AndroidLauncher.get().getHandler().post( new Runnable() {
	  public void run() {
	   parentLayout.addView(imageView);
	  }});
	}

	/**
	 * Null or empty URLs are ignored and keep the current image. urlString is stored before the
	 * restart because onCreateLoader reads it, and forceLoad starts the load at once.
	 */
	@Override
	public void setResource(String urlString) {
		if (urlString == null || urlString.isEmpty()) {
			return;
		}
		
		this.urlString = urlString;

		AndroidLauncher.get().getLoaderManager().
			restartLoader(loadingId, null, this).forceLoad();
		// Loader ids cycle through 16 slots.
		loadingId = ++loadingId % 16;
	}

	/**
	 * Default press behaviour: DOWN plays the press animation, and UP and CANCEL play the release
	 * animation. isTouchable and isAnimation are checked when each event arrives.
	 */
	@Override
	public void setListener(final OnClickUIListener onClick) {
	 setListener(onClick,
				 											new OnPressButtonListener(){
				 								@Override
				 								public void onTouchEvent(Type type) {
				 									if(isTouchable && isAnimation){
				 										switch(type){
				 											case DOWN:
				 												setAnimation(NativeUIAnimation.ANIMATION_BUTTON_PRESS, 0, null);
				 												startAnimation();
				 												break;
				 											// UP has no break, so after the sound it runs the
				 											// CANCEL branch and plays the release animation too.
				 											case UP: SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
				 											case CANCEL:
				 												setAnimation(NativeUIAnimation.ANIMATION_BUTTON_RELEASE, 0, null);
				 												startAnimation();
				 												break;
				    	  }
				 								}
				 							}
				 						});
	}

 /**
  * Listeners are installed on the handler thread only when onClick is non-null. Passing null
  * clears the stored callback, which makes onClick ignore taps, but leaves any listeners already
  * set on the view.
  */
 @Override
 public void setListener(final OnClickUIListener onClick,
 						 															final OnPressButtonListener onPress) {
  if(onClick != null){
   final View.OnClickListener self = this;
   AndroidLauncher.get().getHandler().post(new Runnable(){
    @Override
    public void run() {
    	if(imageView == null) return;
     imageView.setOnClickListener(self);
     if(onPress != null){
      imageView.setOnTouchListener(new View.OnTouchListener(){
       @Override
       public boolean onTouch(View v, MotionEvent event) {
        switch(event.getActionMasked()){
         case MotionEvent.ACTION_DOWN:
          press = true;
          onPress.onTouchEvent(OnPressButtonListener.Type.DOWN);
          break;
         case MotionEvent.ACTION_UP:
          press = false;
          onPress.onTouchEvent(OnPressButtonListener.Type.UP);
          break;
         case MotionEvent.ACTION_CANCEL:
          press = false;
          onPress.onTouchEvent(OnPressButtonListener.Type.CANCEL);
          break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and onClick can fire after ACTION_UP.
        return false;
       }});
     }
    }});
   
   this.onClick = onClick;
  }else{
   this.onClick = null;
  }
 }

	/**
	 * INVISIBLE keeps the view's layout space. The reused runnable reads isVisible when it runs,
	 * so the latest call wins when several are queued.
	 */
	@Override
	public void setVisible(boolean isVisibility) {
		isVisible = isVisibility;
		
		if(setVisibleRunnable == null)
			setVisibleRunnable = new Runnable() {
	    	 @Override
					public void run() {
				 		if(imageView == null) return;
				 		if(isVisible)
				 			imageView.setVisibility(View.VISIBLE);
				 		else
				 			imageView.setVisibility(View.INVISIBLE);
					}
	    	 };
		AndroidLauncher.get().getHandler().post(setVisibleRunnable);
	}

	@Override
	public boolean isVisible() {
		return isVisible;
	}

 /**
  * Converts dp to pixels with the screen density and adds 0.5 so a later int cast rounds to
  * nearest; e.g. 10 dp at density 2.0 returns 20.5, which truncates to 20.
  */
 public float getPixel(float dp){
  final float scale = AndroidLauncher.get().getResources().getDisplayMetrics().density;
  return (dp * scale + 0.5f);
 }

	@Override
	public Anchor getAnchor() {
		return anchor;
	}

	/**
	 * The view is captured now, so a dispose right after still removes it. With no parent layout
	 * the view is shrunk to zero scale instead.
	 */
	@Override
	public void removeView() {
		final ImageView view = imageView;
		AndroidLauncher.get().getHandler().post( new Runnable() {
	  public void run() {
	   if(parentLayout != null){
	   	parentLayout.removeView(view);
	   }else{
	   	view.setScaleX(0.0f);
	   	view.setScaleY(0.0f);
	   }
	  }
		});
	}
	
	/**
	 * Taps are dropped during a screen fade, when the view is not touchable, or when no callback
	 * is set.
	 */
	@Override
	public void onClick(View v) {
		if( !NativeUI.get().isFade() &&
				pointerId == 0 &&
				onClick != null &&
				isTouchable){
			SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
			onClick.onClick();
		}
	}


 @Override
 public int getWidth() {
  return width;
 }
 
 @Override
 public int getHeight() {
  return height;
 }

 /**
  * Pivots on the view's centre: half its own width and height.
  */
 @Override
 public void setAnimation(NativeUIAnimation type, int startOffset, OnFinishListener finish) {
  setAnimation(type, startOffset, finish,
			  			ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f,
			  			ViewAnimationSetting.AnimationPivotType.RELATIVE_TO_SELF, 0.5f);
 }
 
 /**
  * Each call replaces the previous animation object. Only the first template step gets the start
  * offset, and every step gets the pivot, written into the template's params. A null or empty
  * template leaves the new animation uninitialized.
  */
 @Override
 public void setAnimation(NativeUIAnimation type, int startOffset, final OnFinishListener onFinish,
			  											ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX,
							  							ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY) {
	 animation = new ViewAnimationAndroid();
	 List<ViewAnimationSetting.Param> animationTempate  = type.getAnimationTempate();
	 if(animationTempate != null && animationTempate.size() > 0){
		 animationTempate.get(0).startOffset = startOffset;
	  	for(ViewAnimationSetting.Param param : animationTempate){
			 	param.pivotX = pivotX;
			 	param.pivotY = pivotY;
			 	param.pivotXType = pivotXType;
			 	param.pivotYType = pivotYType;
		 	}
	 	List<AnimationSet> list = ViewAnimationSettingAndroid.get().getAnimationSet(animationTempate);
	 	animation.initialize(list, imageView, onFinish);
	 }
 }

 @Override
 public void setAnimation(NativeUIAnimation type, int startOffset, final OnFinishListener onFinish,
		 																float pivotX, float pivotY) {}

 /**
  * Combines the stored state with the animation's values: translation adds to posX and posY, scale
  * multiplies displayScale, the stored scale and the animated scale, rotation adds, and alpha
  * multiplies. Example: displayScale 2, scaleX 1 and an animated 0.5 give setScaleX(1.0).
  */
 @Override
 public void updateAnimationPosition(final float angle,
												final float scaleX, final float scaleY,
												final float posX, final float posY,
												final float alpha,
												final float pivotX, final float pivotY) {
	 AndroidLauncher.get().getHandler().post( new Runnable() {
		 @Override
		 public void run() {
			 if(imageView == null) return;
			 imageView.setTranslationX(ImageViewAndroid.this.posX + posX);
			 imageView.setTranslationY(ImageViewAndroid.this.posY + posY);
			 imageView.setScaleX(getAdjustmentScaleX() * ImageViewAndroid.this.scaleX * scaleX);
			 imageView.setScaleY(getAdjustmentScaleY() * ImageViewAndroid.this.scaleY * scaleY);

			 imageView.setRotation(ImageViewAndroid.this.imageAngle + angle);

			 imageView.setAlpha(ImageViewAndroid.this.imageAlpha * alpha);
			 imageView.setPivotX(pivotX);
			 imageView.setPivotY(pivotY);
		 }
	 });
 }
 
 /**
  * Does nothing when animations are off; setAnimation must have run first so that animation is
  * non-null.
  */
 @Override
 public void startAnimation() {
  if(isAnimation) AndroidLauncher.get().getHandler().post( new Runnable() {
   public void run() {
    animation.start();
   }
  });
 }
 
	@Override
	public void setAnimationFinishRefresh(boolean finishRefresh) {
	}

	/**
	 * imageAlpha only changes when the runnable runs, so getAlpha called straight after may still
	 * return the old value.
	 */
	@Override
	public void setAlpha(final float alpha) {
		AndroidLauncher.get().getHandler().post(
		  new Runnable() { public void run() {
      imageView.setAlpha(alpha);
      imageAlpha = alpha;
     }
   });
	}

	@Override
	public float getAlpha() {
		return imageAlpha;
	}

	@Override
 public void setTouchable(boolean isEnable) {
  isTouchable = isEnable;
 }

 @Override
 public boolean isTouchable() {
  return isTouchable;
 }

 /**
  * Like setAlpha, imageAngle is stored on the handler thread, and updateAnimationPosition adds its
  * rotation to it.
  */
 @Override
 public void setRotate(final float angle) {
  AndroidLauncher.get().getHandler().post(
    new Runnable() { public void run() {
	    imageView.setRotation(angle);
	    imageAngle = angle;
	   }
   });
 }
 
 /**
  * onFinish runs on the handler thread right after the view is raised and must be non-null.
  */
 @Override
 public void front(final OnFinishListener onFinish) {
  AndroidLauncher.get().getHandler().post(
    new Runnable() { public void run() {
    imageView.bringToFront();
    onFinish.onFinish();
   }
   });
 }

	@Override
	public boolean isPress() {
		return press;
	}
	
	@Override
	public void setIsAnimation(boolean isAnimation) {
		this.isAnimation = isAnimation;
	}

	@Override
	public void setIsSetWidth(boolean isSetWidth) {
	}

	@Override
	public void setWidth(int width) {
		imageView.setMaxWidth(width);
	}

	@Override
	public void setHeight(int height) {
		imageView.setMaxHeight(height);
	}

	@Override
	public View getView() {
		return imageView;
	}
	
	Bitmap bm;
	
	@Override
	public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
  return new AsyncImageLoader(AndroidLauncher.get().getContext(), urlString);
	}

	/**
	 * A null bitmap is ignored and keeps the previous size and image. Otherwise the size is
	 * recomputed as in setScale and the view is placed again before the bitmap is posted, so
	 * layout and image change in that order.
	 */
	@Override
	public void onLoadFinished(Loader<Bitmap> loader, final Bitmap bitmap) {
		if(bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			
			logicalWidth = (int)new BigDecimal(width * getAdjustmentScaleX() * scaleX).
                    setScale(0, BigDecimal.ROUND_UP).floatValue();
			logicalHeight = (int)new BigDecimal(
					height * getAdjustmentScaleY() * scaleY ).
							setScale(0, BigDecimal.ROUND_UP).floatValue();

			setPosition(basePosX, basePosY);
			
			AndroidLauncher.get().getHandler().post( new Runnable() {
		  public void run() {
		  	if(imageView == null) return;
					imageView.setImageBitmap(null);
		  	imageView.setImageBitmap(bitmap);
		  }
			});
		}
	}

	@Override
	public void onLoaderReset(Loader<Bitmap> loader) {
	}

	public void clearListener(){
		imageView.setOnClickListener(null);
		imageView.setOnTouchListener(null);
	}
	
	/**
	 * releaseImages captures the view before the field is nulled, so its posted cleanup still
	 * reaches the view. Runnables that read the field later see null and return.
	 */
	public void dispose(){
		if(imageView != null){
			releaseImages();
			imageView.setOnClickListener(null);
			imageView.setOnTouchListener(null);
			imageView = null;
		}
		onClick = null;
	}
	
	private void releaseImages(){
		final ImageView view = imageView;
		AndroidLauncher.get().getHandler().post( new Runnable() {
	  public void run() {
	  	if(view == null) return;
	  	view.setImageBitmap(null);
	  	view.setImageDrawable(null);
	  	view.setImageResource(0);
	   view.setBackgroundResource(0);
	  }
		});
	}
	
}
