/*
 * Plays a rain-cloud effect over the panel map that strikes up to five cells. A cloud animation
 * grows above the map centre; when it ends, selectTarget picks cells and creates one FxRainDrop
 * per cell. animate then advances the drops 0.2 seconds apart, and each drop calls hitTarget once
 * when it lands and plays a sound. After every drop has finished, the closing cloud plays and
 * isFinished turns true. initialize must run before animate or draw, since it creates the drawers
 * and the drop list.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.scene.GameSceneHittable;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RainStormEffect implements Effect {
	// グラフィック要素
	private SpineDrawer fxRainStorm0;
	private SpineDrawer fxRainStorm4;
	/**
	 * Both cloud drawers sit at this fixed Y and are centred horizontally on the map by
	 * initialize.
	 */
	private final int CLOUD_POSITION_Y = 1100;
	// 状態
	private enum Stage {
		CLOUD_APPEAR {
			@Override
			public float getEffectTime() {
				return 0.79999995f;
			}
		},
		CLOUD_DROP_RAIN {
			@Override
			public float getEffectTime() {
				return 0;
			}
		},
		CLOUD_DISAPPEAR {
			@Override
			public float getEffectTime() {
				return 0.99999994f;
			}
		};

		public abstract float getEffectTime();
	} 
	
	/**
	 * A possible strike cell in panel-grid coordinates, with the damage its drop will deal;
	 * selectTarget always uses 1.
	 */
	private static class Candidate {
		int x;
		int y;
		int damages;
		
		public Candidate(int x, int y, int damages) {
			this.x = x;
			this.y = y;
			this.damages = damages;
		}		
	}
	
	private Stage stage;
	// タイマー
	private float timer;
	private boolean finished;
	// コンテキスト
	GameContext context;
	GameSceneHittable hittableScene;
	PanelMap pm;
	// 連鎖数
	int comboNum;
	// 雨粒
	private final float RAINDROP_INTERVAL = 0.19999999f;
	private List<FxRainDrop> fxRainDrops;
	/**
	 * Filled only by selectTarget: target cells with a panel, then target cells with neither a
	 * panel nor a metal cover, then non-target cells with a grille or panel.
	 */
	private List<Candidate> candidates = new ArrayList<>();
	private List<Candidate> candidatesSecond = new ArrayList<>();
	private List<Candidate> candidatesAlt = new ArrayList<>();
	
	public void initialize(GameContext context, GameSceneHittable hittableScene, int comboNum) {
		this.context = context;
		this.pm = context.getGameState().getPanelMap();
		this.hittableScene = hittableScene;
		this.comboNum = comboNum;
		// 状態と時間の初期化
		this.timer = 0;
		this.finished = false;
		this.stage = Stage.CLOUD_APPEAR;
		// 雨雲
		int centerX = pm.getMapX() + pm.getWidth() * pm.getPanelSize() / 2;
		fxRainStorm0 = new SpineDrawer(context.getSpineData().getFxRainStorm0());
		fxRainStorm0.setPosition(centerX, CLOUD_POSITION_Y);
		fxRainStorm4 = new SpineDrawer(context.getSpineData().getFxRainStorm4());
		fxRainStorm4.setPosition(centerX, CLOUD_POSITION_Y);
	    // 雨粒
		fxRainDrops = new ArrayList<>();
	}
	
	@Override
	public void animate(float dt) {	
		timer += dt;
		switch(stage) {
		case CLOUD_APPEAR:
			// 雲の出現
			if(fxRainStorm0.getTimer() + dt >= fxRainStorm0.getEndTimer()) {
				stage = Stage.CLOUD_DROP_RAIN;
				// ターゲットを候補に選ぶ
				selectTarget();
				// スタンバイ状態から広がった状態に遷移させる
				timer = 0;
				// The cloud is replayed and set just before its end timer. CLOUD_DROP_RAIN draws
				// it without updating it, so it holds that spread frame while the rain falls.
				fxRainStorm0.replay();
				fxRainStorm0.setTimer(fxRainStorm0.getEndTimer() - 0.01f);
			} else {
				fxRainStorm0.update(dt);
			}
			break;
		case CLOUD_DROP_RAIN:
			// 雨粒
			int count = 0;
			// Drop i starts advancing only once timer passes i * 0.2s, so four drops start at 0,
			// 0.2, 0.4 and 0.6 seconds. Drops that are already finished are counted instead.
			for(int i = 0; i < fxRainDrops.size(); i++) {
				FxRainDrop rainDrop = fxRainDrops.get(i);
				if(rainDrop.isFinished()) {
					count++;
					continue;
				}
				if(timer > i * RAINDROP_INTERVAL) {
					rainDrop.update(dt);
				}
			}	
			// This is also true when selectTarget produced no drops, so a board with no candidates
			// goes straight to the closing cloud.
			if(count == fxRainDrops.size()) {
				stage = Stage.CLOUD_DISAPPEAR;
			}
			break;
		case CLOUD_DISAPPEAR:
			// 雲が消える
			if(fxRainStorm4.isFinish()) {
				finished = true;
			} else {
				fxRainStorm4.update(dt);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void draw() {
		switch(stage) {
		case CLOUD_APPEAR:
			fxRainStorm0.draw(context.getBatch());
			break;
		case CLOUD_DROP_RAIN:
			fxRainStorm0.draw(context.getBatch());
			break;
		case CLOUD_DISAPPEAR:
			fxRainStorm4.draw(context.getBatch());
			break;
		default:
			break;
		}
		// Every drop is drawn each frame, including drops whose stagger delay has not passed yet.
		for(FxRainDrop fxRainDrop : fxRainDrops) {
			fxRainDrop.draw();
		}
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * One raindrop at a pixel point: the fall animation plays first, then the impact and vanish
	 * animations play together after it lands.
	 */
	private class FxRainDrop {
		private SpineDrawer fxRainStorm1;
		private SpineDrawer fxRainStorm2;
		private SpineDrawer fxRainStorm3;	
		private GameContext context;
		private int x;
		private int y;
		private int damage;
		private boolean hit;
	
		public FxRainDrop(GameContext context, int x, int y, int damage) {
			// 落下アニメーション
			fxRainStorm1 = new SpineDrawer(context.getSpineData().getFxRainStorm1());
			fxRainStorm1.setPosition(x, y);
			// 着弾アニメーション
			fxRainStorm2 = new SpineDrawer(context.getSpineData().getFxRainStorm2());
			fxRainStorm2.setPosition(x, y);
			// 消滅アニメーション
			fxRainStorm3 = new SpineDrawer(context.getSpineData().getFxRainStorm3());
			fxRainStorm3.setPosition(x, y);		
	
			this.context = context;
			this.x = x;
			this.y = y;
			this.damage = damage;
			this.hit = false;
		}
	
		public void update(float dt) {
			// 落下アニメーションからヒットへ
			if (!fxRainStorm1.isFinish()) {
				fxRainStorm1.update(dt);
			} else if(!hit) {
				hit = true;
				hitTarget(pm.pointToPanelX(x), pm.pointToPanelY(y), this.damage);
				SmartSE.get().play(SmartSE.ListSE.RAINSTORM);
			} else {
				fxRainStorm2.update(dt);
				fxRainStorm3.update(dt);
			}
		}
	
		public void draw() {
			if(!hit) {
				fxRainStorm1.draw(context.getBatch());
			} else {
				fxRainStorm2.draw(context.getBatch());
				fxRainStorm3.draw(context.getBatch());
			}
		}
	
		public boolean isFinished() {
			// ヒット状態でアニメーションが全て終了したときがゴール
			return hit && fxRainStorm1.isFinish() && fxRainStorm2.isFinish() && fxRainStorm3.isFinish(); 
		}
	
	}
	
	public void drawTexture(AnimationParams p) {
		// Only negative alpha or hidden params are skipped; an alpha of exactly 0 still reaches
		// the draw call.
		if(p.alpha < 0 || !p.visible) {
			return;
		}
		SmartDrawer.drawScale(context.getBatch(), p.texture, p.anchor, (int)p.pos.x, (int)p.pos.y, p.scale.x, p.scale.y, p.rotation, p.clockWise, p.alpha);
	}
	
	private void hitTarget(int x, int y, int damage) {
		// The hitPanel overload is chosen by whether layer 1 holds a panel at the cell; the longer
		// call passes extra flags.
		if(pm.panelExists(1, x, y)) {
			GameSceneHittable.hitPanel(pm, context.getGameState(), hittableScene, x, y, damage, HitType.INDIRECT, null, true, false, false, comboNum, true, false);
		} else {
			GameSceneHittable.hitPanel(pm, context.getGameState(), hittableScene, x, y, damage, HitType.INDIRECT, null, true, comboNum);
		}
	}
	
	private void selectTarget() {
		// 候補の選択
		for(int x = 0; x < pm.getWidth(); x++) {
			for(int y = 0; y < pm.getHeight(); y++) {
				if(pm.is(0, x, y, PanelType.TARGET)) {
					// レベルパネル
					if(pm.is(1, x, y, PanelType.PANEL)) {
						candidates.add(new Candidate(x, y, 1));
					} else {	// そもそもパネルがない
						if(!pm.is(1, x, y, PanelType.METAL_COVER)) {
							candidatesSecond.add(new Candidate(x, y, 1));
						}
					}
				} else if(pm.is(1, x, y, PanelType.GRILLE)) {
					candidatesAlt.add(new Candidate(x, y, 1));
				} else if(pm.is(1, x, y, PanelType.PANEL)) {
					candidatesAlt.add(new Candidate(x, y, 1));
				}
			}
		}
		// シャッフル
		Collections.shuffle(candidates);
		Collections.shuffle(candidatesAlt);
		// ターゲットを生成する
		for(int i = 0; i < Math.min(5, candidates.size()); i++) {
			Candidate c = candidates.get(i);
			// The drop point is the centre of the cell in pixels.
			int fromX = pm.panelToPointX(c.x) + pm.getPanelSize() / 2;
			int fromY = pm.panelToPointY(c.y) + pm.getPanelSize() / 2;
			// レベルパネルあり
			if(pm.panelExists(1, c.x, c.y)) {
				fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
			} else {
				// レベルパネルなし
				fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
			}
		}	
		// メタルカバー以外
		for(int i = 0; i < 5 - candidates.size(); i++) {
			if(i >= candidatesSecond.size() ) {
				break;
			}
			Candidate c = candidatesSecond.get(i);
			int fromX = pm.panelToPointX(c.x) + pm.getPanelSize() / 2;
			int fromY = pm.panelToPointY(c.y) + pm.getPanelSize() / 2;
			if(!pm.is(1, c.x, c.y, PanelType.PANEL)) {
				// レベルパネルなし
				if(pm.panelExists(1, c.x, c.y)) {
					fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
				} else {
					// パネルなし
					fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
				}
			} else {
				// レベルパネルあり
				fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
			}
		}
		// それ以外
		for(int i = 0; i < 5 - candidates.size() - candidatesSecond.size(); i++) {
			if(i >= candidatesAlt.size() ) {
				break;
			}
			Candidate c = candidatesAlt.get(i);
			int fromX = pm.panelToPointX(c.x) + pm.getPanelSize() / 2;
			int fromY = pm.panelToPointY(c.y) + pm.getPanelSize() / 2;
			if(!pm.is(1, c.x, c.y, PanelType.PANEL)) {
				// レベルパネルなし
				if(pm.panelExists(1, c.x, c.y)) {
					fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
				} else {
					// パネルなし
					fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
				}
			} else {
				// レベルパネルあり
				fxRainDrops.add(new FxRainDrop(context, fromX, fromY, c.damages));
			}
		}
	}

}
