/*
 * Shows the mulligan rewind: a white-out overlay and clock sound while the board crossfades from
 * the current panels to those saved in the last game log, then hands over to ScnMulligan.
 * initialize pauses the game and captures both panel sets. animate stays in PLAY_CLOCK until the
 * clock rotation's transition length has passed, waits a short extra delay in END, then restores
 * the overlay and pause and jumps scenes. draw derives rotation and alpha values from the same
 * timer and draws the board twice, before panels then after panels.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.scene.ScnMulligan;
import com.veldevo.panels.sound.SmartSE;

public class MulliganEffect implements Effect{
    private static final float ANIMATION_TIME = 40*3.0f;

	private static final Transition[] clockRotation      ={
		new Transition(0,360,90)};

	private static final Transition[] clockHourRotation ={
		new Transition(-15,0,90)};

	private static final Transition[] clockBeforeAlpha  ={
		new Transition(1,0,90)};

	private static final Transition[] clockAfterAlpha   ={
		new Transition(0,1,90)};

	boolean isFinish;
	PanelMap panelMap;
    float   timer;
    float   animationEndTime;
    float   stopTime;
    Stage   stage;
	private GameContext context;

    Panel    [][][] beforePanels;
    Panel    [][][] afterPanels;

	float rotate_min;
	float rotate_hour;
	float fade_alpha;
	float alphaAfter;
	float alphaBefore;

	private GameState gameState;

	public void initialize(GameContext context,GameState gameState) {
		this.context=context;
		this.gameState=gameState;
		isFinish=false;

		timer=0;
		animationEndTime=ANIMATION_TIME;
        animationEndTime += timer;
		rotate_min=0;
		rotate_hour=-15;
        stage=Stage.PLAY_CLOCK;
        fade_alpha=0;
        alphaAfter=0;
        alphaBefore=1;

        stopTime=0;

		WhiteOutFade whiteOutImage=context.getGameHeaderUI().getGameWhiteOut();
		whiteOutImage.animation();
		whiteOutImage.setTouchable(true);
		SmartSE.get().play(SmartSE.ListSE.REVERSE_TIMER);
		// The game is paused for the whole rewind and unpaused only when END hands over to the
		// scene.
		gameState.setPause(true);

		this.panelMap=gameState.getPanelMap();
	    // Both references are taken at initialize, so draw keeps using these panel arrays even if
	    // the map or log changes later.
	    this.beforePanels =gameState.getPanelMap().getPanels();
        this.afterPanels =gameState.getGameLogs().getLastGameLog().getPanels();

	}

	public void animate(float delta) {
		timer+=delta;
        switch(stage){
        	case PLAY_CLOCK:
        	    // Paused again on every frame in case anything unpaused the game during the clock
        	    // stage.
        	    gameState.setPause(true);
        		float endTime=TransitionManager.getLength(clockRotation);

        		if (endTime < timer) {
        			// END waits a further 0.1667 on the same timer before handing over, leaving
        			// the fully swapped board visible briefly.
        			stopTime=timer+0.16666666f;
        			stage=Stage.END;
        		}
        		break;
        	case END:

        	    if(stopTime<timer){
    			WhiteOutFade whiteOutImage=context.getGameHeaderUI().getGameWhiteOut();
				whiteOutImage.setVisible(false);
				whiteOutImage.setTouchable(false);
    			gameState.setPause(false);
    			// The log's mulligan step runs after unpausing and before the scene jump, so the
    			// new scene is built from the rewound state.
    			gameState.getGameLogs().mulliganPanelMap();
    		    context.getSceneManager().jumpTo(new ScnMulligan(gameState,context));
        			isFinish=true;
        		}
        		break;
        }
	}

	public void draw() {

		switch(stage){
		case PLAY_CLOCK:
			// All four values follow the same timer as animate, so the crossfade ends when
			// PLAY_CLOCK ends.
			rotate_min=TransitionManager.getTransition(clockRotation, timer,3.0f);
			rotate_hour=TransitionManager.getTransition(clockHourRotation, timer,3.0f);
			alphaBefore=TransitionManager.getTransition(clockBeforeAlpha, timer,3.0f);
			alphaAfter=TransitionManager.getTransition(clockAfterAlpha, timer,3.0f);
			break;
		case END:
			rotate_min=0;
			rotate_hour=0;
			alphaAfter=1;
			alphaBefore=0;
			break;
		}

		// Draws the current panels fading out, then the logged panels fading in, then puts the
		// current panels back so the map holds its own array between frames.
		panelMap.setPanels(this.beforePanels);
        this.panelMap.draw(gameState,alphaBefore);

        this.panelMap.setPanels(this.afterPanels);
        this.panelMap.draw(gameState,alphaAfter);

        this.panelMap.setPanels(this.beforePanels);

	}
	public boolean isFinished() {
		return isFinish;
	}

	/**
	 * Lets the owner end the effect early without going through END, which skips the unpause and
	 * the scene jump.
	 */
	public void setFinish(boolean finish) {
		this.isFinish = finish;
	}

	 private enum Stage{
			PLAY_CLOCK{
				@Override
				public float getEffectTime() {
					return 0;
				}
			},
			END{
				@Override
				public float getEffectTime() {
					return 0;
				}
			}
		;public abstract float getEffectTime();
	}
}
