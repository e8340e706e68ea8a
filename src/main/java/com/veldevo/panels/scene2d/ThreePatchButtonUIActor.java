/*
 * Builds a horizontally stretched button from three atlas regions held in one scene2d Group, which
 * is the actor that every other method moves, shows or attaches listeners to. initialize must run
 * before setPosition or setListener, because the anchor maths and the tap square both read the
 * group's size, and the labelled overload places its label from that same size. setPosition turns
 * an offset relative to the anchor into stage coordinates, using the world viewport's x and y as
 * insets. setListener installs a ClickListener whose handlers share the touched flag with the two
 * scale animations: a press shrinks the group, and a release or a drag out of the tap square
 * springs it back, firing the click only on a release inside the square.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;

/**
 * 左右画像と中央画像をそれぞれサイズ調整して横に並べたボタン。
 */
public class ThreePatchButtonUIActor implements ViewGL, ViewObj 
{
	/** ゲームコンテキスト */
	private GameContext context;
	/** アンカー */
	private Anchor anchor;
	/** グループ画像 */
	private Group base;
	/** 左画像 */
	private Image imgLeft;
	/** 中央画像 */
	private Image imgCenter;
	/** 右画像 */
	private Image imgRight;
	/** 文字ラベル */
	FontStyleLabel label;
	/** X座標 */
	private int baseX;
	/** Y座標 */
	private int baseY;
	/** X座標実数値 */
	private float posX;
	/** Y座標実数値 */
	private float posY;
	/** 文字列 */
	private String text = "";
	/** 文字ラベルのフォントサイズ */
	private int fontSize;
	/** リスナー */
	private OnClickUIListener listener = null;
	/** 押下中フラグ */
	private boolean touched;
	
	/**
	 * ボタンを構築する。
	 * @param context　コンテキスト
	 * @param anchor　アンカー
	 */
	public ThreePatchButtonUIActor(GameContext context, Anchor anchor) {
		this.context = context;
		this.anchor = anchor;
		base = new Group();
		// Input stays disabled until setListener turns it on, so a button with no listener takes
		// no touches.
		setTouchable(false);
	}
	/**
	 * 画像を初期化し、ボタンを生成する。右画像は中央画像と1pix重ねて配置する。
	 * @param left　左画像と名前
	 * @param center　中央画像と名前
	 * @param right　右画像と名前
	 * @param width　中央画像の拡大幅
	 * @param margin　拡大率
	 */
	public void initialize(ResourceNames left, ResourceNames center, ResourceNames right, 
			int width, float margin) {
		TextureRegion tex_left = Graphics.get().getSkin(left.getAtlas()).getRegion(left.getFileName());
		TextureRegion tex_right = Graphics.get().getSkin(right.getAtlas()).getRegion(right.getFileName());
		TextureRegion tex_center = Graphics.get().getSkin(center.getAtlas()).getRegion(center.getFileName());
		imgLeft = new Image(tex_left); //左画像を設定
		imgCenter = new Image(tex_center); //中央画像を設定
		imgRight = new Image(tex_right); //右画像を設定
		// Horizontal stretch of the center is the requested width over the region width, plus one,
		// so the center covers its own width plus the requested width; e.g. width 100 on a 20 px
		// region gives 6, drawn 120 px wide, while its vertical scale follows margin to match the
		// end pieces.
		float _m = (float)width / tex_center.getRegionWidth() + 1; //拡大サイズ
		imgLeft.setScale(margin, margin); //左端画像を拡大
		imgCenter.setScale(_m, margin); //左右端、中央の縦の拡大率を合わせる
		imgRight.setScale(margin, margin);
		imgLeft.setPosition(0, 0); //左端画像をセット
		// Each piece starts where the previous piece's scaled width ends, and the right piece is
		// pulled back one pixel so it overlaps the center by one pixel.
		imgCenter.setPosition(tex_left.getRegionWidth() * margin, 0);
		imgRight.setPosition(tex_left.getRegionWidth() * margin + tex_center.getRegionWidth() * _m - 1, 0);
		base.addActor(imgLeft);
		base.addActor(imgCenter);
		base.addActor(imgRight);
		// The group size built here becomes getWidth/getHeight, which setPosition and the tap
		// square in setListener read, so a size change needs both recalculated.
		float _width = (tex_left.getRegionWidth() * margin + tex_center.getRegionWidth() * _m + tex_left.getRegionWidth() * margin);
		float _height = tex_left.getRegionHeight() * margin;
		base.setWidth(_width);
		base.setHeight(_height);
		// A centered origin makes the press and release scale actions shrink and grow the button
		// around its middle rather than its lower-left corner.
		base.setOrigin(Align.center);
	}
	
