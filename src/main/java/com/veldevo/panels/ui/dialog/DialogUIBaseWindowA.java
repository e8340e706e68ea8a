/*
 * Builds a dialog whose frame is a centered three-patch window sized in grid cells, optionally
 * topped by a header strip and a close button, and offers helpers that create, place and add
 * windows, buttons, toggles, images and text to it. One of the initialize overloads must run
 * first, because it creates the UIAnimator that the animation helpers feed and the listener that
 * starts it. show or fastShow then hands that listener to the dialog as its end-of-open callback.
 * Queued element animations therefore play only after the dialog has opened, after which touch is
 * enabled and the optional finish listener fires. The protected size and position fields are read
 * during initialize, so subclasses must change them before calling it.
 */
package com.veldevo.panels.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.ThreePatchButtonUIActor;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.scene2d.ToggleTwoPatchButtonUIActor;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.UIAnimationActor;
import com.veldevo.panels.ui.UIAnimator;

public class DialogUIBaseWindowA extends DialogUI {
	// gridNumX,gridNumY:Window Header X,Y Pos,Width
	public static final int WindowAGridNumX = 16;
	public static final int WindowAGridNumY = 23;
	/**
	 * Default close-button offset and header y and width in dialog coordinates; they are copied
	 * into the protected fields below, which initialize reads.
	 */
	public static final int WindowACloseButtonX = 240;
	public static final int WindowACloseButtonY = 380;
	public static final int WindowAHeaderPosY = 448;
	public static final int WindowAHeaderWidth = 301;

	/**
	 * Each constant names the left, center and right images of a three-patch header strip, passed
	 * in that order to ThreePatchButtonUIActor.initialize.
	 */
	public enum HeaderType {
		RED(ResourceNames.IMG_ID_PATCH_HEADER_BASE_RED_1,ResourceNames.IMG_ID_PATCH_HEADER_BASE_RED_2,ResourceNames.IMG_ID_PATCH_HEADER_BASE_RED_3),
		CYAN(ResourceNames.IMG_ID_PATCH_HEADER_BASE_CYAN_1,ResourceNames.IMG_ID_PATCH_HEADER_BASE_CYAN_2,ResourceNames.IMG_ID_PATCH_HEADER_BASE_CYAN_3),
		PINK(ResourceNames.IMG_ID_PATCH_HEADER_BASE_PINK_1,ResourceNames.IMG_ID_PATCH_HEADER_BASE_PINK_2,ResourceNames.IMG_ID_PATCH_HEADER_BASE_PINK_3),
		;

		private ResourceNames left;
		private ResourceNames center;
		private ResourceNames right;

		HeaderType(ResourceNames left,ResourceNames center,ResourceNames right){
			this.left = left;
			this.center = center;
			this.right = right;
		}

		public ResourceNames getLeft() {
			return left;
		}

		public ResourceNames getCenter() {
			return center;
		}

		public ResourceNames getRight() {
			return right;
		}
	}

	/**
	 * Left, center and right images for addColorWindow's three-patch frame; GRAY uses the same
	 * grey images that addGrayWindow hard-codes.
	 */
	public enum WindowType {
		GRAY(ResourceNames.IMG_ID_PATCH_WINDOW_GREY_1,ResourceNames.IMG_ID_PATCH_WINDOW_GREY_2,ResourceNames.IMG_ID_PATCH_WINDOW_GREY_3),
		WHITE(ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_1,ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_2,ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_3),
		CREAM(ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_1,ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_2,ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_3),
		;

		private ResourceNames left;
		private ResourceNames center;
		private ResourceNames right;

		WindowType(ResourceNames left,ResourceNames center,ResourceNames right){
			this.left = left;
			this.center = center;
			this.right = right;
		}

		public ResourceNames getLeft() {
			return left;
		}

		public ResourceNames getCenter() {
			return center;
		}

		public ResourceNames getRight() {
			return right;
		}
	}

	/**
	 * Grid cell counts for the main frame, passed by value when initialize builds it, so changing
	 * them afterwards does not resize a window that is already built.
	 */
	protected int mWindowGridNumX = WindowAGridNumX;
	protected int mWindowGridNumY = WindowAGridNumY;

	protected int mCloseButtonPosX = WindowACloseButtonX;
	protected int mCloseButtonPosY = WindowACloseButtonY;
	protected int mHeaderPosY = WindowAHeaderPosY;
	protected int mHeaderWidth = WindowAHeaderWidth;

