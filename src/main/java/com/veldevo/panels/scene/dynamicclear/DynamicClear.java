/*
 * Advances a cell-by-cell clear effect by one step; implementations return true from clearNext
 * once the effect has ended.
 */
package com.veldevo.panels.scene.dynamicclear;

import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.scene.GameSceneHittable;

public interface DynamicClear {
	boolean clearNext(GameSceneHittable panels, PanelMap map, boolean triggerTap);
}
