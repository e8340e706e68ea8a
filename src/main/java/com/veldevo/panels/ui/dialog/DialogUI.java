/*
 * Base for dialogs: a subclass calls initialize() to take a dialog view from NativeUI, adds views
 * and close handling, then opens it with show() or showTouchableDelay(). Opening and closing are
 * mirrored to the platform's DialogResumer. Two static flags are shared by every dialog: waitOpen
 * is set by initialize() and cleared when the last animated view finishes or the dialog is
 * dismissed, and sDialogShown is set by show() and cleared by either dismiss method. Views queued
 * in animationViews are played by startAnimation(), each one starting a fixed step after the one
 * before.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.DialogResumer;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.DialogViewGL;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ToggleButtonUI;
import com.veldevo.panels.ui.ViewBase;
import com.veldevo.panels.ui.dialog.listener.TouchUIListener;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

// 全てのダイアログの基礎
public class DialogUI {
	/**
	 * Static, so isWaitOpen() answers for whichever dialog was set up last, not for one instance.
	 */
	protected static boolean waitOpen = false;

	protected DialogViewGL dialog;		// ダイアログ
	protected GameContext context;

	private ImageViewObj closeView;
	/**
	 * Filled by addCloseViewAnimation and replayed by startAnimation; a fresh list is made on each
	 * initialize().
	 */
	protected Array<ViewBase> animationViews;
	/**
	 * Added to the animation start value for each later view, so views bounce in one after
	 * another.
	 */
	protected static int BUTTON_ANIMATION_OFFSET = 16;
	/**
	 * Start value for the first queued view; with three views the values are 166, 182 and 198.
	 */
	protected static int START_ANIMATION_OFFSET = 166;
	protected static long DELAY_TOUCHABLE_TIME = 750;

	/**
	 * Shared by every dialog. show() sets it and either dismiss method clears it, also on the
	 * back key.
	 */
	protected static boolean sDialogShown = false;

	/**
	 * Looked up on every call rather than kept; pause() and resume() check the result for null
	 * before using it.
	 */
	private static DialogResumer getResumer(){
		return PlatformFactory.get().getDialogResumer();
	}

	/**
	 * Handed to ErrorDialog.show so that dialog can make this one touchable again.
	 */
	protected OnClickUIListener onTouchableStart = new OnClickUIListener() {
		@Override
		public void onClick() {
			setTouchable(true);
		}
	};

	public DialogUI(){
		context = NativeUI.get().getContext();
	}

	// 初期化
	public boolean initialize(){
		// A dialog from an earlier initialize() that is still open is closed at once, without
		// animation, before a new view is taken.
		if(dialog != null) {
			if(dialog.isOpened()) {
				dialog.fastDismiss();
				dialog = null;
			}
		}

		waitOpen = true;
		dialog = NativeUI.get().getDialogView();

		// Replaced so views from an earlier setup are not animated again; the old close view is
		// forgotten too.
		animationViews = new Array<ViewBase>();
		closeView = null;

		getResumer().initialize();

		return true;
	}

	// ダイアログを閉じる
	public void dismiss(){
		// The resumer is told first, and both shared flags are cleared even when no view exists.
		getResumer().dismiss();
		if (dialog != null) dialog.dismiss();
		waitOpen = false;
		sDialogShown = false;
	}

	// ダイアログを即座に閉じる
	public void fastDismiss(){
		getResumer().fastDismiss();
		dialog.fastDismiss();
		waitOpen = false;
		sDialogShown = false;
	}

	// ダイアログ表示
	protected void show(){
		// The view opens before the resumer is given it, then the shared flag is set.
		dialog.show();
		getResumer().show(dialog);
		sDialogShown = true;
	}

	// ダイアログ表示
	protected void show(SpineObject start, SpineObject end){
		dialog.show(start, end);
		getResumer().show(dialog);
		sDialogShown = true;
	}

	// ダイアログ表示後一定時間の間タッチできなくする
	protected void showTouchableDelay(SpineObject start, SpineObject end){
		// Touch stays off until the start animation ends plus DELAY_TOUCHABLE_TIME milliseconds.
		setTouchable(false);
		dialog.setStartListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				// The view is captured when the start animation ends, so the timer re-enables that
				// view. Each open makes its own Timer, and the task cancels it after its one run,
				// which stops the timer's thread.
				final DialogViewGL target = dialog;
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's background thread, not the thread that showed the
						// dialog.
						if(target != null) target.setTouchable(true);
						timer.cancel();
					}
				};
				timer.schedule(timerTask, DELAY_TOUCHABLE_TIME);
			}
		});
		// Replaces any dismiss listener set earlier; it only logs when the resumer still reports a
		// suspended state at dismissal.
		dialog.setDismissListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				if(getResumer().isSuspend() == true) {
					if(BsLog.isEnable()) {
						BsLog.logi("DialogUI", "DialogUI.show() error getResumer().isSuspend() = true.");
					}
				}
			}
		});
		show(start, end);
	}

	// ダイアログ上にUIを追加する
	protected void addView(ViewObj view){
		dialog.addView(view);
	}

	public NumberDrawerUI addNumberView(int num, int px, int py, NumberDrawerUI.DigitType digit,
										Anchor anchor) {
		// Defaults are minDigit -1, interval 0, zero shown and no base view.
		return addNumberView(num, px, py, digit, anchor, -1, 0, true, null);
	}

	// ダイアログ上に単独の数字調整用追加
	public NumberDrawerUI addNumberView(int num, int px, int py, NumberDrawerUI.DigitType digit,
						   Anchor anchor, int minDigit, int intervalDigit, boolean dispZero, ViewBase base){
		// Digit images are made for the anchor and placed by drawNumber. Every image goes on the
		// dialog, and only the visible ones go on base, so animating base moves just the drawn
		// digits.
		NumberDrawerUI nd = new NumberDrawerUI(digit);
		Array<ImageViewGL> nums = nd.createImageView(anchor);
		nd.drawNumber(num, px, py, minDigit, intervalDigit, dispZero);
		for (ImageViewObj nv : nums){
			addView(nv);
			if ((base != null) && (nv.isVisible())){
				base.addView(nv);
			}
		}
		return nd;
	}

	// 閉じるボタンの設置
	public ImageViewObj addCloseButton(int px, int py, final OnClickUIListener close, boolean inUseOutside) {
		ImageViewGL ret = null;
		// In outside mode no button is made and null is returned; touching outside closes the
		// dialog instead. In every path dismiss() runs before the caller's callback.
		if (inUseOutside) {
			BsLog.log("DialogUI", "inUseOutside = true");
			dialog.setOutsideListener(new OnFinishListener() {
				@Override
				public void onFinish() {
					dismiss();
					if(close != null) close.onClick();
				}
			});
		}
		else {
			ret = NativeUI.get().createImageView(
					ResourceNames.IMG_ID_DIALOG_CLOSE_BUTTON,
					px, py,
					Anchor.CENTER_LOWERLEFT,
					new OnClickUIListener() {
						@Override
						public void onClick() {
							dismiss();
							if(close != null) close.onClick();
						}
					});
			addView(ret);
		}

		// The back key is wired and cancelling enabled in both modes.
		dialog.setBackKeyListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				dismiss();
				if(close != null) close.onClick();
			}
		});
		dialog.setCancelable(true);

		return ret;
	}

	// 閉じるボタンの設置
	public ImageViewObj addCloseButtonNotTouchable(int px, int py, final OnClickUIListener close, boolean inUseOutside) {
		ImageViewGL ret = null;
		// Unlike addCloseButton, outside touches and the button close the dialog only when close
		// is non-null, and the button is centred and starts untouchable; the back key still closes
		// in every case.
		if (inUseOutside) {
			dialog.setOutsideListener(new OnFinishListener() {
				@Override
				public void onFinish() {
					if(close != null) {
						dismiss();
						close.onClick();
					}
				}
			});
		}
		else {
			ImageViewGL oImageViewGL = NativeUI.get().createImageView(
					ResourceNames.IMG_ID_DIALOG_CLOSE_BUTTON,
					px, py,
					Anchor.CENTER,
					new OnClickUIListener() {
						@Override
						public void onClick() {
							if(close != null) {
								dismiss();
								close.onClick();
							}
						}
					});
			oImageViewGL.setTouchable(false);
			addView(oImageViewGL);
			ret = oImageViewGL;
		}

		dialog.setBackKeyListener(new OnFinishListener() {
			@Override
			public void onFinish() {
				dismiss();
				if(close != null) close.onClick();
			}
		});
		dialog.setCancelable(true);

		return ret;
	}

	// 以下共用

	// アニメーション
	public void setAnimations(Array<ViewObj> views, int animations, final OnFinishListener finish) {
		// Each view is started one pass late, so the last can be given the finishing listener.
		// Starting at 100 with views A, B, C gives A 100, B 116, C 132, and only C's finish clears
		// waitOpen and calls finish. With no views nothing runs and waitOpen stays as it was.
		ViewObj pre = null;
		for (ViewObj v : views) {
			if (pre != null) {
				pre.setAnimation(NativeUIAnimation.ANIMATION_BOUND_START, animations, null);
				pre.startAnimation();
				animations += BUTTON_ANIMATION_OFFSET;
			}
			pre = v;
		}
		if (pre != null) {
			pre.setAnimation(NativeUIAnimation.ANIMATION_BOUND_START,
					animations, new OnFinishListener() {
						@Override
						public void onFinish() {
							waitOpen = false;
							if(finish != null) finish.onFinish();
						}
					});
			pre.startAnimation();
		}
	}

	// アニメーション
	public void setViewBaseAnimations(Array<ViewBase> views, int animations, final OnFinishListener finish) {
		// The first pass only finds the last element; the second gives it the finishing listener
		// and staggers every view as setAnimations does.
		ViewBase pre = null;
		for (ViewBase v : views) {
			pre = v;
		}
		for (final ViewBase v : views) {
			if(v == pre) {
				v.setAnimation(NativeUIAnimation.ANIMATION_BOUND_START,
						animations, new OnFinishListener() {
							@Override
							public void onFinish() {
								waitOpen = false;
								if(finish != null) finish.onFinish();
							}
						});
			}
			else {
				v.setAnimation(NativeUIAnimation.ANIMATION_BOUND_START, animations, null);
			}
			v.startAnimation();
			animations += BUTTON_ANIMATION_OFFSET;
		}
	}

	// ViewBaseの初期化
	public ViewBase initViewBase(ViewObj view) {
		return NativeUI.get().initViewBase(view);
	}

	public ViewBase initViewBase(TouchUIListener touch, OnClickUIListener listener) {
		return NativeUI.get().initViewBase(touch, listener);
	}

	public ViewBase initViewBase(ToggleButtonUI toggle, OnClickUIListener listener) {
		return NativeUI.get().initViewBase(toggle, listener);
	}

	// タッチ情報の更新
	public void setTouchable(boolean touchable){
		if(dialog != null) dialog.setTouchable(touchable);
	}

	// 背景タッチでダイアログを非表示にするかの更新
	public void setCancelable(boolean cancel){
		if(dialog != null) dialog.setCancelable(cancel);
	}

	public static boolean isWaitOpen(){
		return waitOpen;
	}

	public static void setWaitOpen(boolean b){
		waitOpen = b;
	}

	// オフライン時のダイアログ
	protected void showOfflineDialog(){
		ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
	}

	protected void addCloseViewAnimation(OnClickUIListener close) {
		addCloseViewAnimation(240, 380, close);
	}

	protected void addCloseViewAnimation(int pX, int pY, OnClickUIListener close) {
		addCloseButton(pX, pY, close, false);
	}

	protected void addCloseViewAnimationNotTouchable(OnClickUIListener close) {
		addCloseViewAnimationNotTouchable(294, -440, close);
	}

	protected void addCloseViewAnimationNotTouchable(int pX, int pY, OnClickUIListener close) {
		addCloseButtonNotTouchable(pX, pY, close, false);
	}

	protected void addCloseViewAnimation(int pX, int pY, final OnClickUIListener close, boolean inUseOutside) {
		// The previous close view is taken off screen, so repeated calls leave one close button.
		if (closeView != null) {
			closeView.removeView();
			closeView = null;
		}
		closeView = addCloseButton(pX, pY, close, inUseOutside);
		// Null in outside mode, so then nothing is queued to animate.
		if (closeView != null) {
			animationViews.add(initViewBase(closeView));
		}
	}

	protected void startAnimation(){
		setViewBaseAnimations(animationViews, START_ANIMATION_OFFSET, null);
	}

	protected void startAnimation(final OnFinishListener finish){
		setViewBaseAnimations(animationViews, START_ANIMATION_OFFSET, finish);
	}



	/**
	 * Static: acts on the platform resumer, not on any one dialog.
	 */
	public static void pause() {
		if(getResumer()!=null)getResumer().pause();
	}

	public static void resume() {
		if(getResumer()!=null)getResumer().resume();
	}

	public static void setResumeDialogRunnable(Runnable r) {
		getResumer().setResumeDialogRunnable(r);
	}



	public static boolean isDialogShown(){
		return sDialogShown;
	}


	public void setDismissListener(OnFinishListener listener) {
		// Each setter does nothing before initialize() has supplied a view.
		if(dialog != null) dialog.setDismissListener(listener);
	}

	public void setStartListener(OnFinishListener listener) {
		if(dialog != null) dialog.setStartListener(listener);
	}

	public void setEndOpenListener(OnFinishListener listener) {
		if(dialog != null) dialog.setEndOpenListener(listener);
	}


}
