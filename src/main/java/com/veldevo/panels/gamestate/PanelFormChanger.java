/*
 * Produces per-type shape changes for a panel. update advances a timer and, for PANEL in the
 * landing stage, returns to waiting after one second, while the getters turn that timer into scale
 * and rotation through TransitionManager. BLACKHOLE pulses and spins in any stage, and other types
 * get neutral values.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.GameContext;

public class PanelFormChanger {
	
	public enum Stage { STAGE_WAIT, STAGE_EXPRANIM, STAGE_LANDING }
	
	static final Transition[] blackholeScales = {
		new Transition(1.0f, 1.21f, 15),
		new Transition(1.21f, 1.0f, 15),
	};

	static final Transition[] blackholeRotations = {
		new Transition(0, 360, 30),
	};
	
	static final Transition[] landingScalesX = {
		new Transition(1f, 1.2f, 3),
		new Transition(1.2f, 1f, 3),
		new Transition(1f, 24),
	};
	static final Transition[] landingScalesY = {
		new Transition(1f, 0.8f, 3),
		new Transition(0.8f, 1f, 3),
		new Transition(1f, 24),
	};
	
	float timer = 0.0f;
	
	GameContext context = null;
	PanelType panelType = null;
	
	Stage stage = Stage.STAGE_WAIT;
	

	public PanelFormChanger(GameContext context, PanelType panelType) {
		super();
		this.panelType = panelType;
		this.context = context;
	}

	/**
	 * Only the PANEL landing stage ends on its own; other stages and types just keep accumulating
	 * time.
	 */
	public void update(float deltaTime) {
		timer += deltaTime;
		switch(panelType) {
		case PANEL:
			switch (stage) {
			case STAGE_LANDING:
				if(timer > 1.0f) {
					stage = Stage.STAGE_WAIT;
					timer = 0.0f;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	public boolean isStage(Stage checkingStage) {
		return stage == checkingStage;
	}
	
	/**
	 * Resetting the timer makes the new stage's tables start from their first frame.
	 */
	public void setStage(Stage newStage) {
		stage = newStage;
		timer = 0.0f;
	}

	public float getScaleX() {
		switch(panelType) {
		case BLACKHOLE:
			return TransitionManager.getTransition(blackholeScales, timer);
		case PANEL:
			switch(stage) {
			case STAGE_LANDING:
				return TransitionManager.getTransition(landingScalesX, timer);
			// This break leaves only the inner switch, so a PANEL outside the landing stage falls
			// through to the outer default and gets 1.0.
			default:
				break;
			}
		default:
			return 1.0f;
		}
	}

	public float getScaleY() {
		switch(panelType) {
		case BLACKHOLE:
			return TransitionManager.getTransition(blackholeScales, timer);
		case PANEL:
			switch(stage) {
			case STAGE_LANDING:
				return TransitionManager.getTransition(landingScalesY, timer);
			default:
				break;
			}
		default:
			return 1.0f;
		}
	}

	public int getMoveX() {
		switch(panelType) {
		default:
			return 0;
		}
	}

	public int getMoveY() {
		switch(panelType) {
		default:
			return 0;
		}
	}

	public float getRotation() {
		switch(panelType) {
		case BLACKHOLE:
			// Turns 360 degrees over 30 frames, and the default one-second period wraps the timer
			// so the spin repeats.
			return TransitionManager.getTransition(blackholeRotations, timer);
		default:
			return 0.0f;
		}
		
	}

	public float getAlpha() {
		switch(panelType) {
		default:
			return 1.0f;
		}
	}
}
