/*
 * Contract for a level's win condition: build its tracking component, test completion against a
 * state, and supply an icon, resource, text and font size that differ for failure wording.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.ui.ResourceNames;

import java.io.Serializable;

public interface GameGoal extends Serializable {

	public GameComponent createComponent( GameContext context );

	public boolean isCompleted( GameState state );
	public ResourceNames getResourceType();
	public String toString( boolean isFailuer, GameState gs );
	public int getFontSize( boolean isFailuer, int size_id );
	public com.veldevo.panels.ui.ResourceNames getIconResourceName();
}
