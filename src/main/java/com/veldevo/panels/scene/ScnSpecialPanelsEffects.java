/*
 * Applies the special panel components once, then waits for the tornado effect to end before
 * moving on. On the first update the blackhole pulls panels in, metal panels reproduce and
 * icebergs freeze, each only if that component is present. When no ClearTornadoEffect is playing,
 * the scene refills pieces if the blackhole reported more to fall, and otherwise continues the
 * game.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.ClearTornadoEffect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.BlackholeComponent;
import com.veldevo.panels.gamestate.component.IcebergComponent;
import com.veldevo.panels.gamestate.component.MetalPanelComponent;
import com.veldevo.panels.sound.SmartSE;

public class ScnSpecialPanelsEffects extends GameScene {

	/**
	 * Makes the component actions run only on the first update, while the panel map and effects
	 * keep updating every frame.
	 */
	private boolean done = false;
	/**
	 * Stays false when there is no blackhole component, so the scene then always continues the
	 * game rather than refilling.
	 */
	private boolean moreToFall = false;

	public ScnSpecialPanelsEffects(GameState gameState, GameContext gameContext) {
		super(gameState, gameContext);
	}

	@Override
	public void update() {
		GameContext gameContext = getGameContext();
		GameState gameState = getGameState();
		GameParts gameParts = getGameParts();
		EffectManager effectManager = gameState.getEffectManager();
		float dt = gameContext.getDelta();

		if (!done) {
			BlackholeComponent bh = gameParts.getComponent(BlackholeComponent.class);
			if (bh != null) {
				moreToFall = bh.doSuckIn(getGameState(), getGameContext());
				// The blackhole sound plays only when panels are left to fall.
				if (moreToFall) SmartSE.get().play(SmartSE.ListSE.BLACKHOLE);
			}
			
			MetalPanelComponent mt = gameParts.getComponent(MetalPanelComponent.class);
			if (mt != null) mt.doReproduceSilver(getGameState());
			
			IcebergComponent ic = gameParts.getComponent(IcebergComponent.class);
			if (ic != null) ic.doFreeze(getGameState());
			done = true;
		}

		getPanelMap().update();

		effectManager.animate(dt);
		
		if (!effectManager.isPlaying(ClearTornadoEffect.class)) {
			if (moreToFall) jumpToScene(new ScnRefillPieces(gameState, gameContext, true));
			else continueGame(true, true);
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
}
