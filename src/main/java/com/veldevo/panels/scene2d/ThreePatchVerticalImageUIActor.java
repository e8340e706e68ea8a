/*
 * Stacks three atlas regions vertically in one scene2d Group, stretching only the middle one so
 * the column reaches a chosen height, and exposes the group for placement and display. The
 * constructor creates the empty group with input disabled. initialize must run before setPosition,
 * getWidth/getHeight, setScaleBaseImage or addView, because these read the group size, the stored
 * regions or the context. setScaleBaseImage lays the same pieces out again at a new end scale,
 * using the centerHeight kept from initialize, and addTextLabel places labels in the group's own
 * coordinates.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

/**
 * 上下画像と中央画像をそれぞれサイズ調整して縦に並べたボタン。
 */
public class ThreePatchVerticalImageUIActor implements ViewGL, ViewObj 
{
	/** ゲームコンテキスト */
	private GameContext context;
	/** アンカー */
	private Anchor anchor;
	/** グループ画像 */
	private Group base;
	/** 上画像 */
	private Image imgUp;
	/** 中央画像 */
	private Image imgCenter;
	/** 下画像 */
	private Image imgDown;
	/** X座標 */
	private int baseX;
	/** Y座標 */
	private int baseY;
	/** X座標実数値 */
	private float posX;
	/** Y座標実数値 */
	private float posY;
	/** 上画像テクスチャ */
	private TextureRegion texUp;
	/** 下画像テクスチャ */
	private TextureRegion texDown;
	/** 中央画像テクスチャ */
	private TextureRegion texCenter;
	/** 画像の高さ（サイズ変更後に計算しなおすために） */
	private int centerHeight;

	/**
	 * ボタンを構築する。
	 * @param anchor　アンカー
	 */
	public ThreePatchVerticalImageUIActor(Anchor anchor) {
		this.anchor = anchor;
		base = new Group();
		// This class attaches no listener, so the group stays untouchable unless setTouchable is
		// called.
		setTouchable(false);
	}
	/**
	 * 画像を初期化し、ボタンを生成する。上画像は中央画像と1pix重ねて配置する。
	 * @param context　コンテキスト
	 * @param up　上画像と名前
	 * @param center　中央画像と名前
	 * @param down　下画像と名前
	 * @param height　中央画像の拡大高さ
	 */
	public void initialize(GameContext context, ResourceNames up, ResourceNames center, ResourceNames down, 
			int height) {
		this.context = context;
		texUp = Graphics.get().getSkin(up.getAtlas()).getRegion(up.getFileName());
		texDown = Graphics.get().getSkin(down.getAtlas()).getRegion(down.getFileName());
		texCenter = Graphics.get().getSkin(center.getAtlas()).getRegion(center.getFileName());
		// Kept so that setScaleBaseImage can recompute the center stretch after a scale change.
		centerHeight = height;
		imgUp = new Image(texUp); //上画像を設定
		imgCenter = new Image(texCenter); //中央画像を設定
		imgDown = new Image(texDown); //下画像を設定
		// Stretch is the requested height over the region height, plus one; e.g. height 60 on a 10
		// px region gives 7, drawn 70 px tall.
		float _m = (float)height / texCenter.getRegionHeight() + 1; //拡大サイズ
		imgCenter.setScaleY(_m); //中央画像を縦に拡大
		// Bottom piece sits one pixel up, the center starts at the top region's height, and the
		// top piece starts one pixel before the stretched center ends, so the two overlap by one
		// pixel.
		imgDown.setPosition(0, 1); //下端画像をセット
		imgCenter.setPosition(0, texUp.getRegionHeight());
		imgUp.setPosition(0, texUp.getRegionHeight() + texCenter.getRegionHeight() * _m - 1);
		base.addActor(imgUp);
		base.addActor(imgCenter);
		base.addActor(imgDown);
		// Height sums the three pieces with the center stretched; width comes from the center
		// region alone, since nothing is scaled horizontally here.
		float _height = (texUp.getRegionHeight() + texCenter.getRegionHeight() * _m + texDown.getRegionHeight());
		base.setHeight(_height);
		base.setWidth(texCenter.getRegionWidth());
		base.setOrigin(Align.center);
	}
	@Override
	public int getWidth() {
		return (int)base.getWidth();
	}
	@Override
	public int getHeight() {
		return (int)base.getHeight();
	}
	@Override
	public Anchor getAnchor() {
		return anchor;
	}