	/**
	 * Created in initialize and handed to the dialog by show or fastShow; when the open animation
	 * ends it attaches a per-frame action that drives mAnimator.
	 */
	private OnFinishListener mStartUIAnimListener;

	//初期化
	public boolean initialize(OnClickUIListener close) {
		// Base setup must succeed before any actor is added; on failure nothing is built and false
		// is passed back to the caller.
		if (!super.initialize()) {
			return false;
		}

		//アニメーション動作の為の準備
		mAnimator = new UIAnimator(context);
		// Runs when the dialog finishes opening and queues a libGDX Action on the dialog base that
		// advances mAnimator by each frame's delta. While update returns false the action stays
		// attached. Once update returns true, the finish listener fires if it is set, touch is
		// enabled, and returning true makes scene2d remove the action.
		mStartUIAnimListener = new OnFinishListener(){
			@Override
			public void onFinish() {
				dialog.getBase().addAction(new Action(){
					@Override
					public boolean act(float delta) {
						if(mAnimator.update(delta)){
							if(mUiAnimFinLisnter != null){
								mUiAnimFinLisnter.onFinish();
							}
							setTouchable(true);
							return true;
						}
						return false;
					}
				});
			}
		};

		// The frame is placed at the origin with a center anchor and, with the defaults, spans 16
		// by 23 grid cells; the header and close button are positioned in the same coordinate
		// space.
		ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(context,Anchor.CENTER);
		window.initialize(ResourceNames.IMG_ID_PATCH_WINDOW_CORNER, ResourceNames.IMG_ID_PATCH_WINDOW_FRAME, ResourceNames.IMG_ID_PATCH_WINDOW_BASE,
				mWindowGridNumX, mWindowGridNumY, true);
		window.setPosition(0, 0);
		addView(window);
		// A null close listener means no close button is created.
		if (close != null) {
			addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, close);
		}

		return true;
	}

	//初期化 ヘッダー付き
	public boolean initialize(HeaderType type,String headerName,int headerSize,FontUtil.FontStyle style,OnClickUIListener close) {
		// Delegates to initialize(close), which in a subclass may be an override that adjusts the
		// layout fields first; the header is then added at mHeaderPosY using mHeaderWidth.
		if (!initialize(close)) {
			return false;
		}

		//ヘッダー追加
		ThreePatchButtonUIActor header = new ThreePatchButtonUIActor(context, Anchor.CENTER);
		// The header width comes from mHeaderWidth, 301 by default; the overload that takes
		// headerWidth is the way to change it per call.
		header.initialize(type.getLeft(), type.getCenter(), type.getRight(), mHeaderWidth, 1f, headerSize, style);
		header.setPosition(0, mHeaderPosY);
		header.setText(headerName);
		addView(header);

		return true;
	}

	//初期化 ヘッダーサイズ変更
	public boolean initialize(HeaderType type,String headerName,int headerSize,FontUtil.FontStyle style,OnClickUIListener close,int headerWidth) {
		// Repeats the animator, frame and close-button setup of initialize(close) inline instead
		// of calling it, so an override of initialize(close) does not run on this path; here the
		// close button is added after the header.
		if (!initialize()) {
			return false;
		}

		//アニメーション動作の為の準備
		mAnimator = new UIAnimator(context);
		mStartUIAnimListener = new OnFinishListener(){
			@Override
			public void onFinish() {
				dialog.getBase().addAction(new Action(){
					@Override
					public boolean act(float delta) {
						if(mAnimator.update(delta)){
							if(mUiAnimFinLisnter != null){
								mUiAnimFinLisnter.onFinish();
							}
							setTouchable(true);
							return true;
						}
						return false;
					}
				});
			}
		};

		ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(context,Anchor.CENTER);
		window.initialize(ResourceNames.IMG_ID_PATCH_WINDOW_CORNER, ResourceNames.IMG_ID_PATCH_WINDOW_FRAME,
				ResourceNames.IMG_ID_PATCH_WINDOW_BASE, mWindowGridNumX, mWindowGridNumY, true);
		window.setPosition(0, 0);
		addView(window);

		//ヘッダー追加
		ThreePatchButtonUIActor header = new ThreePatchButtonUIActor(context, Anchor.CENTER);
		// headerWidth replaces mHeaderWidth, while the y position still comes from mHeaderPosY.
		header.initialize(type.getLeft(), type.getCenter(), type.getRight(), headerWidth, 1f, headerSize, style);
		header.setPosition(0, mHeaderPosY);
		header.setText(headerName);
		addView(header);
		if (close != null) {
			addCloseViewAnimation(mCloseButtonPosX, mCloseButtonPosY, close);
		}

		return true;
	}

	/**
	 * Header strip without text: the strip is built at mHeaderWidth, and the header image is
	 * layered at the same point, scaled by headerScale.
	 */
	public boolean initialize(HeaderType type,ResourceNames header,float headerScale,OnClickUIListener close) {
		if (!initialize(close)) {
			return false;
		}
		ThreePatchButtonUIActor headerActor = new ThreePatchButtonUIActor(context, Anchor.CENTER);
		headerActor.initialize(type.getLeft(), type.getCenter(), type.getRight(), mHeaderWidth,1f);
		//ヘッダーの座標設定
		headerActor.setPosition(0, mHeaderPosY);
		//ヘッダー追加
		addView(headerActor);
		//ヘッダー画像の位置設定
		addImage(Anchor.CENTER, 0, mHeaderPosY, headerScale, header);
		return true;
	}

	/**
	 * No strip here: type is used directly as the header image, and headerName is drawn as
	 * centered text at the same height, so the two overlap.
	 */
	public boolean initialize(ResourceNames type,String headerName,float headerScale,int headerSize,FontUtil.FontStyle style,OnClickUIListener close) {
		if (!initialize(close)) {
			return false;
		}

		//ヘッダー画像の位置設定
		addImage(Anchor.CENTER, 0, mHeaderPosY, headerScale, type);

		//ヘッダー文字の位置設定と追加
		addText(Anchor.CENTER, 0, mHeaderPosY, headerSize, style, headerName);

		return true;
	}

	//ウィンドウ表示
	@Override
	public void show() {
		//ui animation
		dialog.setEndOpenListener(mStartUIAnimListener);
		// Enter and exit animations come from the context's spine data; element animations start
		// only after the enter animation finishes, through the listener registered just above.
		SpineData spineData = context.getSpineData();
		super.show(spineData.getDialogLeftEnter(), spineData.getDialogLeftExit());
	}

	//ウィンドウ表示（animationは走らない）
	public void fastShow() {
		//ui animation
		dialog.setEndOpenListener(mStartUIAnimListener);
		// Unlike show, touch is enabled before the dialog appears rather than after the element
		// animations finish.
		setTouchable(true);
		super.show();
	}