	/**
	 * 画像を初期化し、文字ラベル付きのボタンを生成する。
	 * @param left　左画像と名前
	 * @param center　中央画像と名前
	 * @param right　右画像と名前
	 * @param width　中央画像の拡大幅
	 * @param margin　拡大率
	 * @param fontSize　フォントサイズ
	 * @param fontStyle　フォントスタイル
	 */
	public void initialize(ResourceNames left, ResourceNames center, ResourceNames right, 
			int width, float margin, int fontSize, FontUtil.FontStyle fontStyle) {
		initialize(left, center, right, width, margin);
		this.fontSize = fontSize;
		label = new FontStyleLabel(context, Anchor.LOWERLEFT, fontStyle, fontSize);
		// Text passed to setText before this call is applied here, because setText only reaches
		// the label once the label exists.
		label.setText(text);
		// Position is in group-local coordinates: half the group's width, and 5 above half its
		// height, so the label moves and scales with the button.
		label.setPosition((int)(base.getWidth() / 2), (int)(base.getHeight() / 2) + 5);
		base.addActor(label.getLabel());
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
	
	/**
	 * 文字列をセットする。
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		// Before the labelled initialize runs, label is null, and only the field is kept for that
		// initialize to pick up.
		if (label != null) label.setText(text);
	}

	@Override
	public void setPosition(int baseX, int baseY) {
		this.baseX = baseX;
		this.baseY = baseY;
		final Rectangle size = NativeUI.get().getWorldViewport();
		// The anchor chooses what the offset is measured from: centered anchors use 720 / 2 minus
		// half the size, right and top anchors subtract the viewport inset and the size from 720
		// or 1280, and left and lower anchors add the inset. For example, UPPERRIGHT with offset
		// (0, 0), width 200 and viewport x 0 gives posX 520. CENTER_LOWERLEFT puts the group's
		// lower-left corner, not its middle, at (360, 640). An anchor not listed here keeps the
		// previous posX and posY.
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
	 * リスナーを設定する。
	 * @param listner
	 */
	public void setListener(final OnClickUIListener listner) {
		// A null listener leaves the existing listener and touchability as they were.
		if (listner == null) 
			return;
		this.listener = listner;
		// Clearing first means a later call replaces the old ClickListener instead of adding a
		// second one that would fire the click twice.
		base.clearListeners();
		setTouchable(true);
		ClickListener click = new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer drives the button, so a second finger can neither start
				// nor end a press.
				if (pointer != 0) 
					return false;
				if (!base.isTouchable()) 
					return false;
				// A further touch-down while the ClickListener already reports a press is accepted
				// without restarting the shrink animation.
				if (isPressed()) 
					return true;
				touchDownAction();
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer != 0) 
					return;
				if (!base.isTouchable()) 
					return;
				// The click fires only if the press is still active and the release point is
				// inside the tap square; a drag outside the square has already cleared touched
				// through touchUpAction.
				if (touched) { //押下中
					if (inTapSquare(x, y)) { //タップ四角内
						SmartSE.get().play(SmartSE.ListSE.GUI_BUTTON); //ボタン音
						listner.onClick(); //リスナークリック
					}
				}
				touchUpAction();
				super.touchUp(event, x, y, pointer, button);
			}
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (pointer != 0) 
					return;
				if (!base.isTouchable()) 
					return;
				if (inTapSquare(x, y) == false) {
					touchUpAction();
				}
			}
		};
		// Tap square size is half the larger dimension, so a 300 by 80 button lets the finger
		// drift up to 150 from the touch-down point before the press is cancelled; it is fixed
		// from the size at the time of this call.
		int _max = Math.max(getWidth(), getHeight()) / 2;
		click.setTapSquareSize(_max);
		base.addListener(click);
	}
	/** タップオンアクション */
	private void touchDownAction() {
		// touched keeps the shrink to once per press: the scale dips to 0.6 in 0.1 s, then settles
		// at 0.7.
		if (touched == false) {
			SequenceAction seq = Actions.sequence();
			seq.addAction(Actions.scaleTo(0.6f, 0.6f, 0.1f, Interpolation.pow2Out));
			seq.addAction(Actions.scaleTo(0.7f, 0.7f, 0.08f, Interpolation.pow2In));
			base.addAction(seq);
			touched = true;
		}
	}
	/** タップオフアクション */
	private void touchUpAction() {
		if (touched == true) {
			// Pending shrink actions are cleared so they cannot finish after the bounce and leave
			// the button small; the scale then overshoots to 1.1 and returns to 1.
			base.clearActions();
			SequenceAction seq = Actions.sequence();
			seq.addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.pow2Out));
			seq.addAction(Actions.scaleTo(1, 1, 0.08f, Interpolation.pow2In));
			base.addAction(seq);
			touched = false;
		}
	}
	/**
	 * 画像を変更する。
	 * @param left 左画像と名前
	 * @param center 中央画像と名前
	 * @param right 右画像と名前
	 */
	public void setResource(ResourceNames left, ResourceNames center, ResourceNames right) {
		// Only the drawables change, while scales, positions and the group size from initialize
		// stay, so regions of a different size are drawn with the old layout.
		imgLeft.setDrawable(Graphics.get().getSkin(left.getAtlas()).getDrawable(left.getFileName()));
		imgCenter.setDrawable(Graphics.get().getSkin(center.getAtlas()).getDrawable(center.getFileName()));
		imgRight.setDrawable(Graphics.get().getSkin(right.getAtlas()).getDrawable(right.getFileName()));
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
		// toFront keeps the button above actors already on the stage at the time it is added.
		context.getStage().addActor(base);
		base.toFront();
	}
	@Override
	public void removeView() {
		base.remove();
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
