/*
 * Scene that removes one panel at a chosen cell. The constructor starts the magic-hand turning
 * item effect there, the first update clears the panel with a forced hit, and later updates step
 * dynamic clears until no clear-wait effect is playing and no dynamic clears remain, then return
 * to the game. It replaces the parent's update, so path, bonus and chameleon handling do not run.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.UseTurningItemEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.TurningItem;

public class ScnClearSinglePanel extends ScnClearPieces
{
	int panelX, panelY;

	public ScnClearSinglePanel(GameState state, GameContext context, int panelX, int panelY)
	{
		super(state, context);
		this.panelX = panelX;
		this.panelY = panelY;
		PanelMap panelMap = state.getPanelMap();
		EffectManager effects = state.getEffectManager();
		UseTurningItemEffect item = effects.getEffect(UseTurningItemEffect.class);
		
		item.initialize(context, panelMap.panelToPointX(this.panelX), panelMap.panelToPointY(this.panelY), TurningItem.MAGIC_HAND);
		
		effects.playEffect(item);
	}

	@Override
	public void update()
	{
		GameState gameState = getGameState();

		if (!cleared)
		{
			cleared = true;
			clearPanel();
		}
		
		clearDynamicEffectsInSuccession();
		
		if (effectsFinished() && this.dynamicClears.isEmpty())
		{
			returnToGame();
		}

		getPanelMap().update();

		gameState.getEffectManager().animate(getGameContext().getDelta());
	}

	@Override
	public void draw()
	{
		drawBgFrame();
		getPanelMap().draw(getGameState());
		getGameParts().draw(getGameContext(), getGameState());
		getGameContext().getGameHeaderUI().draw(getGameContext());
		getGameState().getEffectManager().draw();
	}

	public static void clearPanel(PanelMap pieces, GameState gameState, GameSceneHittable hittable, int x, int y, boolean rainstorm)
	{
		// Static so other hittable scenes can force-clear a cell; it passes no skip set and
		// forwards the rainstorm flag, which the instance version sets to true.
		hitPanel(pieces, gameState, hittable, x, y, 1, HitType.FORCED, null, rainstorm, false, true, 0, false, false);
	}

	private void clearPanel()
	{
		clearPanel(getPanelMap(), getGameState(), this, panelX, panelY, true);
	}

}
