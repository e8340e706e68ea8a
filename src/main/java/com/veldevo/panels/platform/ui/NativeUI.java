/*
 * Singleton that maps the 720x1280 logical layout onto the real screen, builds views and tracks
 * which views and dialogs are live. initialize must run first: it derives the scale factors and
 * creates the image view that isPressView reads. Create methods return views that are not yet
 * attached; add methods attach them and record them so removeAllView can tear them down. While a
 * fade runs, newly added visible views are hidden and queued until the front fade's finish
 * callback shows them.
 */
package com.veldevo.panels.platform.ui;

import com.badlogic.gdx.math.Rectangle;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.gl.DialogViewGL;
import com.veldevo.panels.platform.ui.gl.EditTextViewGL;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.platform.ui.gl.ViewBaseGL;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ToggleButtonUI;
import com.veldevo.panels.ui.ViewBase;
import com.veldevo.panels.ui.dialog.listener.OnPressButtonListener;
import com.veldevo.panels.ui.dialog.listener.TouchUIListener;

import java.util.ArrayList;
import java.util.List;

public class NativeUI {
	/**
	 * Created once at class load, so all state below is shared by every caller of get().
	 */
	private static NativeUI self = new NativeUI();
	public static NativeUI get() { return self; }
	
	/**
	 * Logical portrait resolution: setViewport hands it to the context, and initialize divides the
	 * screen size by it.
	 */
	public static final int LOGICAL_WIDTH = 720;
	public static final int LOGICAL_HEIGHT = 1280;
	
	/**
	 * Larger of the two axis scales; it stays 0 until initialize runs.
	 */
	private float scale;
	private float scaleX;
	private float scaleY;
	private float screenWidth;
	private float screenHeight;
	
	private GameContext context;
	
	private ImageViewObj viewObj;
	
	private ArrayList<ViewObj> views = new ArrayList<ViewObj>();
	/**
	 * Views that were visible when added during a fade; they stay hidden until the front fade
	 * finishes.
	 */
	private ArrayList<ViewObj> waitingViews = new ArrayList<ViewObj>();
	private FadeUI fader = new FadeUI();
	
	/**
	 * Dialogs from getDialogView: updateDialog ticks them and removeAllDialog fast-dismisses them.
	 */
	private List<DialogViewObj> dialogs = new ArrayList<DialogViewObj>();
	
	
	public void initialize(GameContext context) {
		this.context = context;

		screenWidth = PlatformFactory.get().getNativeUIWidth();
		screenHeight = PlatformFactory.get().getNativeUIHeight();
		// screenWidth is a float, so this is float division. Example: a 1080x2400 screen gives
		// scaleX 1.5 and scaleY 1.875, so scale is 1.875.
		scaleX = screenWidth / LOGICAL_WIDTH;
		scaleY = screenHeight / LOGICAL_HEIGHT;
		scale = Math.max(scaleX, scaleY);
		
		// Only empties the tracking list; dialogs and waiting views are left as they are.
		views.clear();
		viewObj = PlatformFactory.get().getImageViewObj(Anchor.CENTER);
	}
	
	public float getDisplayScale() { return scale; }
	public float getDisplayScaleX() { return scaleX; }
	public float getDisplayScaleY() { return scaleY; }
	public float getScreenWidth() { return screenWidth; }
	public float getScreenHeight() { return screenHeight; }
	
	public GameContext getContext() { return context; }
	public void setViewport() {
		context.setViewport(LOGICAL_WIDTH, LOGICAL_HEIGHT); 
	}
	public Rectangle getWorldViewport() {
		return context.getWorldViewport();
	}
	
	/**
	 * Each call registers a new dialog; removeDialog later only unregisters it.
	 */
	public DialogViewGL getDialogView() {
		DialogViewGL dialog = new DialogViewGL();
		dialogs.add(dialog);
		return dialog;
	}
	
	/**
	 * Delegates with no click listener; the view is neither attached nor tracked until passed to
	 * addImageView.
	 */
	public ImageViewObj createImageView(String resourcePath, int x, int y, Anchor anchor) {
		return createImageView(resourcePath, x, y, anchor, null);
	}

	public ImageViewGL createImageView(String resourcePath, int x, int y, Anchor anchor, OnClickUIListener clickListener) {
		return new ImageViewGL(anchor, resourcePath, x, y, clickListener);
	}
	
	public ImageViewGL createImageView(ResourceNames resourcePath, int x, int y, Anchor anchor, OnClickUIListener clickListener) {
		return new ImageViewGL(anchor, resourcePath, x, y, clickListener);
	}
	
