/*
 * Wraps a Spine model's mesh actor so it can be placed, shown and scaled as a view on the shared
 * stage. The constructor wraps the model in a SpineDrawer and sizes the actor from the skeleton
 * data. setPosition turns a base position and the anchor into the actor's drawn position, and
 * addView puts the actor on the stage. Calls that touch visibility, touch input or removal act on
 * the same actor and do nothing while it is null.
 */
package com.veldevo.panels.scene2d;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewAnimationSetting;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.OnFinishListener;

/**
 * ゲーム中のSpineモデルを表示・操作するActor
 *
 */
public class SpineViewGL implements ViewObj, ViewGL{

	/**アンカーポイント。レイアウトにおけるPanelの配置を指定 **/
	private Anchor anchor;

	/**x座標(基準は左下) **/
	private float posX;

	/**y座標(基準は左下) **/
	private float posY;

	/**x座標(基準は左下) **/
	private int baseX;

	/**y座標(基準は左下) **/
	private int baseY;

	/**Spineインスタンス **/
	private SpineDrawer spine;

	/** SpineMeshActor **/
	private Actor meshActor;

	/** モデルの初期幅・高さを保持する **/
	private float originWidth, originHeight;

	/** GameContext **/
	private GameContext context;

	/**
	 * コンストラクタ。アンカー指定のみ。
	 *
	 * @param anchor     アンカーポイント
	 * @param obj        Spineモデル
	 */
	public SpineViewGL(Anchor anchor, SpineObject obj) {
		this.context = NativeUI.get().getContext();
		this.anchor = anchor;

		// 画像
		this.spine = new SpineDrawer(obj);

		// The mesh actor must be set before setBounds, because setBounds sizes it.
		meshActor = obj.getMeshActor();
		setBounds(obj);
	}

