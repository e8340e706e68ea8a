/*
 * Contract for a level restriction: report violation from a state, build its tracking component,
 * adjust state on continue, and supply resource, icon and font-size data.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.ui.ResourceNames;

import java.io.Serializable;

public interface GameLimitation extends Serializable {
    public boolean isViolated(GameState state);
    public GameComponent createComponent(GameContext context);
    public void applyContinueBonus(GameContext context, GameState state);

    public ResourceNames getResourceType();
    public int getFontSize(int size_id);
    public com.veldevo.panels.ui.ResourceNames getIconResourceName();
}
