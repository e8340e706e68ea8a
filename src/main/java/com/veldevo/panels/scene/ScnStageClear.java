/*
 * Plays the stage-clear effect, then fires the remaining special panels one at a time before the
 * last bonus. The constructor records the remaining move count. After the effect, every fourth
 * frame clearBoost hits one special panel. When all effects and dynamic clears have finished on
 * such a frame, the scene starts a new ScnStageClear without the effect if a panel was hit.
 * Otherwise it refills pieces and hands on to ScnLastBonus.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.StageClearEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.component.MovesNumComponent;

public class ScnStageClear extends ScnClearPieces {
	/**
	 * Starts true when playFx is false, so chained instances skip the effect.
	 */
	boolean fxPlayed = false;
	boolean anyMore = false;
	/**
	 * Counts frames after the effect ends. Frames 1 to 3 give counts 1 to 3, frame 4 gives 4,
	 * which is above MAX_COUNT, so clearBoost runs and the count resets to 0.
	 */
	int count = 0;
	final int MAX_COUNT = 3;
	
	public ScnStageClear(GameState gameState, GameContext gameContext, boolean playFx) {
		super(gameState, gameContext);
		fxPlayed = !playFx;
		count = 0;		
		MovesNumComponent mnc = gameState.getGameParts().getComponent(MovesNumComponent.class);
		if (mnc != null) {
			gameState.setClearMovesNum(mnc.getMovesNum());
		}	
	}

	@Override
	public void update() {
		EffectManager effectManager = getGameState().getEffectManager();
		
		getPanelMap().update();
		getGameState().getEffectManager().animate(getGameContext().getDelta());

		if ( !fxPlayed ) {
			StageClearEffect fx = effectManager.getEffect(StageClearEffect.class);
			fx.initialize(getGameContext());
			effectManager.playEffect(fx);
			fxPlayed = true;
		}
		
		// Nothing further happens until the stage-clear effect has ended.
		if (getGameState().getEffectManager().isPlaying(StageClearEffect.class)) return; 
		
		count++;
		if (count > MAX_COUNT) {
			anyMore = clearBoost();
			count = 0;
		}
		
		clearDynamicEffectsInSuccession(true);

		// count == 0 limits the scene change to frames where clearBoost has just run, so anyMore
		// holds a current result.
		if (effectsFinished() && dynamicClears.isEmpty() && count == 0) {
			if (anyMore) jumpToScene(new ScnStageClear(getGameState(), getGameContext(), false));
			else jumpToScene(new ScnRefillPieces(getGameState(), getGameContext(), new ScnLastBonus(getGameState(), getGameContext())));
		}
	}

	@Override
	public void draw() {
		drawBgFrame();
		getPanelMap().draw(getGameState());
		getGameParts().draw(getGameContext(), getGameState());
		getGameContext().getGameHeaderUI().draw(getGameContext());
		getGameState().getEffectManager().draw();
	}
	
	private boolean clearBoost() {
		// Scans layer 1 from the bottom row up and left to right, and hits only the first panel
		// with a special effect; it returns false when there is none.
		for (int y = getPanelMap().getHeight()-1; y >= 0; y--) {
			for (int x = 0; x < getPanelMap().getWidth(); x++) {
				if (getPanelMap().panelExists(1, x, y) &&
					getPanelMap().getSpecialEffect(1, x, y) != null) {
					hitPanel(x, y, 1, HitType.FORCED, 0, true);
					return true;
				}
			}
		}
		return false;
	}
}