	/**
	 * コンストラクタ。アンカー・座標指定。 指定した座標に配置される
	 *
	 * @param anchor     アンカーポイント
	 * @param obj        Spineモデル
	 * @param posX       x座標(基準は左下)
	 * @param posY       y座標(基準は左下)
	 */
	public SpineViewGL(Anchor anchor, SpineObject obj, int posX, int posY) {
		this.context = NativeUI.get().getContext();
		this.anchor = anchor;

		// 画像
		this.spine = new SpineDrawer(obj);

		meshActor = obj.getMeshActor();
		// Sizing comes first because setPosition reads the actor's width and height for the RIGHT
		// anchor.
		setBounds(obj);

		//座標を設定
		setPosition(posX, posY);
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
	 * アンカーに応じて描画座標を設定する
	 *
	 */
	@Override
	public void setPosition(int posX, int posY) {
		// The unshifted values are kept so getBasePosX and getBasePosY return what the caller
		// passed, not the anchored result.
		this.baseX = posX;
		this.baseY = posY;

		Rectangle viewport = NativeUI.get().getWorldViewport();
		// Each anchor adds fixed offsets, some of them shifted by the world viewport's origin. For
		// example, UPPER with (10, -100) and a viewport y of 40 gives (370, 1140). Any anchor not
		// listed keeps the previous posX and posY.
		switch (anchor) {
			case UPPER:
				this.posX = posX + 360;
				this.posY = posY + 1280 - viewport.getY();
				break;
			case CENTER:
				this.posX = posX + 360;
				this.posY = posY + 640;
				break;
			case LOWER:
				this.posX = posX + 360;
				this.posY = posY + viewport.getY();
				break;
			case UPPERLEFT:
				this.posX = posX + viewport.getX();
				this.posY = posY + 1280 - viewport.getY();
				break;
			case LEFT:
				this.posX = posX;
				this.posY = posY + 640;
				break;
			case LOWERLEFT:
				this.posX = posX;
				this.posY = posY + viewport.getY();
				break;
			case UPPERRIGHT:
				this.posX = posX + 720;
				this.posY = posY + 1280 - viewport.getY();
				break;
			case RIGHT:
				this.posX = posX + 720 - viewport.getX() - getWidth();
				// RIGHT is the only case that also subtracts the actor's size: its full width, and
				// half its height.
				this.posY = posY + 640 - getHeight() / 2;
				break;
			case LOWERRIGHT:
				this.posX = posX + 720;
				this.posY = posY + viewport.getY();
				break;
			case CENTER_LOWERLEFT:
				this.posX = posX + 360;
				this.posY = posY + 640;
				break;
			default:
				break;
		}
		meshActor.setPosition(this.posX, this.posY);
	}

	/**
	 * Spineの幅を取得
	 */
	@Override
	public int getWidth() {
		// This is the unscaled size, truncated to int, because setScale changes only the actor's
		// scale and not its size.
		return (int) meshActor.getWidth();
	}

	/**
	 * Spineの高さを取得
	 */
	@Override
	public int getHeight() {
		return (int) meshActor.getHeight();
	}

	/**
	 * 構成しているActorを取得
	 */
	@Override
	public Actor getActor() {
		return spine.getSpineObject().getMeshActor();
	}

	/**
	 * ステージにActorを登録
	 */
	@Override
	public void addView() {
		NativeUI.get().getContext().getStage().addActor(meshActor);
		// toFront keeps the model above actors added earlier.
		meshActor.toFront();
	}

	/**
	 * アンカーポイントを取得
	 */
	@Override
	public Anchor getAnchor() {
		return anchor;
	}

	/**
	 * モデルを除去する
	 */
	@Override
	public void removeView() {
		if (meshActor != null) {
			meshActor.remove();
		}
	}

	/**
	 * モデルの表示・非表示を切り替える
	 *
	 * @param isVisible  モデル表示フラグ
	 */
	@Override
	public void setVisible(boolean isVisible) {
		if (meshActor != null) {
			meshActor.setVisible(isVisible);
		}
	}

	/**
	 * モデルの表示状態を返す
	 *
	 * @return モデルの表示状態
	 */
	@Override
	public boolean isVisible() {
		// A missing actor reports as hidden.
		return (meshActor != null) ? meshActor.isVisible() : false;
	}

	/**
	 * タッチを可能にする
	 *
	 * @param isTouchable  タッチするか否か
	 */
	@Override
	public void setTouchable(boolean isTouchable) {
		if (meshActor != null) {
			meshActor.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
		}
	}

	/**
	 * Spineモデルへの参照を返す
	 *
	 * @return Spineインスタンス
	 */
	public SpineObject getSpineObject() {
		return spine.getSpineObject();
	}

	/**
	 * モデルの拡大率を設定する（X方向とY方向は同じ）
	 *
	 * @param scale 拡大率
	 */
	public void setScale(float scale) {
		// The drawer and the actor are given the same scale so the skeleton and the actor bounds
		// stay in step. apply then pushes the new scale into the drawn skeleton.
		spine.setScale(scale, scale);
		meshActor.setScale(scale);
		// 描画情報を更新
		spine.apply();
	}

	/**
	 * SpineMeshActorの初期境界を設定
	 *
	 * @param obj    Spineモデル
	 */
	public void setBounds(SpineObject obj) {
		// The original size is taken from the skeleton data, so resetOriginBounds can restore it
		// later.
		originWidth = obj.getSkeleton().getData().getWidth();
		originHeight = obj.getSkeleton().getData().getHeight();
		meshActor.setSize(originWidth, originHeight);
	}

	/**
	 * SpineMeshActorの境界をリセットする
	 */
	public void resetOriginBounds() {
		// A size of zero or less, for example when the skeleton data carries no size, leaves the
		// current bounds unchanged.
		if (originWidth <= 0.0f || originHeight <= 0.0f) {
			return;
		}

		meshActor.setSize(originWidth, originHeight);
	}

	/**
	 * Spineモデルへのラッパを取得する
	 *
	 * @return Spineモデルへのラッパ
	 */
	public SpineDrawer getSpine() {
		return this.spine;
	}

	@Override
	public void setAnimation(NativeUIAnimation type, int delayFrame, OnFinishListener listener) {
	}

	@Override
	public void startAnimation() {
	}

	@Override
	public void setAnimation(NativeUIAnimation type, int delayFrame, OnFinishListener listener, float posX, float posY) {
	}

	@Override
	public void setAnimation(NativeUIAnimation type, int delayFrame, OnFinishListener listener,
			ViewAnimationSetting.AnimationPivotType srcPivot, float srcValue,ViewAnimationSetting.AnimationPivotType dstPivot, float dstValue) {
	}

}
