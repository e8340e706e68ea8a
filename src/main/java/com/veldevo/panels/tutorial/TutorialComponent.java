/*
 * A tutorial part with an update step and a draw step, both given the game context and parent
 * state; draw also gets a mask region.
 */
package com.veldevo.panels.tutorial;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;

public interface TutorialComponent {

    void update(GameContext context, GameState parentState);

    void draw(GameContext context, GameState parentState, TextureRegion mask);
}
