/*
 * Plays the parent parabolic break effect at 1.3 times its speed by scaling each deltaTime before
 * passing it up; setup, drawing and completion are passed straight to the parent.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;

public class SnowmanBreakEffect extends ParabolicEffect {

        @Override
        public void initialize(GameContext context, PanelMap panelMap,int x, int y,PanelType pType) {
        	super.initialize(context, panelMap, x, y,pType);
        }

        @Override
        public void animate(float deltaTime) {
        	// A 0.02 s frame advances the parent by 0.026 s.
        	super.animate(deltaTime*1.3f);
        }

        @Override
        public void draw() {
        	super.draw();
        }

        @Override
        public boolean isFinished() {
            return super.isFinished();
        }

    }
