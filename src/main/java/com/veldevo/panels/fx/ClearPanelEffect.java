/*
 * Plays the clear-panel effect at one pixel position: a ring animation, a set of spheres that fly
 * toward the score area, and, for special effects other than BOOST, directional streaks whose
 * lengths come from scanning the board. initialize stores the position and inputs, measures each
 * direction, then builds the drawers, so it must run before animate or draw. animate advances the
 * ring, spheres and streaks, while draw renders them and is also where the streaks' completion is
 * recorded. The effect therefore only reports finished after draw has seen every streak end.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

// パネルがフィールドから消える時のエフェクト
// 一列、クロス、周囲8マスの追撃エフェクト
public class ClearPanelEffect implements Effect {

	// 最終的な飛び先座標
	private static final int ClearWhitePosX = 497;
	/**
	 * The spheres are turned toward this target point; the Y value is offset by the world
	 * viewport's Y when the angle is computed.
	 */
	private static final int ClearWhitePosY = 56;
	// 当たり判定を持つボーンスロット名
	private static final String RingWhiteSlotName = "boundingbox";

	/**
	 * Eight directions: the number indexes effectIndices, the angle is handed to the streak
	 * drawer, and the flag separates the four axis directions from the four diagonals.
	 */
	public static enum SpecialDir {
		RIGHT(0, 180f, true), UP(1, 270f, true), LEFT(2, 0f, true), DOWN(3, 90f, true),
		RIGHTUP(4, 180f + 45f, false), LEFTUP(5, 180f + 135f, false), LEFTDOWN(6, 45f, false),
		RIGHTDOWN(7, 135f, false);

		// 斜め方向のアニメーション番号のオフセット
		static final int animIdOffset = 10;
		private int dirction;
		private float angle;
		private boolean isAlignAxis;

		SpecialDir(int _dirction, float _angle, boolean _isAlignAxis) {
			dirction = _dirction;
			angle = _angle;
			isAlignAxis = _isAlignAxis;
		}

		public int getDirection() {
			return dirction;
		}

		public float getAngle() {
			return angle;
		}

		public boolean isAlignAxis() {
			return isAlignAxis;
		}

		/**
		 * Axis directions return the color itself and diagonals add 10, so color 2 on RIGHTUP
		 * gives 12.
		 */
		public int getAnimIndex(int color) {
			return (isAlignAxis ? 0 : animIdOffset) + color;
		}

		/**
		 * Maps a stored direction number back to its constant; any value outside 0 to 7 falls back
		 * to RIGHT.
		 */
		public static SpecialDir getSpecialDir(int dirction) {
			switch (dirction) {
			case 0:
				return RIGHT;
			case 1:
				return UP;
			case 2:
				return LEFT;
			case 3:
				return DOWN;
			case 4:
				return RIGHTUP;
			case 5:
				return LEFTUP;
			case 6:
				return LEFTDOWN;
			case 7:
				return RIGHTDOWN;
			}
			return RIGHT;
		}
	}

	/**
	 * Streak sets for each special type: two for a line, the four axis directions for a cross, and
	 * the four diagonals for the around-eight clear.
	 */
	private static final SpecialDir[] SpecialDirLineV = { SpecialDir.DOWN, SpecialDir.UP };
	private static final SpecialDir[] SpecialDirLineH = { SpecialDir.LEFT, SpecialDir.RIGHT };
	private static final SpecialDir[] SpecialDirCross = { SpecialDir.DOWN, SpecialDir.UP, SpecialDir.LEFT,
			SpecialDir.RIGHT };
	private static final SpecialDir[] SpecialDirX = { SpecialDir.LEFTDOWN, SpecialDir.RIGHTDOWN, SpecialDir.LEFTUP,
			SpecialDir.RIGHTUP };

	// スコアへ飛んでいく球
	private class FxPanelClear {
		// スローンスフィアのSpineオブジェクト
		private SpineObject spineObject = null;
		// スローンスフィアBBボーンデータ
		private BoundingBoxAttachment thrownSphereBB = null;
		// スローンスフィアボーンスロット
		private Slot thrownSphereBBSlot = null;
		// スロースフィアBBボーンデータ頂点座標
		private float[] thrownSphereVertices = null;
		// スコアBB当たり判定ボーン
		private float[] gameHeaderScoreVertices = null;
		// 帰ってくる球(パーティクル)の表示フラグ
		private boolean isThrownSphereDraw;
		// 帰ってくる球(パーティクル)
		private SpineDrawer fxPanelThrown;

		private ScoreComponent scoreComponent;
		private GameHeaderUI gameHeaderUI;

		/**
		 * Reads the enclosing effect's x and y, so it must be built after initialize has set them,
		 * which createFxSpineObject ensures. Drawing is only enabled when the bounding-box slot is
		 * found; otherwise update returns at once and isFinish reports true.
		 */
		public FxPanelClear(SpineObject _spineObject) {
			spineObject = _spineObject;
			thrownSphereBBSlot = spineObject.getSkeleton().findSlot(RingWhiteSlotName);
			if (thrownSphereBBSlot != null) {
				thrownSphereBB = (BoundingBoxAttachment) thrownSphereBBSlot.getAttachment();
				thrownSphereVertices = new float[thrownSphereBB.getWorldVerticesLength()];
				isThrownSphereDraw = thrownSphereBB != null ? true : false;
			}
			gameHeaderScoreVertices = context.getGameHeaderUI().getScoreBBVertices();
			fxPanelThrown = new SpineDrawer(_spineObject);
			fxPanelThrown.setPosition(x, y);
			// Points the sphere from its start toward the target point: atan2 of the y and x
			// differences gives radians, which are converted to degrees and then shifted by 90.
			fxPanelThrown.setAngle(
					(float) (Math.atan2(ClearWhitePosY - y + NativeUI.get().getWorldViewport().getY(),
							ClearWhitePosX - x) * 180d / Math.PI) + 90);
			GameLevel gameLevel = context.getGameState().getCurrentMapInfo().getGameLevel();
			// Boards of exactly 10 by 10 cells get spheres drawn at 0.9 scale.
			if (gameLevel.getMapWidth() == 10 && gameLevel.getMapHeight() == 10)
				fxPanelThrown.setScale(0.9f, 0.9f);

			scoreComponent = context.getGameState().getGameParts().getComponent(ScoreComponent.class);
			gameHeaderUI = context.getGameHeaderUI();
		}

		public void update(float timer) {
			if (!isThrownSphereDraw)
				return;

			fxPanelThrown.update(timer);
			// The shared Spine object is posed from this drawer's own timer and angle before its
			// bounding box is read, so the hit test uses this sphere's current frame.
			spineObject.setTime(0, fxPanelThrown.getTimer());
			spineObject.setSkeletonPosition(x, y);
			spineObject.setAngle(fxPanelThrown.getAngle());
			spineObject.applySkeletonAnimation();

			// スコアBBとの当たり判定
			if (isThrownSphereDraw) {
				thrownSphereBB.computeWorldVertices(thrownSphereBBSlot, 0, thrownSphereBB.getWorldVerticesLength(),
						thrownSphereVertices, 0, 2);

				// Vertices are stored as x,y pairs, hence the step of 2. The first vertex found
				// inside the score polygon stops drawing and starts the score animation and score
				// update, and this happens only once because the flag is then false.
				int vertIdx = 0;
				while (vertIdx < thrownSphereBB.getWorldVerticesLength()) {
					// 頂点がスコアBB内に入ったか判定
					if (SpineObject.isInsidePolygon(thrownSphereVertices[vertIdx + 0],
							thrownSphereVertices[vertIdx + 1], gameHeaderScoreVertices) == true) {
						isThrownSphereDraw = false;
						if (gameHeaderUI != null) {
							// スコアのアニメーションを開始する
							gameHeaderUI.startScoreAnim();
						}
						if (scoreComponent != null) {
							scoreComponent.beginUpdateScore();
						}
						break;
					}
					vertIdx += 2;
				}
			}

			// A sphere that is still drawing also stops once its first vertex's y is at or below
			// 0, or once the drawer's animation has finished.
			if (isThrownSphereDraw && ((thrownSphereVertices[1] > 0) == false || fxPanelThrown.isFinish() == true)) {
				isThrownSphereDraw = false;
			}
		}

		public void draw(PolygonSpriteBatch batch) {
			if (isThrownSphereDraw) {
				fxPanelThrown.draw(batch);
			}
		}

		public boolean isDraw() {
			return isThrownSphereDraw;
		}

		/**
		 * A sphere that has stopped drawing counts as finished even if its animation time is not
		 * over.
		 */
		public boolean isFinish() {
			return (!isThrownSphereDraw) || fxPanelThrown.isFinish();
		}
	}

	// エフェクトを表示する座標X
	int x = 0;
	// エフェクトを表示する座標Y
	int y = 0;
	// コンテキスト
	GameContext context;
	// 盤面情報
	PanelMap pm;
	// パーティクル用エフェクトマネージャー
	EffectManager em;
	// fxPanelThrownList(白球)
	private FxPanelClear[] fxPanelClearThrownList;
	// fxPanelRingWhite(パネルの消滅するときの輪っか)
	private SpineDrawer fxPanelRingWhite;
	// 必殺エフェクトのベース
	private SpineDrawer fxSpecialBase;
	// タイマー
	float timer = 0;
	// エフェクトが終了したか
	private boolean isFinished;

	// 必殺エフェクト
	SpecialEffect specialEffect = null;
	// 消す対象の種類
	HitType hitType = null;

	/**
	 * Color index for the streaks; initialize replaces -1 or ALL_COLORS with a random value from 0
	 * to 4 inclusive.
	 */
	int specialColor = -1;

	/**
	 * Streak length in cells for each direction, indexed by SpecialDir.getDirection and reused
	 * across initialize calls.
	 */
	int[] effectIndices = new int[SpecialDir.values().length];

	private int number = -1;

	private Array<SpineDrawer> fxSpecial = null;
	private boolean isFinishFxSpecial = false;

	public void initialize(GameContext context, PanelMap pm, EffectManager em, int x, int y, SpecialEffect specialEffect,
			HitType hitType, int specialColor) {
		initialize(context, pm, em, x, y, specialEffect, hitType, specialColor, true, false, -1);
	}

	public void initialize(GameContext context, PanelMap pm, EffectManager em, int x, int y, SpecialEffect specialEffect,
			HitType hitType, int specialColor, int number) {
		initialize(context, pm, em, x, y, specialEffect, hitType, specialColor, true, false, number);
	}

	public void initialize(GameContext context, PanelMap pm, EffectManager em, int x, int y, SpecialEffect specialEffect,
			HitType hitType, int specialColor, boolean isSpecialOverLay, boolean isSpecialOnly) {
		initialize(context, pm, em, x, y, specialEffect, hitType, specialColor, isSpecialOverLay, isSpecialOnly, -1);
	}

	/**
	 * Main initializer; when these are not given, the shorter overloads pass true for
	 * isSpecialOverLay, false for isSpecialOnly and -1 for number.
	 */
	public void initialize(GameContext context, PanelMap pm, EffectManager em, int x, int y, SpecialEffect specialEffect,
			HitType hitType, int specialColor, boolean isSpecialOverLay, boolean isSpecialOnly, int number) {
		this.context = context;
		this.pm = pm;
		this.em = em;
		this.x = x;
		this.y = y;
		this.specialEffect = specialEffect;
		this.hitType = hitType;
		this.specialColor = specialColor;
		this.number = number;
		timer = 0;
		isFinished = false;

		// 色が決まっていなければ乱数で決める
		if (specialColor == -1 || specialColor == PanelMap.ALL_COLORS)
			this.specialColor = MathUtils.random(0, 4);

		// 各方向に盤面を調べマスを数える
		if (specialEffect != null) {
			// Board cell under the effect. Each scan below starts at this cell itself, so a
			// blocking panel here gives a length of 0.
			int panelX = pm.pointToPanelX(x), panelY = pm.pointToPanelY(y);

			// Clears lengths left over from an earlier use, so a direction with no blocking panel
			// stays 0.
			for (int i = 0; i < 8; i++)
				effectIndices[i] = 0;

			// 画面右にパネルがあるか探す
			for (int i = panelX; i < pm.getWidth(); ++i) {
				if (pm.panelExists(1, i, panelY) && !pm.canPassThrough(i, panelY)) {
					effectIndices[SpecialDir.RIGHT.getDirection()] = i - panelX;
					break;
				}
			}
			// 画面上にパネルがあるか探す
			for (int i = panelY; i < pm.getHeight(); ++i) {
				if (pm.panelExists(1, panelX, i) && !pm.canPassThrough(panelX, i)) {
					effectIndices[SpecialDir.UP.getDirection()] = i - panelY;
					break;
				}
			}
			// 画面左にパネルがあるか探す
			for (int i = panelX; i >= 0; --i) {
				if (pm.panelExists(1, i, panelY) && !pm.canPassThrough(i, panelY)) {
					effectIndices[SpecialDir.LEFT.getDirection()] = panelX - i;
					break;
				}
			}
			// 画面下にパネルがあるか探す
			for (int i = panelY; i >= 0; --i) {
				if (pm.panelExists(1, panelX, i) && !pm.canPassThrough(panelX, i)) {
					effectIndices[SpecialDir.DOWN.getDirection()] = panelY - i;
					break;
				}
			}
			// 右上が途切れるまでの長さ
			for (int i = panelX, j = panelY; i < pm.getWidth() && j < pm.getHeight(); ++i, ++j) {
				if (pm.panelExists(1, i, j) && !pm.canPassThrough(i, j)) {
					effectIndices[SpecialDir.RIGHTUP.getDirection()] = i - panelX + 1;
					break;
				}
			}
			// 左上が途切れるまでの長さ
			for (int i = panelX, j = panelY; i >= 0 && j < pm.getHeight(); --i, ++j) {
				if (pm.panelExists(1, i, j) && !pm.canPassThrough(i, j)) {
					effectIndices[SpecialDir.LEFTUP.getDirection()] = panelX - i + 1;
					break;
				}
			}
			// 右下が途切れるまでの長さ
			for (int i = panelX, j = panelY; i < pm.getWidth() && j >= 0; ++i, --j) {
				if (pm.panelExists(1, i, j) && !pm.canPassThrough(i, j)) {
					effectIndices[SpecialDir.RIGHTDOWN.getDirection()] = panelY - j;
					break;
				}
			}
			// 左下が途切れるまでの長さ
			for (int i = panelX, j = panelY; i >= 0 && j >= 0; --i, --j) {
				if (pm.panelExists(1, i, j) && !pm.canPassThrough(i, j)) {
					effectIndices[SpecialDir.LEFTDOWN.getDirection()] = panelY - j;
					break;
				}
			}
		}

		createFxSpineObject(isSpecialOnly);
	}

	/**
	 * Chooses the ring animation from hitType, with ROOT and any other value sharing the white
	 * ring. It then builds one sphere per thrown Spine object, followed by the streaks. If the
	 * chosen ring data is null, it returns before building anything.
	 */
	public void createFxSpineObject(boolean isSpecialOnly) {
		SpineData spineData = context.getSpineData();
		SpineObject destroyRingSpineData = null;
		switch (hitType) {
		case DIRECT:
			destroyRingSpineData = spineData.getFxPanelDeleteEnd();
			break;
		case INDIRECT: // 他プレイヤーの奇跡による消滅：矢印リング
			destroyRingSpineData = spineData.getFxPanelRingWhiteArrow();
			break;
		case ROOT: // 自分の奇跡による消滅：リング表示
			destroyRingSpineData = spineData.getFxPanelRingWhite();
			break;
		default: // それ以外はリング表示
			destroyRingSpineData = spineData.getFxPanelRingWhite();
			break;
		}
		if (destroyRingSpineData == null)
			return;

		fxPanelRingWhite = new SpineDrawer(destroyRingSpineData);
		fxPanelRingWhite.setPosition(x, y);

		// パネル消滅白い球、帰ってくるやつ
		fxPanelClearThrownList = new FxPanelClear[spineData.getFxPanelClearThrown().length];
		for (int i = 0, length = fxPanelClearThrownList.length; i < length; ++i) {
			fxPanelClearThrownList[i] = new FxPanelClear(spineData.getFxPanelClearThrown()[i]);
		}

		// No special effect, or a BOOST one, marks the streaks finished at once, so only the ring
		// and spheres decide when the effect ends.
		if ((specialEffect != null) && !specialEffect.is(SpecialEffect.EffectType.BOOST)) { // 奇跡エフェクト取得
			fxSpecial = new Array<SpineDrawer>();
			isFinishFxSpecial = false;
			fxSpecialBase = null;
			// isSpecialOnly skips the base drawer, leaving only the streaks.
			if (!isSpecialOnly) {
				fxSpecialBase = new SpineDrawer(spineData.getFxSpecialBase());
				fxSpecialBase.setPosition(x, y);
			}
			switch (specialEffect.getType()) {
			case CLEAR_LINE:
				// Direction 0 gives the horizontal pair and 1 the vertical pair; any other value
				// adds no streak.
				switch (specialEffect.getDirection()) {
				case 0:
					for (SpecialDir dir : SpecialDirLineH) {
						fxSpecial.add(new SpineDrawer(
								spineData.getFxSpecial(specialColor, dir.isAlignAxis, effectIndices[dir.dirction])));
						fxSpecial.get(fxSpecial.size - 1).setAngle(dir.angle);
					}
					break;
				case 1:
					for (SpecialDir dir : SpecialDirLineV) {
						fxSpecial.add(new SpineDrawer(
								spineData.getFxSpecial(specialColor, dir.isAlignAxis, effectIndices[dir.dirction])));
						fxSpecial.get(fxSpecial.size - 1).setAngle(dir.angle);
					}
					break;
				}
				break;
			case CLEAR_CROSS:
				for (SpecialDir dir : SpecialDirCross) {
					fxSpecial.add(new SpineDrawer(
							spineData.getFxSpecial(specialColor, dir.isAlignAxis, effectIndices[dir.dirction])));
					fxSpecial.get(fxSpecial.size - 1).setAngle(dir.angle);
				}
				break;
			case CLEAR_AROUND8:
				for (SpecialDir dir : SpecialDirX) {
					fxSpecial.add(new SpineDrawer(
							spineData.getFxSpecial(specialColor, dir.isAlignAxis, effectIndices[dir.dirction])));
					fxSpecial.get(fxSpecial.size - 1).setAngle(dir.angle);
				}
				break;
			case CLEAR_DIR:
				// A single streak in the stored direction, with its length and angle taken from
				// that direction.
				SpecialDir dir = SpecialDir.getSpecialDir(specialEffect.getDirection());
				fxSpecial.add(new SpineDrawer(
						spineData.getFxSpecial(specialColor, dir.isAlignAxis, effectIndices[dir.dirction])));
				fxSpecial.get(fxSpecial.size - 1).setAngle(dir.angle);
				break;
			default:
				break;
			}

			if (fxSpecial != null) {
				for (SpineDrawer drawer : fxSpecial) {
					drawer.setPosition(x, y);
				}
			}
		} else {
			isFinishFxSpecial = true;
		}
	}

	@Override
	public void animate(float delta) {
		timer += delta;
		fxPanelRingWhite.update(delta);
		for (FxPanelClear e : fxPanelClearThrownList) {
			e.update(delta);
		}

		// Streaks stop advancing once draw has recorded them all finished.
		if (fxSpecial != null && !isFinishFxSpecial) {
			for (SpineDrawer drawer : fxSpecial) {
				drawer.update(delta);
			}
			if (fxSpecialBase != null) {
				fxSpecialBase.update(delta);
			}
		}
		// The effect finishes only when the ring is done, the streaks are marked done and every
		// sphere reports isFinish; the check runs again each frame until all of these hold.
		if (fxPanelRingWhite.isFinish() == true) {
			if (isFinishFxSpecial == true) {
				isFinished = true;
				for (FxPanelClear e : fxPanelClearThrownList) {
					isFinished &= e.isFinish();
				}
			}
		}
	}

	@Override
	public void draw() {
		fxPanelRingWhite.draw(context.getBatch());
		// 帰ってくる球
		for (int i = 0, length = fxPanelClearThrownList.length; i < length; ++i) {
			fxPanelClearThrownList[i].draw(context.getBatch());
		}

		// The streak-finished flag is set here rather than in animate. It becomes true only in a
		// frame where every streak and the base, if present, report finished. An empty streak list
		// with no base finishes in its first drawn frame.
		if (fxSpecial != null) {
			if (!isFinishFxSpecial) {
				boolean loopFin = true;
				for (SpineDrawer drawer : fxSpecial) {
					drawer.draw(context.getBatch());
					loopFin &= drawer.isFinish();
				}
				if (fxSpecialBase != null) {
					fxSpecialBase.draw(context.getBatch());
					loopFin &= fxSpecialBase.isFinish();
				}
				isFinishFxSpecial = loopFin;
			}
		}
	}

	@Override
	public boolean isFinished() {
		return isFinished;
	}

}