	/**
	 * Passes origin to the actor's setOrigin after building the view.
	 */
	public ImageViewGL createImageView(ResourceNames resourcePath, int x, int y, Anchor anchor, OnClickUIListener clickListener, int origin) {
		ImageViewGL gl = new ImageViewGL(anchor, resourcePath, x, y, clickListener);
		gl.getActor().setOrigin(origin);
		return gl;
	}
	
	public ImageViewGL createImageView(ResourceNames resourcePath, int x, int y, Anchor anchor) {
		return new ImageViewGL(anchor, resourcePath, x, y);
	}
	
	/**
	 * Both branches of the language check pick the same style; the five-argument overload then
	 * sets font type, size and position in that order.
	 */
	public TextViewObj createTextView(int x, int y, int size, Anchor anchor) {
		FontUtil.FontStyle fontStyle = PlatformFactory.get().isJapaneseLaunguageSetting() ? 
				FontUtil.FontStyle.DIALOG_DEFAULT_6PT : 
				FontUtil.FontStyle.DIALOG_DEFAULT_6PT;
		return createTextView(x, y, size, fontStyle, anchor);
	}

	public TextViewObj createTextView(int x, int y, int size, FontUtil.FontStyle font, Anchor anchor) {
		TextViewObj textView = new TextViewGL(anchor);
		textView.setFontType(font);
		textView.setFontSize(size);
		textView.setPosition(x, y);
		return textView;
	}
	
	public EditTextViewObj createEditTextView(int x, int y, int width, int height, Anchor anchor) {
		EditTextViewObj editTextView = new EditTextViewGL(anchor);
		editTextView.setSize(width, height);
		editTextView.setPosition(x, y);
		return editTextView;
	}
	
	public ScrollViewObj createScrollView(int x, int y, int width, int height, Anchor anchor) {
		ScrollViewObj scrollView = new ScrollViewGL(anchor);
		scrollView.setSize(width, height);
		scrollView.setPosition(x, y);
		return scrollView;
	}
	
	/**
	 * Unlike the other factories, this gets the view from the platform factory and starts loading
	 * the URL before returning it unattached.
	 */
	public WebViewObj createWebView(String url, int x, int y, int width, int height, Anchor anchor) {
		WebViewObj webView = PlatformFactory.get().getWebViewObj(anchor);
		webView.setSize(width, height);
		webView.setPosition(x, y);
		webView.loadUrl(url);
		return webView;
	}
	
	public ImageViewGL addImageView(ResourceNames resourcePath, int x, int y, Anchor anchor) {
		return addImageView(resourcePath, x, y, anchor, null);
	}
	
	public ImageViewGL addImageView(ResourceNames resourcePath, int x, int y, Anchor anchor, OnClickUIListener clickListener) {
		ImageViewGL imageView = createImageView(resourcePath, x, y, anchor, clickListener);
		return addImageView(imageView);
	}
	
	public ImageViewGL addImageView(String resourcePath, int x, int y, Anchor anchor) {
		return addImageView(resourcePath, x, y, anchor, null);
	}

	public ImageViewGL addImageView(String resourcePath, int x, int y, Anchor anchor, OnClickUIListener clickListener) {
		ImageViewGL imageView = createImageView(resourcePath, x, y, anchor, clickListener);
		return addImageView(imageView);
	}
	
	public ImageViewGL addImageView(ImageViewObj imageView) {
		return (ImageViewGL)addView(imageView);
	}

	/**
	 * If a fade is running and the view is visible, it is hidden and queued for setFrontFade's
	 * finish callback to show again; a view that is already invisible is not queued. Either way it
	 * is attached and tracked at once, and the same object is returned so the typed add methods
	 * can cast it back.
	 */
	public ViewObj addView(ViewObj view) {
		if(fader.isFade() && view.isVisible()) {
			waitingViews.add(view);
			view.setVisible(false);
		}
		view.addView();
		views.add(view);
		return view;
	}
	
	public TextViewObj addTextView(String text, int x, int y, int size, Anchor anchor) {
		TextViewObj tv = createTextView(x, y, size, anchor);
		tv.setText(text);
		return addTextView(tv);
	}
	
	public TextViewObj addTextView(TextViewObj textView) {
		return (TextViewObj)addView(textView);
	}
	
	public EditTextViewObj addEditTextView(String text, int x, int y, int width, int height, Anchor anchor) {
		EditTextViewObj etv = createEditTextView(x, y, width, height, anchor);
		etv.setText(text);
		return addEditTextView(etv);
	}
	
	public EditTextViewObj addEditTextView(EditTextViewObj editTextView) {
		return (EditTextViewObj)addView(editTextView);
	}
	