	@Override
	public int getBasePosX() {
		return baseX;
	}
	@Override
	public int getBasePosY() {
		return baseY;
	}
	@Override
	public void setPosition(int baseX, int baseY) {
		this.baseX = baseX;
		this.baseY = baseY;
		final Rectangle size = NativeUI.get().getWorldViewport();
		// For example, LOWER with offset (0, 20), width 100 and viewport y 40 gives posX 360 - 50
		// = 310 and posY 60. getWidth and getHeight are ints, so halving an odd size rounds down,
		// and an anchor not listed keeps the previous posX and posY.
		switch (anchor) {
			case UPPER:
				posX = baseX + 720 / 2 - getWidth() / 2;
				posY = baseY + 1280 - size.getY() - getHeight();
				break;
			case CENTER:
				posX = baseX + 720 / 2 - getWidth() / 2;
				posY = baseY + 1280 / 2 - getHeight() / 2;
				break;
			case LOWER:
				posX = baseX + 720 / 2 - getWidth() / 2;
				posY = baseY + size.getY();
				break;
			case UPPERLEFT:
				posX = baseX + size.getX();
				posY = baseY + 1280 - size.getY() - getHeight();
				break;
			case LEFT:
				posX = baseX + size.getX();
				posY = baseY + 1280 / 2 - getHeight() / 2;
				break;
			case LOWERLEFT:
				posX = baseX + size.getX();
				posY = baseY + size.getY();
				break;
			case UPPERRIGHT:
				posX = baseX + 720 - size.getX() - getWidth();
				posY = baseY + 1280 - size.getY() - getHeight();
				break;
			case RIGHT:
				posX = baseX + 720 - size.getX() - getWidth();
				posY = baseY + 1280 / 2 - getHeight() / 2;
				break;
			case LOWERRIGHT:
				posX = baseX + 720 - size.getX() - getWidth();
				posY = baseY + size.getY();
				break;
			case CENTER_LOWERLEFT:
				posX = baseX + 720 / 2;
				posY = baseY + 1280 / 2;
				break;
		}
		base.setPosition(posX, posY); //設定座標にセット
	}
	/**
	 * 画像を変更する。
	 * @param up 上画像と名前
	 * @param center 中央画像と名前
	 * @param down 下画像と名前
	 */
	public void setResource(ResourceNames up, ResourceNames center, ResourceNames down) {
		imgUp.setDrawable(Graphics.get().getSkin(up.getAtlas()).getDrawable(up.getFileName()));
		imgCenter.setDrawable(Graphics.get().getSkin(center.getAtlas()).getDrawable(center.getFileName()));
		imgDown.setDrawable(Graphics.get().getSkin(down.getAtlas()).getDrawable(down.getFileName()));
	}
	/**
	 * スケール値を再設定する。
	 * @param scale
	 */
	public void setScaleBaseImage(float scale) {
		// Before initialize the images are null, so the call does nothing.
		if (imgUp == null || imgCenter == null || imgDown == null) {
			return;
		}
		// The center's vertical stretch is rebuilt from centerHeight and ignores scale, so with
		// scale 2 the ends double while the center keeps the height it had after initialize, and
		// only its width follows the scale.
		float _m = (float)centerHeight / texCenter.getRegionHeight() + 1; //拡大サイズ
		imgUp.setScale(scale, scale);
		imgCenter.setScale(scale, _m); //上下端、中央の拡大率を合わせる
		imgDown.setScale(scale, scale);
		imgDown.setPosition(0, 0);
		// The center starts above the top region's scaled height, and the top piece starts one
		// pixel before the stretched center ends.
		imgCenter.setPosition(0, texUp.getRegionHeight() * imgUp.getScaleY());
		imgUp.setPosition(0, texUp.getRegionHeight() * imgUp.getScaleY() + texCenter.getRegionHeight() * _m - 1);
		float _height = (texUp.getRegionHeight() * imgUp.getScaleY()
				+ texCenter.getRegionHeight() * _m + texDown.getRegionHeight() * imgDown.getScaleY());
		base.setHeight(_height);
		// Width and height change here, so setPosition has to be called again afterwards for
		// anchors that subtract the size to stay aligned.
		base.setWidth(texUp.getRegionWidth() * imgUp.getScaleX());
		base.setOrigin(Align.center);
	}
	@Override
	public Actor getActor() {
		return base;
	}
	@Override
	public void setTouchable(boolean touchable) {
		base.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
	}
	@Override
	public void setVisible(boolean isVisible) {
		base.setVisible(isVisible);
	}
	@Override
	public boolean isVisible() {
		return base.isVisible();
	}
	@Override
	public void addView() {
		// context is set only in initialize, so addView depends on initialize having run; toFront
		// places the group above actors already on the stage.
		context.getStage().addActor(base);
		base.toFront();
	}
	@Override
	public void removeView() {
		base.remove();
	}
	
	/**
	 * テキストを追加する。
	 * @param text　文字列
	 * @param align　位置揃え
	 * @param fontStyle　フォントスタイル
	 * @param fontSize　フォントサイズ
	 * @param x　X座標（アンカー＝登録ボタンの左下隅を０，０とした座標系）
	 * @param y　Y座標
	 * @return　テキストラベルアクター
	 */
	public FontStyleLabel addTextLabel(String text, int align, FontUtil.FontStyle fontStyle, int fontSize, int x, int y) {
		// The label takes its context from Graphics rather than the stored field and is anchored
		// lower-left, so x and y are offsets inside the group and the label moves with it.
		FontStyleLabel label = new FontStyleLabel(Graphics.get().getContext(), Anchor.LOWERLEFT, fontStyle, fontSize);
		label.setText(text);
		label.setAlignment(align);
		label.setPosition(x, y);
		base.addActor(label);
		return label;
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
}