//////////////////////////////////////////////////////////////////////////////////////////////
//	//ウィンドウ部品
//////////////////////////////////////////////////////////////////////////////////////////////

	//灰色窓
	public ThreePatchWindowUIActor addGrayWindow(Anchor anchor,int x,int y,int width,int height){
		// Returned after it is added, so callers can attach text or children to it, as
		// ErrorDialogUI does.
		ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(context,anchor,
				ResourceNames.IMG_ID_PATCH_WINDOW_GREY_1,ResourceNames.IMG_ID_PATCH_WINDOW_GREY_2,ResourceNames.IMG_ID_PATCH_WINDOW_GREY_3,width,height,false);
		window.setPosition(x, y);
		addView(window);
		return window;
	}

	public ThreePatchWindowUIActor addGrayWindow(Anchor anchor,int x,int y,int width,int height,String text,int textSize){
		// Defaults the label style to FontStyle.GREY.
		return addGrayWindow(anchor, x, y, width, height, text, textSize, FontUtil.FontStyle.GREY);
	}

	public ThreePatchWindowUIActor addGrayWindow(Anchor anchor,int x,int y,int width,int height,String text,int textSize,FontUtil.FontStyle style){
		// Text size and style are fixed at construction, and the text is set before the window is
		// added.
		ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(context,anchor,
				ResourceNames.IMG_ID_PATCH_WINDOW_GREY_1,ResourceNames.IMG_ID_PATCH_WINDOW_GREY_2,
				ResourceNames.IMG_ID_PATCH_WINDOW_GREY_3,width,height,false,textSize,style);
		window.setPosition(x, y);
		window.setText(text);
		addView(window);
		return window;
	}

	public ThreePatchWindowUIActor addColorWindow(Anchor anchor,WindowType type,int x,int y,int width,int height){
		// Same as the plain addGrayWindow, but the three images are chosen by WindowType.
		ThreePatchWindowUIActor window = new ThreePatchWindowUIActor(context,anchor
				,type.getLeft(),type.getCenter(),type.getRight(),width,height,false);
		window.setPosition(x, y);
		addView(window);
		return window;
	}

