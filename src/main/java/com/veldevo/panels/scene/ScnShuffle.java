/*
 * Waits until the clear-wait and shuffle effects have stopped, shuffles the panel map once, then
 * waits for the effects to stop again before resuming the game.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.ShuffleEffect;
import com.veldevo.panels.gamestate.GameState;

public class ScnShuffle extends GameScene {
	/**
	 * False on entry. The first quiet frame shuffles and sets it, and the next quiet frame returns
	 * to the game.
	 */
	boolean shuffleStarted;	

	public ScnShuffle(GameState gameState, GameContext gameContext) {
		super(gameState, gameContext);
	}

	@Override
	public void update() {
		if (effectsFinished()) {
			if (!shuffleStarted) {
				shuffleStarted = true;
				getGameState().getPanelMap().shufflePanels();
			} else {
				returnToGame();
			}
		}

		getPanelMap().update();
		getGameState().getEffectManager().animate(getGameContext().getDelta());
	}

	@Override
	public void draw() {
		drawBgFrame();
		getPanelMap().draw(getGameState());
		getGameParts().draw(getGameContext(), getGameState());
		getGameContext().getGameHeaderUI().draw(getGameContext());
		getGameState().getEffectManager().draw();
	}
	
	/**
	 * Quiet means no clear-wait effect and no ShuffleEffect is playing.
	 */
	private boolean effectsFinished() {
		return !getGameState().getEffectManager().anyClearWaitEffectsPlaying() &&
				!getGameState().getEffectManager().isPlaying(ShuffleEffect.class);
	}
	
	public void returnToGame() {
		continueGame();
	}
}
