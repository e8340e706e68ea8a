/*
 * Shows an animated tutorial character using a skeletal animation object taken from the game
 * context, optionally sliding in from the side. The constructor starts a one-shot blink, a
 * one-shot speaking face and a looping body pose on tracks 0 to 2. update keeps blink and speech
 * replaying and computes the slide, while draw advances the animation and renders it.
 */
package com.veldevo.panels.tutorial.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.tutorial.Tutorial;
import com.veldevo.panels.tutorial.TutorialComponent;
import com.esotericsoftware.spine.AnimationState;

import java.util.Random;

public class TutCharacter implements TutorialComponent{

	private static final float ANIME_TIME = 0.3f;
	private static final float COMEIN_TIME_PERC = 0.8f;
	private int x;
	private int y;
	private int chara;
	float timer;
	private boolean flip;
	Random rand = new Random();

	/**
	 * Indexed by chara, so valid values are 0 to 4. Values 0 and 1 share the first pose, and 2 and
	 * 3 the second.
	 */
	private String ANIMATION_TABLE[] = {"description1","description1","description2","description2","description3"};
	private String ANIMATION_BLINK_TABLE[] = {"facial_blink1","facial_blink2"};
	private String ANIMATION_SPEAK_TABLE[] = {"facial_speak1","facial_speak2"};
	int animeX;

	private SpineObject tutChar;
	boolean isAnimation;

	public TutCharacter(int x, int y,int chara, boolean flip,Tutorial tutorial, GameContext context,boolean isAnimation){
		this.x = x;
		this.y = y;
		this.chara = chara;
		this.flip = flip;
		this.isAnimation = isAnimation;

		this.tutChar = context.getAnimationData().getTutChar();

		tutChar.getAnimationState().setAnimation(0, ANIMATION_BLINK_TABLE[0], false);
		tutChar.getAnimationState().setAnimation(1, ANIMATION_SPEAK_TABLE[0], false);
		tutChar.getAnimationState().setAnimation(2, ANIMATION_TABLE[chara], true);
	}
	@Override
	public void draw(GameContext context, GameState state, TextureRegion hightlight) {
		tutChar.getSkeleton().setFlipX(flip);
		// Animation time advances here rather than in update. The pose is applied and world
		// transforms updated after the position is set and before rendering.
		tutChar.getAnimationState().update(context.getDelta());
		tutChar.getSkeleton().setPosition(x + animeX, y);
		tutChar.getAnimationState().apply(tutChar.getSkeleton());
		tutChar.getSkeleton().updateWorldTransform();
		tutChar.getRenderer().draw(context.getBatch(), tutChar.getSkeleton());
	}

	public int getY(){
		return y;
	}

	@Override
	public void update(GameContext context, GameState state) {
		timer += context.getDelta();
		float t = Math.min(1, timer / ANIME_TIME);

		for(int i = 0; i < 2; i++){
			// When track 0 or 1 reaches its end, a random one of its two variants starts, so
			// blinking and speaking keep going.
			if(tutChar.getAnimationState().getTracks().get(i).getTrackTime() >= tutChar.getAnimationState().getTracks().get(i).getAnimationEnd()){
				int rnd = rand.nextInt(2);
				String a = i == 0 ? ANIMATION_BLINK_TABLE[rnd] : ANIMATION_SPEAK_TABLE[rnd];
				tutChar.getAnimationState().setAnimation(i, a, false);
			}
		}
		int startX = flip ? -800 : 800;
		int endX = flip ? 50 : -50;
		if(isAnimation){
			// The slide lasts 0.3 s. For its first 80 percent it runs from 800 px off to 50 px
			// past rest, then settles at 0; halfway through that part, unflipped, animeX is 375.
			// Without isAnimation, animeX stays 0.
			if(t <= COMEIN_TIME_PERC){
				animeX = (int)Interpolation.linear.apply(startX, endX, t / COMEIN_TIME_PERC);
			}else{
				animeX = (int)Interpolation.linear.apply(endX, 0, (t-COMEIN_TIME_PERC) / (1.0f - COMEIN_TIME_PERC));
			}
		}
	}

}