//////////////////////////////////////////////////////////////////////////////////////////////
//	//ボタン部品
//////////////////////////////////////////////////////////////////////////////////////////////

	//ボタン表示 テクスチャアドレス指定アリ
	public ImageViewGL addButton(Anchor anchor , int x,int y,float scale,ResourceNames resId,OnClickUIListener listener){
		// Scale is applied equally to both axes; unlike the other helpers, this one does not call
		// addView, so the caller must add the returned view for it to appear.
		ImageViewGL imageView = new ImageViewGL(anchor,resId,x,y,listener);
		imageView.setScale(scale,scale);
		return imageView;
	}

	public TwoPatchButtonUIActor addTwoPatchButton(Anchor anchor ,ButtonType type,int x,int y,float scale,int width,OnClickUIListener listener) {
		// A two-patch button built from ButtonType's left and center images; width and scale go to
		// the constructor, and the position is set afterwards.
		TwoPatchButtonUIActor ActorViewGL = new TwoPatchButtonUIActor(context, anchor,
				type.getLeft(), type.getCenter(), width,scale,listener);
		ActorViewGL.setPosition(x, y);
		addView(ActorViewGL);
		return ActorViewGL;
	}

	public TwoPatchButtonUIActor addTwoPatchButton(Anchor anchor,ButtonType type,int x,int y,float scale,int width,int textSize,String text
			,OnClickUIListener listener){
		// A null animType with delay 0 means no animation is queued.
		return addTwoPatchButton(anchor, type, x, y, scale, width, textSize, text, listener, null, 0);
	}

	//ボタンと文字を重ねて表示（ボタンにアニメーション）
	public TwoPatchButtonUIActor addTwoPatchButton(Anchor anchor,ButtonType type,int x,int y,float scale,int width,int textSize,String text
			,OnClickUIListener listener,UIAnimType animType,int animDelay){
		// On this path the label style is always FontStyle.BUTTON.
		TwoPatchButtonUIActor ActorViewGL = new TwoPatchButtonUIActor(context, anchor,
				type.getLeft(), type.getCenter(), width,scale,textSize,FontUtil.FontStyle.BUTTON,listener);
		ActorViewGL.setPosition(x, y);
		ActorViewGL.setText(text);
		addView(ActorViewGL);
		// The animation is queued only when animType is non-null, so it plays after the dialog
		// opens; initialize must have run first because it creates mAnimator.
		if(animType != null){
			addUIAnimation(ActorViewGL, animType, animDelay);
		}
		return ActorViewGL;
	}

//////////////////////////////////////////////////////////////////////////////////////////////
//	//Flow部品
//////////////////////////////////////////////////////////////////////////////////////////////

	public ImageGroupUIActor addGroupImage(Anchor anchor,int x,int y){
		// Empty image group at (x, y); callers fill it, as ErrorDialogUI does with a button and an
		// icon.
		ImageGroupUIActor imageGroup = new ImageGroupUIActor(context,anchor);
		imageGroup.setPosition(x, y);
		addView(imageGroup);
		return imageGroup;
	}

	public ImageGroupUIActor addGroupImage(Anchor anchor,int x,int y,OnClickUIListener listener){
		ImageGroupUIActor imageGroup = addGroupImage(anchor, x, y);
		// The click listener is attached after the group has already been added to the dialog.
		imageGroup.setListener(listener);
		return imageGroup;
	}

	public ToggleTwoPatchButtonUIActor addToggleButton(Anchor anchor,ButtonType onType,ButtonType offType,int x,int y,float scale,
			int width,int textSize,String onText,String offText,boolean check,OnToggleUIListener listener){
		// Delegates with no animation queued.
		return addToggleButton(anchor, onType, offType, x, y, scale, width, textSize, onText, offText, check, listener, null, 0);
	}
	public ToggleTwoPatchButtonUIActor addToggleButton(Anchor anchor,ButtonType onType,ButtonType offType,int x,int y,float scale,
			int width,int textSize,String onText,String offText,boolean check,OnToggleUIListener listener,UIAnimType animType,int animDelay){
		ToggleTwoPatchButtonUIActor toggle = new ToggleTwoPatchButtonUIActor(context,anchor);
		// onType supplies the first pair of images and offType the second; both labels use
		// FontStyle.BUTTON.
		toggle.initialize(onType.getLeft(), onType.getCenter(), offType.getLeft(), offType.getCenter(), onText, offText, width, scale,
				textSize, FontUtil.FontStyle.BUTTON, check, listener);
		toggle.setPosition(x, y);
		addView(toggle);
		if(animType != null){
			addUIAnimation(toggle, animType, animDelay);
		}
		return toggle;
	}

