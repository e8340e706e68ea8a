/*
 * Draws the board with the selected T item highlighted, and hands every update to
 * continueGame(false). Drawing layers the background, board, a translucent white square over the
 * selected item, game parts, header, the path tracker when enabled, and effects on top.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;

public class ScnMulligan extends GameScene{
	// -------------------------------
	public ScnMulligan(GameState gameState, GameContext gameContext) {
		super(gameState, gameContext);
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	public void update() {
		// Each frame passes control straight to continueGame with false.
		continueGame(false);
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	public void draw() {
		final GameContext context = getGameContext();
		final GameState gameState = getGameState();
		final GameParts gameParts = getGameParts();
		final PanelMap gameScreen = getPanelMap();
		
		drawBgFrame();
		gameScreen.draw(gameState);
		
		// highlight `mulligan` panel.
		TItemSelectComponent selectT = gameParts.getComponent(TItemSelectComponent.class);
		// An X of -1 means no item is selected, so no highlight is drawn.
		if(selectT != null && selectT.getSelectedTItemX() != -1){
			// A one-panel white square at alpha 100 of 255, so the panel stays visible beneath it.
			SmartDrawer.drawRect(context, 
				gameScreen.panelToPointX(selectT.getSelectedTItemX()), 
				gameScreen.panelToPointY(selectT.getSelectedTItemY()), 
				gameScreen.getPanelSize(), 
				gameScreen.getPanelSize(),  
				255, 255, 255, 100 );
		}

		// game screen does not include ui elements. 
		gameParts.draw(context, gameState);
		context.getGameHeaderUI().draw(context);
		
		PathTracker pathTracker = getPathTracker();
		if(pathTracker.isEnable()){
			pathTracker.draw(gameState, context);
		}
		
		// Effects are drawn last so they appear above all UI.
		gameState.getEffectManager().draw();
	}
}
