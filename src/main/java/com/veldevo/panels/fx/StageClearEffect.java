/*
 * Plays a one-shot Spine animation centered on the panel map and reports when it ends. initialize
 * must run first to set the context and the position. animate updates the drawer until isFinish
 * reports true, switches to FADE_OUT_CLEAR, and sets finished on the next call. draw renders only
 * during FADE_IN_CLEAR and also sets finished in FADE_OUT_CLEAR, so whichever call comes first
 * ends the effect.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.spine.SpineDrawer;

public class StageClearEffect implements Effect {

	private static enum Stage
	{
		FADE_IN_CLEAR,
		FADE_OUT_CLEAR
	}

	private SpineDrawer fxStageClear;

	private GameContext context;
	private Stage stage;
	
	boolean finished;

    public void initialize(GameContext gameContext) {
    	context = gameContext;
		PanelMap pm = context.getGameState().getPanelMap();
		// Map pixel center: the map origin plus half of the width and height in cells, times the
		// panel size.
		int mapX = pm.getMapX() + pm.getWidth() * pm.getPanelSize()/2;
		int mapY = pm.getMapY() + pm.getHeight() * pm.getPanelSize()/2;
		
		this.fxStageClear = new SpineDrawer(context.getSpineData().getFxStageClear());
		this.fxStageClear.setPosition(mapX, mapY);
		
		this.stage = Stage.FADE_IN_CLEAR;
		this.finished = false;
    }

    @Override
    public void animate(float deltaTime) {
        switch(stage)
        {
        case FADE_IN_CLEAR:
        	// The switching frame does no update; the finished flag waits for the next animate or
        	// draw call.
        	if(fxStageClear.isFinish())
        	{

        		stage = Stage.FADE_OUT_CLEAR;
        	}
        	else
        	{
        		fxStageClear.update(deltaTime);
        	}
        	break;
        case FADE_OUT_CLEAR:
        	finished = true;
        	break;
        }
    }

    @Override
    public void draw() {
    	switch(stage)
        {
        	case FADE_IN_CLEAR:
        		fxStageClear.draw(context.getBatch());
        		break;
        	case FADE_OUT_CLEAR:
        		finished = true;
        		break;
        }
    }

    @Override
    public boolean isFinished() {
    	return finished;
    }

}