//////////////////////////////////////////////////////////////////////////////////////////////
//	//その他部品
//////////////////////////////////////////////////////////////////////////////////////////////

	//画像追加
	public ImageViewGL addImage(Anchor anchor, int x, int y, float scale, ResourceNames resId) {
		// This chain of overloads defaults rotation to 0, origin to Align.center and listener to
		// null, and ends in the eight-argument version.
		return addImage(anchor, x, y, scale, 0, resId);
	}

	public ImageViewGL addImage(Anchor anchor, int x, int y, float scale,float rotation, ResourceNames resId) {
		return addImage(anchor, x, y, scale, rotation, Align.center, resId);
	}

	public ImageViewGL addImage(Anchor anchor, int x, int y, float scale,float rotation,int align, ResourceNames resId) {
		return addImage(anchor, x, y, scale, rotation, align, resId, null);
	}

	public ImageViewGL addImage(Anchor anchor, int x, int y, float scale,float rotation,int align, ResourceNames resId, OnClickUIListener listener){
		// The position goes to the constructor; origin, uniform scale, rotation and listener are
		// set before the view is added.
		ImageViewGL imageView = new ImageViewGL(anchor, resId,x,y);
		imageView.setOrigin(align);
		imageView.setScale(scale,scale);
		imageView.setRotate(rotation);
		imageView.setListener(listener);
		addView(imageView);
		return imageView;
	}

	//画像追加(アニメーション付き)
	public ImageViewGL addImage(Anchor anchor, int x, int y, float scale,float rotation,int align, ResourceNames resId, OnClickUIListener listener, UIAnimType animType, int animDelay) {
		// Same setup as the eight-argument overload, plus an animation queued on mAnimator; here
		// animType is passed through without a null check.
		ImageViewGL imageView = new ImageViewGL(anchor, resId,x,y);
		imageView.setOrigin(align);
		imageView.setScale(scale,scale);
		imageView.setRotate(rotation);
		imageView.setListener(listener);
		addView(imageView);
		addUIAnimation(imageView, animType, animDelay);
		return imageView;
	}

	public TextViewGL addText(Anchor anchor, int x, int y,int textSize, FontUtil.FontStyle style, String text,UIAnimType animType, int animDelay) {
		// Builds the text with default center alignment, then queues its animation.
		TextViewGL textView = addText(anchor, x, y, textSize, style, text);
		addUIAnimation(textView, animType, animDelay);
		return textView;
	}

	//テキスト追加
	public TextViewGL addText(Anchor anchor,int x,int y,int textSize,FontUtil.FontStyle style,String text){
		return addText(anchor, x, y, textSize, style, text, Align.center);
	}

	public TextViewGL addText(Anchor anchor,int x,int y,int textSize,String text) {
		// Defaults the style to DIALOG_DEFAULT_6PT and then the alignment to center, through the
		// overload above.
		return addText(anchor, x, y, textSize, FontUtil.FontStyle.DIALOG_DEFAULT_6PT, text);
	}

	public TextViewGL addText(Anchor anchor,int x,int y,int textSize,FontUtil.FontStyle style,String text,int align){
		// Every addText overload ends here.
		TextViewGL textView = new TextViewGL(anchor,style,textSize,x,y,text,align);
		addView(textView);
		return textView;
	}

//////////////////////////////////////////////////////////////////////////////////////////////
//	//アニメーション
//////////////////////////////////////////////////////////////////////////////////////////////

	private UIAnimator mAnimator = null;
	/**
	 * Optional; it is called once the animator reports completion, before touch is enabled.
	 */
	private OnFinishListener mUiAnimFinLisnter = null;

	public UIAnimationActor addUIAnimation(ViewGL view, UIAnimType animType, int delay) {
		// Requires a prior initialize, which creates mAnimator; the returned actor comes straight
		// from the animator.
		return mAnimator.add(view, animType, delay);
	}

	public UIAnimationActor addUIAnimation(Actor actor, UIAnimType animType, int delay) {
		return mAnimator.add(actor, animType, delay);
	}

	public void setUiAnimFinLisnter(OnFinishListener finishListener) {
		// Replaces any earlier listener; passing null turns the callback off.
		mUiAnimFinLisnter = finishListener;
	}
}
