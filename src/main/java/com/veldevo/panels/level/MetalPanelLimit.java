/*
 * Limitation whose isViolated scans every cell of the panel map. It returns false at the first
 * cell where map.is(1, x, y, PanelType.PANEL) holds, and true when no cell passes, an empty map
 * included. It also creates a MetalPanelComponent that receives this object, and it has no
 * continue bonus or display data.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.MetalPanelComponent;
import com.veldevo.panels.ui.ResourceNames;

public class MetalPanelLimit implements GameLimitation {

	public MetalPanelLimit() {
	}

	@Override
	public boolean isViolated(GameState state) {
        PanelMap map = state.getPanelMap();
        // Exits at the first match; the worst case visits width × height cells, e.g. 81 on a 9 × 9
        // map.
        for (int x = 0; x < map.getWidth(); x++) {
            for (int y = 0; y < map.getHeight(); y++) {
                if (map.is(1, x, y, PanelType.PANEL)) {
                    return false;
                }
            }
        }
        return true;
	}

    @Override
    public GameComponent createComponent(GameContext context) {
        return new MetalPanelComponent(context, this);
    }

    @Override
	public void applyContinueBonus(GameContext context, GameState gameState) {
	}

	@Override
	public String toString() {
		return null;
	}

	@Override
	public ResourceNames getResourceType(){ return null; }

	@Override
	public int getFontSize(int size_id) { return 0; }

	@Override
	public com.veldevo.panels.ui.ResourceNames getIconResourceName(){ return null; }

}