	/**
	 * Wraps the view in a new base with its anchor, base position and size, then adds the view as
	 * the base's child.
	 */
	public ViewBase initViewBase(ViewObj view) {
		ViewBase viewBase = new ViewBaseGL(view.getAnchor());
		viewBase.setPosition(view.getBasePosX(), view.getBasePosY());
		viewBase.setSize(view.getWidth(), view.getHeight());
		viewBase.addView(view);
		return viewBase;
	}
	
	/**
	 * DOWN plays the press animation (1.0 to 0.6, settling at 0.7); UP and CANCEL both play the
	 * release animation from 0.7 back to 1.0. Only UP plays the button sound, so a cancelled touch
	 * restores the size silently.
	 */
	private void setViewBaseListener(TouchUIListener listener, final ViewBase viewBase, OnClickUIListener clickListener) {
		listener.setListener(clickListener, new OnPressButtonListener() {
			@Override
			public void onTouchEvent(Type type) {
				switch (type) {
				case DOWN:
					viewBase.setAnimation(NativeUIAnimation.ANIMATION_BUTTON_PRESS, 0, null);
					viewBase.startAnimation();
					break;
				case CANCEL:
				case UP:
					if (type == Type.UP) {
						SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON);
					}
					viewBase.setAnimation(NativeUIAnimation.ANIMATION_BUTTON_RELEASE, 0, null);
					viewBase.startAnimation();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The only one-argument initViewBase takes a ViewObj, so the listener itself is wrapped as the
	 * view.
	 */
	public ViewBase initViewBase(TouchUIListener listener, OnClickUIListener clickListener) {
		ViewBase viewBase = initViewBase(listener);
		setViewBaseListener(listener, viewBase, clickListener);
		return viewBase;
	}
	
	/**
	 * The button's view is wrapped, but the touch handling is installed on the button.
	 */
	public ViewBase initViewBase(ToggleButtonUI button, OnClickUIListener clickListener) {
		ViewBase viewBase = initViewBase(button.getView());
		setViewBaseListener(button, viewBase, clickListener);
		return viewBase;
	}
	
	/**
	 * Null is ignored; otherwise the view is detached and dropped from tracking.
	 */
	public void removeView(ViewObj view) {
		if(view == null)
			return;
		
		view.removeView();
		views.remove(view);
	}
	
	/**
	 * Detaches every tracked view, then also dismisses all dialogs.
	 */
	public void removeAllView() {
		for(ViewObj view : views) {
			view.removeView();
		}
		views.clear();
		
		removeAllDialog();
	}
	
	/**
	 * Only unregisters; the dialog is not dismissed and is no longer updated.
	 */
	public void removeDialog(DialogViewObj dialogViewObj) {
		if(dialogViewObj == null)
			return;
		dialogs.remove(dialogViewObj);
	}
	
	public void removeAllDialog() {
		for(int i = 0, size = dialogs.size(); i < size; ++i) {
			DialogViewObj dialog = dialogs.get(i);
			dialog.fastDismiss();
		}
		dialogs.clear();
	}
	
	/**
	 * Uses a duration of 0.5.
	 */
	public void resetFade(FadeUI.FadeType type, FadeUI.FadeColor color) {
		fader.reset(type, color, 0.5f);
	}

	public void resetFade(FadeUI.FadeType type, FadeUI.FadeColor color, float duration) {
		fader.reset(type, color, duration);
	}
	
	public void setFade(FadeUI.FadeType type, FadeUI.FadeColor color, float duration) {
		fader.set(type, color, duration);
	}
	
	/**
	 * When the front fade finishes, every view queued by addView is shown and the queue is cleared
	 * before the caller's onFinish runs; null is allowed.
	 */
	public void setFrontFade(final OnFinishListener onFinish) {
		fader.setFrontFade(new OnFinishListener() {
			
			@Override
			public void onFinish() {
				for(ViewObj view : waitingViews) {
					view.setVisible(true);
				}
				waitingViews.clear();
				
				if(onFinish != null) {
					onFinish.onFinish();
				}
			}
		});
	}

	public boolean updateFade(float delta) {
		if(fader.update(delta)) {
			return true;
		}
		return false;
	}
	
	public void updateDialog(float delta) {
		for(int i = 0, size = dialogs.size(); i < size; ++i) {
			DialogViewObj dialog = dialogs.get(i);
			if(dialog != null) {
				dialog.update(delta);
			}
		}
	}
	
	public float getFadeAlpha() { return fader.getAlpha(); }
	
	public void setEnableInputProcessor(boolean enable) { context.enableInputProcessor(enable); }
	public boolean isFade() { return fader.isFade(); }
	/**
	 * Static, but reads the view made in initialize, so initialize must have run.
	 */
	public static boolean isPressView() { return self.viewObj.isPress(); }

	public void initializeFader() {
		fader.initialize();
	}
}
