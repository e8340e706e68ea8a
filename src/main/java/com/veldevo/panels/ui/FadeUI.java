/*
 * Fades the screen by changing the alpha of one full-screen image layer over a set number of
 * seconds. initialize must run first, because it creates the layer that reset, set and update all
 * use. reset starts a fade from its beginning, and set jumps straight to its end. The caller then
 * passes each frame's time to update until it returns true.
 */
package com.veldevo.panels.ui;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;

/**
*	画面のフェード管理クラス
*/
public class FadeUI {
	private FadeType fadeType;							//フェードタイプ
	private float second;								//時間(秒)
	public static final float FADE_NORMAL = 0.5f;
	/** フェード表示画像 */
	private ImageViewGL fadeView;
	/** アルファ値 */
	private float alpha;
	/** 経過時間秒数 */
	private float elapsedTime;
	/**
	 * 初期化
	 */
	public void initialize() {
		fadeView = new ImageViewGL(Anchor.CENTER, ResourceNames.IMG_ID_DIALOG_WINDOW_BG_WHITE, 0,0);
		// The image is scaled 1000 times so it covers the screen; it starts transparent and is
		// moved to the front to draw over everything.
		fadeView.setScale(1000, 1000);
		elapsedTime = 0;
		fadeView.setAlpha(0);
		fadeView.addView();
		fadeView.front(null);
	}
	
	/**
	 * フェード処理リセット
	 * @param fadeType
	 * @param fadeColor
	 * @param second
	 */
	public void reset(FadeType fadeType, FadeColor fadeColor, float second) {
		elapsedTime = 0;
		this.fadeType = fadeType;
		this.second = second;
		fadeView.setResource(fadeColor.getResourceNames());
	}
	
	/**
	 * フェード処理セット
	 * @param mode
	 * @param fadeColor
	 * @param second
	 */
	public void set(FadeType mode,FadeColor fadeColor, float second) {
		// Elapsed time equal to the duration makes getAlpha return 1, so update(0) puts the layer
		// straight at its end alpha.
		this.elapsedTime = second;
		this.fadeType = mode;
		this.second = second;
		fadeView.setResource(fadeColor.getResourceNames());
		update(0);
	}
	
	/**
	 * 更新
	 * @param deltaTime
	 * @return true:フェード処理終了 false:フェード処理中
	 */
	public boolean update(float deltaTime) {
		elapsedTime += deltaTime;
		if(fadeType == FadeType.FADEOUT) {
			alpha = getAlpha();
			// Finishing takes one more call. With 0.5 s and 0.25 s frames, the second call sets
			// the layer opaque and returns false; the third call returns true.
			if(alpha >= 1) {
				alpha = 1;
				if(fadeView.getAlpha() >= 1) {
					return true;
				}
			}
		} else {
			alpha = 1 - getAlpha();
			if(alpha <= 0) {
				alpha = 0;
				if(fadeView.getAlpha() <= 0) {
					return true;
				}
			}
		}
		fadeView.setAlpha(alpha);
		return false;
	}
	
	/**
	 * アルファ値取得
	 * 最大値1
	 * @return
	 */
	public float getAlpha() {
		// This is progress from 0 to 1, not the layer's alpha; FADEIN inverts it in update.
		return Math.min(1, (elapsedTime / second));
	}
	
	/**
	 * フェード中かチェック
	 * @return true:フェード する
	 */
	public boolean isFade() {
		boolean isFade = false;
		if(fadeView != null && fadeView.getAlpha() > 0){
			isFade = true;
		}
		return isFade;
	}
	
	/**
	 * 最前面フェード表示
	 * @param listener
	 */
	public void setFrontFade(OnFinishListener listener) {
		// ダイアログシステム最前面に移動
		fadeView.front(listener);
	}
	
	/**
	 * フェードType
	 */
	public enum FadeType {
		FADEOUT,
		FADEIN
	}
	
	/**
	 * フェード色
	 *
	 */
	public enum FadeColor {
		WHITE(ResourceNames.IMG_ID_DIALOG_WINDOW_BG_WHITE),
		BLACK(ResourceNames.IMG_ID_DIALOG_WINDOW_BG_BLACK)
		;
		
		final ResourceNames resourceNames;
		
		FadeColor(ResourceNames resourceNames) {
			this.resourceNames = resourceNames;
		}
		
		ResourceNames getResourceNames() {
			return resourceNames;
		}
	}
	
}
