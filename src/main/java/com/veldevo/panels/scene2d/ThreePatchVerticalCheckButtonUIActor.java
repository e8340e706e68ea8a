package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;

/**
 * 3分割トグルボタン。
 */
public class ThreePatchVerticalCheckButtonUIActor implements ViewGL, ViewObj
{
	/** アンカー */
	private Anchor anchor;
	/** 本体の画像グループ */
	private ImageGroupUIActor base;
	/** 可視フラグ */
	private boolean isVisible;
	/** 押下中フラグ */
	private boolean touched;
	/** チェック状態フラグ */
	private boolean isChecked = false;
	/** チェック画像 */
	private Image imgCheck = null;
	/** ゲームコンテキスト */
	private GameContext context;
	
	/**
	 * 3分割のトグルボタンを構築する。
	 * @param context ゲームコンテキスト
	 * @param anchor アンカー
	 */
	public ThreePatchVerticalCheckButtonUIActor(GameContext context, Anchor anchor) {
		this.context = context;
		this.anchor = anchor;
	}
	/**
	 * 各種画像データ等を初期化する。
	 * @param up 上端画像名
	 * @param center 中央画像名
	 * @param down 下端画像名
	 * @param overlay 上に重ねる画像名（任意。不要ならnullを指定する）
	 * @param overlayX 重ねる画像のX座標。（適用ボタンの左下隅が０、０の座標系）
	 * @param overlayY 重ねる画像のY座標。（適用ボタンの左下隅が０、０の座標系）
	 * @param overlayScale 重ねる画像の拡大率
	 * @param check 選択済をあらわす画像
	 * @param checkX 選択済画像のX座標。（適用ボタンの左下隅が０、０の座標系）
	 * @param checkY 選択済画像のY座標。（適用ボタンの左下隅が０、０の座標系）
	 * @param checkScale 選択済画像の拡大率
	 * @param centerHeight 中央画像の高さ（この大きさになるまで中央画像を拡大）
	 * @param margin 拡大率
	 * @param isChecked 初期状態（trueなら選択状態から）
	 * @param listener クリックイベントリスナー
	 */
	public void initialize(ResourceNames up, ResourceNames center, ResourceNames down,
			ResourceNames overlay, int overlayX, int overlayY, float overlayScale, 
			ResourceNames check, int checkX, int checkY, float checkScale, 
			int centerHeight, float margin, boolean isChecked, OnToggleUIListener listener) {
		// base is created here, so every other method needs initialize to have run first.
		base = new ImageGroupUIActor(context, anchor);
		base.addThreePatchVerticalImage(up, center, down, centerHeight, margin);
		if (overlay != null) {
			base.addImage(overlay, overlayX, overlayY, overlayScale);
		}
		if (check != null) {
			// imgCheck stays null when no check image is given. setChecked and the click handler
			// both call it, so a check image is expected.
			imgCheck = base.addImage(check, checkX, checkY, checkScale);
			imgCheck.setVisible(isChecked);
		}
		// The state is stored after the check image visibility is set, so both start from the same
		// isChecked.
		this.isChecked = isChecked;
		setListener(listener);
	}
	/**
	 * 画像を追加する。
	 * @param names 追加画像リソース名
	 * @param x　画像X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　画像Y座標
	 * @param scale　拡大率
	 * @return　追加画像
	 */
	public CustomImage addImage(ResourceNames names, int x, int y, float scale) {
		return base.addImage(names, x, y, scale);
	}
	/**
	 * 画像を追加する。
	 * @param fileName　ファイル名
	 * @param x　画像X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　画像Y座標
	 * @param width　幅
	 * @param height　高さ
	 * @return　追加画像
	 */
	public CustomImage addImage(String fileName, int x, int y, int width, int height) {
		return base.addImage(fileName, x, y, width, height);
	}
	/**
	 * テキストを追加する。
	 * @param text　文字列
	 * @param x　X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　Y座標
	 * @param fontSize　フォントサイズ
	 * @param fontStyle　フォントスタイル
	 * @return　テキストラベルアクター
	 */
	public FontStyleLabel addText(String text, int x, int y, int fontSize, FontUtil.FontStyle fontStyle) {
		return base.addText(text, x, y, fontSize, fontStyle);
	}
	/**
	 * テキストを追加する。
	 * @param text　文字列
	 * @param x　X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　Y座標
	 * @param fontSize　フォントサイズ
	 * @param fontStyle　フォントスタイル
	 * @param align　位置揃え
	 * @return　テキストラベルアクター
	 */
	public FontStyleLabel addText(String text, int x, int y, int fontSize, FontUtil.FontStyle fontStyle, int align) {
		return base.addText(text, x, y, fontSize, fontStyle, align);
	}
	/**
	 * テキストを追加する。
	 * @param text　文字列
	 * @param x　X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　Y座標
	 * @param bitmapFont ビットマップフォント
	 * @param scale　拡大率
	 * @return テキストラベルアクター
	 */
	public Label addText(String text, int x, int y, BitmapFont bitmapFont, float scale) {
		return base.addText(text, x, y, bitmapFont, scale);
	}
	/**
	 * チェックボタン状態を取得する。
	 * @return true ON状態 / false OFF状態
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * チェックボタン状態を設定する。
	 * @param isChecked true ON状態 / false OFF状態
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		// Setting the state also shows the whole button and updates the isVisible flag.
		setVisible(true);
		imgCheck.setVisible(isChecked);
	}
	@Override
	public Anchor getAnchor() {
		return anchor;
	}	
	@Override
	public Actor getActor() {
		return base.getActor();
	}
	/**
	 * 本体のグループアクターを取得する。
	 * @return グループ画像
	 */
	public Group getBase() {
		return base.getBase();
	}
	@Override
	public void addView() {
		NativeUI.get().addView(base);
	}
	@Override
	public void removeView() {
	}
	@Override
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		base.setVisible(isVisible);
	}
	@Override
	public boolean isVisible() {
		// This returns the flag last written by setVisible or setChecked, not the group's own
		// visibility. It is false until one of them is called.
		return this.isVisible;		
	}
	@Override
	public void setPosition(int x, int y) {
		base.setPosition(x, y);
	}
	@Override
	public int getBasePosX() {
		return base.getBasePosX();
	}
	@Override
	public int getBasePosY() {
		return base.getBasePosY();
	}
	@Override
	public int getWidth() {
		return base.getWidth();
	}
	@Override
	public int getHeight() {
		return base.getHeight();
	}
	/**
	 * リスナーを設定する。
	 * @param listener
	 */
	public void setListener(final OnToggleUIListener listener) {
		base.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {	
				// リスナー呼び出し前に切り替わる
				isChecked = (isChecked==false) ? true : false;
				setChecked(isChecked);
				imgCheck.setVisible(isChecked);
				listener.onChange(isChecked);
			}
		});
	}
	
	@Override
	public void setTouchable(boolean touchable) {
		base.setTouchable(touchable);
	}
	
	@Override
	public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener finishListener) {
	}
	@Override
	public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener finishListener, float add, float mul) {
	}
	@Override
	public void setAnimation(NativeUIAnimation animation, int delay, OnFinishListener finishListener,
			ViewAnimationSetting.AnimationPivotType pivotXType, float pivotX, ViewAnimationSetting.AnimationPivotType pivotYType, float pivotY) {
	}
	@Override
	public void startAnimation() {
	}

	public void setAllowTwiceTap(boolean allowTwiceTap) {
		base.setAllowTwiceTap(allowTwiceTap);
	}
	
	public ViewObj getView() {
		return this;
	}
}
