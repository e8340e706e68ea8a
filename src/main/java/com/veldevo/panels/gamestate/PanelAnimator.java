/*
 * Runs one panel's face animation as a cycle of stages: a still wait face, then after waitTime an
 * expression animation with scale and offset transitions, then back to waiting. update must be fed
 * the frame delta. The getters derive the frame, scale and offset from the current stage and
 * timer. setStage switches to a stage such as landing, which plays the landing scales for one
 * second. setFoldNum chooses between the normal and thickness variants of the animation and wait
 * face.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.veldevo.panels.GameContext;

class PanelAnimator{
	public enum Stage{
		STAGE_WAIT,
		STAGE_EXPRANIM,
		STAGE_LANDING
	}
	Stage stage = Stage.STAGE_WAIT;
	Transition[] scalesX,scalesY;
	float timer=0;
	float waitTime=0;
	int panelColor=0;
	int foldNum=1;
	Animation<TextureRegion> animation;
	TextureRegion waitTexture;
	Transition[] landingScalesX,landingScalesY;
	Transition[] movesX,movesY;
	GameContext context;

	public PanelAnimator(Transition[] scalesX, Transition[] scalesY, Transition[] landingScalesX, Transition[] landingScalesY,
						 Transition[] movesX, Transition[] movesY, Animation<TextureRegion> animation, TextureRegion waitTexture, float waitTime, GameContext context){
		this.scalesX = scalesX;
		this.scalesY = scalesY;
		this.landingScalesX = landingScalesX;
		this.landingScalesY = landingScalesY;
		this.movesX = movesX;
		this.movesY = movesY;
		this.animation = animation;
		this.waitTexture = waitTexture;
		this.waitTime = waitTime;
		this.context = context;
	}

	public void update(float delta){
		timer += delta;

		switch (stage) {
		// When the wait ends, the case falls through, so the same frame also checks the expression
		// with its timer reset to 0.
		case STAGE_WAIT:
			if (timer >= waitTime){
				stage = Stage.STAGE_EXPRANIM;
				timer = 0.0f;
			}else{
				break;
			}
		case STAGE_EXPRANIM:
			// A fold count above 1 uses the stored animation; otherwise the shared expression for
			// panelColor is used. When it finishes, the panel returns to waiting, so one cycle
			// lasts waitTime plus the animation length.
			if ((foldNum > 1 ? animation : context.getAnimationData().getPanelExpressions()[panelColor])
					.isAnimationFinished(timer)){
				stage = Stage.STAGE_WAIT;
				timer = 0.0f;
			}
			break;
		case STAGE_LANDING:
			// Landing ends once more than one second has passed, regardless of how long the
			// landing transitions are.
			if(timer > 1.0f){
				stage = Stage.STAGE_WAIT;
				timer = 0.0f;
			}
		}
	}
	
	/**
	 * isNormal selects the shared per-colour face and expression; otherwise the frame comes from
	 * the waitTexture and animation set by the constructor or setFoldNum.
	 */
	public TextureRegion getExpressionFrame(boolean isNormal){
		if (isNormal) {
			// 通常の差分を使う場合
			if (stage == Stage.STAGE_WAIT) {
				return context.getAnimationData().getPanelFaces()[panelColor];
			}
			return context.getAnimationData().getPanelExpressions()[panelColor]
					.getKeyFrame(timer, false);
		}else{
			//折り数に応じて設定された差分を使う場合
			if (stage == Stage.STAGE_WAIT){
				return waitTexture;
			}
			return animation.getKeyFrame(timer, false);
		}
	}

	public boolean isLanding(){
		return stage == Stage.STAGE_LANDING;
	}

	public void setStage(Stage newStage){
		stage = newStage;
		timer = 0.0f;//タイマーをリセット
	}

	public float getScaleX(){
		if (stage == Stage.STAGE_WAIT)
			return 1.0f;
		switch(stage){
			case STAGE_EXPRANIM:
				return TransitionManager.getTransition(scalesX, timer);
			case STAGE_LANDING:
				return TransitionManager.getTransition(landingScalesX, timer);
			default:
				return TransitionManager.getTransition(scalesX, timer);
		}
	}

	public float getScaleY(){
		if (stage == Stage.STAGE_WAIT)
			return 1.0f;
		switch(stage){
			case STAGE_EXPRANIM:
				return TransitionManager.getTransition(scalesY, timer);
			case STAGE_LANDING:
				return TransitionManager.getTransition(landingScalesY, timer);
			default:
				return TransitionManager.getTransition(scalesY, timer);
		}
	}

	/**
	 * Non-zero only during the expression stage; the cast truncates toward zero, e.g. 2.7 becomes
	 * 2 and -2.7 becomes -2.
	 */
	public int getMoveX(){
		if (stage != Stage.STAGE_EXPRANIM)
			return 0;
		return (int)TransitionManager.getTransition(movesX, timer);
	}


	public int getMoveY(){
		if (stage != Stage.STAGE_EXPRANIM)
			return 0;
		return (int) TransitionManager.getTransition(movesY, timer);
	}

	/**
	 * Overwrites the animation and wait texture passed to the constructor, but leaves the stage
	 * and timer as they are.
	 */
	public void setFoldNum(int n,int panelColor){
		this.panelColor = panelColor;
		foldNum = n;
		if(foldNum>1){
			animation = context.getAnimationData().getPanelExpressionsThickness()[panelColor];
			waitTexture = context.getAnimationData().getPanelFacesThickness()[panelColor];
		}else{
			animation = context.getAnimationData().getPanelExpressions()[panelColor];
			waitTexture = context.getAnimationData().getPanelFaces()[panelColor];
		}
	}
}
