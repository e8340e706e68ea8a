/*
 * Shows an added score as a popping number centred on a panel cell. initialize converts the cell
 * to pixels and starts in WAIT or DISPLAY. animate moves from WAIT to DISPLAY after about 0.4s and
 * restarts the timer. DISPLAY then drives scale, alpha and a rising Y offset from the transition
 * tables for about 0.8s before marking the effect finished.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.NumberDrawer;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;

// スコアの表示
public class ScoreEffect implements Effect {	
	// 状態
	private enum Stage {
		WAIT {
			@Override
			public float getEffectTime() {
				return 0.39999998f;
			}
		},
		DISPLAY {
			@Override
			public float getEffectTime() {
				return 0.79999995f;
			}
		};

		public abstract float getEffectTime();
	} 
	// パラメータ
	private AnimationParams score;
	// スケールトランジション
	private final static Transition[] scoreScales = {
		new Transition(0f, 1f, 6),
		new Transition(1f, 12),
		new Transition(1f, 0f, 6),
	};	
	// 透明度トランジション
	private final static Transition[] scoreAlphas = {
		new Transition(0f, 1f, 12),
		new Transition(1f, 0f, 12),
	};	
	// Yトランジション
	private final static Transition[] scoreMovesY = {
		new Transition(0f, 38f, 24),
	};		
	// 状態
	private Stage stage;
	// タイマー
	private float timer;
	private final float EFFECT_TIME = 0.79999995f;
	// 加算スコア
	private int addScore; 
	// 完了フラグ
	private boolean finished;
	// コンテキスト
	GameContext context;
	PanelMap pm;
	
	public void initialize(GameContext context, int addScore, int x, int y, int kind, boolean wait) {
		this.context = context;
		this.pm = context.getGameState().getPanelMap();
		this.addScore = addScore;
		this.finished = false;
		this.timer = 0f;
		if(wait) {
			this.stage = Stage.WAIT;
		} else {
			this.stage = Stage.DISPLAY;
		}
		// x and y are panel cells, and the number is anchored at the cell's pixel centre.
		this.score = new AnimationParams(pm.panelToPointX(x) + pm.getPanelSize() / 2, pm.panelToPointY(y) + pm.getPanelSize() / 2, 0, 0);
	}
	
	@Override
	public void animate(float dt) {
		timer += dt;
		float stageTime = stage.getEffectTime();
		switch(stage) {
		case WAIT:
			// 待機状態
			if(timer > stageTime) {
				stage = Stage.DISPLAY;
				timer = 0;
			}
			break;
		case DISPLAY:
			// スコアの表示アニメーション（高速）
			if(timer > stageTime) {
				finished = true;
			} else {
				// ポップアップスケール、透明度、Y位置
				float scale = TransitionManager.getTransition(scoreScales, timer, EFFECT_TIME);
				score.scale.set(scale, scale);
				score.alpha = TransitionManager.getTransition(scoreAlphas, timer, EFFECT_TIME);
				// Y is offset from the fixed initPos, so the rise does not accumulate across
				// frames.
				score.pos.y = score.initPos.y + TransitionManager.getTransition(scoreMovesY, timer, EFFECT_TIME);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void draw() {
		drawNumberWithParams(score);
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}	
	
	private void drawNumberWithParams(AnimationParams p) {	
		// Nothing is drawn while the number is fully transparent or hidden.
		if(p.alpha <= 0 || !p.visible) {
			return;
		}
		NumberDrawer.drawNumber(context, (int)p.pos.x, (int)p.pos.y, addScore, -1, -4,  context.getAnimationData().getScoreDigits(), false, true, p.scale.x, p.scale.y, p.alpha);
	}
}
