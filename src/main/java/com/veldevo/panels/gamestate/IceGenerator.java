/*
 * Plays the crystal Spine effect: update advances it by the frame delta, and draw centres it on a
 * panel cell.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineDrawer;

public class IceGenerator {
	SpineDrawer fxCrystal;
	public IceGenerator(GameContext context, int pos){
		fxCrystal = new SpineDrawer(context.getSpineData().getFxCrystal());
	}

	public void update(GameContext context){
		fxCrystal.update(context.getDelta());
	}
	public void draw(GameContext context,int x,int y){
		final PanelMap panelMap = context.getGameState().getPanelMap();

		final int panelCellSize = panelMap.getPanelSize();
		// Centres the effect within the cell, e.g. cell size 64 at (128, 0) draws at (160, 32);
		// odd sizes round the half down.
		fxCrystal.setPosition(x+panelCellSize/2, y+panelCellSize/2);
		fxCrystal.draw(context.getBatch());
	}
}
