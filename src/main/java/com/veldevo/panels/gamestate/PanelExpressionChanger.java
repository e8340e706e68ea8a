/*
 * Picks one of five squash-and-stretch expression patterns and hands it to PanelAnimator. The
 * constructor takes row patternIndex from scalesX, scalesY, movesX and movesY, and takes the
 * expression and face data at the same index from the context's animation data. The landing tables
 * are shared by all patterns, so patternIndex must be 0 to 4.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;

import java.util.Random;

public class PanelExpressionChanger extends PanelAnimator {

	/**
	 * Each row holds Transition segments measured in frames, and every row here sums to 30 frames.
	 * That is about one second at Transition.FRAME_LENGTH, the default period
	 * TransitionManager.getTransition wraps at; row 0 is 3+3+6+6+12 = 30.
	 */
	static final Transition[][] scalesX = {
		{
			new Transition(1f, 0.9f, 3),
			new Transition(0.9f, 1f, 3),
			new Transition(1f, 1.1f, 6),
			new Transition(1.1f, 1f, 6),
			new Transition(1f, 12),
		},
		{
			new Transition(1f, 2), // pause
			new Transition(1f, 0.95f, 2),
			new Transition(0.95f, 0.9f, 2),
			new Transition(0.9f, 0.95f, 2),
			new Transition(0.95f, 1f, 2),
			new Transition(1f, 0.95f, 2),
			new Transition(0.95f, 0.9f, 2),
			new Transition(0.9f, 0.95f, 2),
			new Transition(0.95f, 1f, 2),
			new Transition(1f, 12),
		},
		{
			new Transition(1f, 1.1f, 6),
			new Transition(1.1f, 1f, 6),
			new Transition(1f, 0.9f, 3),
			new Transition(0.9f, 1f, 3),
			new Transition(1f, 0.9f, 3),
			new Transition(0.9f, 1f, 3),
			new Transition(1f, 6),
		},
		{
			new Transition(1f, 1.1f, 2),
			new Transition(1.1f, 1f, 2),
			new Transition(1f, 0.9f, 2),
			new Transition(0.9f, 1f, 2),
			new Transition(1f, 1.1f, 2),
			new Transition(1.1f, 1f, 2),
			new Transition(1f, 0.9f, 2),
			new Transition(0.9f, 1f, 2),
			new Transition(1f, 14),
		},
		{
			new Transition(1f, 6),
			new Transition(1f, 1.1f, 3),
			new Transition(1.1f, 1f, 3),
			new Transition(1f, 1.1f, 3),
			new Transition(1.1f, 1f, 3),
			new Transition(1f, 12),
		},
	};
	
	/**
	 * Mirrors scalesX row by row with the same timings: whenever X moves toward 0.9, Y moves
	 * toward 1.1, and the reverse, so the panel squashes and stretches instead of resizing evenly.
	 */
	static final Transition[][] scalesY = {
		{
			new Transition(1f, 1.1f, 3),
			new Transition(1.1f, 1f, 3),
			new Transition(1f, 0.9f, 6),
			new Transition(0.9f, 1f, 6),
			new Transition(1f, 12),
		},
		{
			new Transition(1f, 2), // pause
			new Transition(1f, 1.05f, 2),
			new Transition(1.05f, 1.1f, 2),
			new Transition(1.1f, 1.05f, 2),
			new Transition(1.05f, 1f, 2),
			new Transition(1f, 1.05f, 2),
			new Transition(1.05f, 1.1f, 2),
			new Transition(1.1f, 1.05f, 2),
			new Transition(1.05f, 1f, 2),
			new Transition(1f, 12),
		},
		{
			new Transition(1f, 0.9f, 6),
			new Transition(0.9f, 1f, 6),
			new Transition(1f, 1.1f, 3),
			new Transition(1.1f, 1f, 3),
			new Transition(1f, 1.1f, 3),
			new Transition(1.1f, 1f, 3),
			new Transition(1f, 6),
		},
		{
			new Transition(1f, 0.9f, 2),
			new Transition(0.9f, 1f, 2),
			new Transition(1f, 1.1f, 2),
			new Transition(1.1f, 1f, 2),
			new Transition(1f, 0.9f, 2),
			new Transition(0.9f, 1f, 2),
			new Transition(1f, 1.1f, 2),
			new Transition(1.1f, 1f, 2),
			new Transition(1f, 14),
		},
		{
			new Transition(1f, 6),
			new Transition(1f, 0.9f, 3),
			new Transition(0.9f, 1f, 3),
			new Transition(1f, 0.9f, 3),
			new Transition(0.9f, 1f, 3),
			new Transition(1f, 12),
		},
	};
		
	/**
	 * Landing bounce shared by every pattern: X widens to 1.2 while Y flattens to 0.8, 3 frames
	 * each way, then both hold for 24, again 30 frames in total.
	 */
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
	
	
	static final Transition[][] movesX = {
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
	};
	
	/**
	 * Only pattern 0 moves: after a 6-frame hold it eases from 0 to 8 with pow2In and back with
	 * pow2Out, then rests 12 frames; the other rows stay at 0 for 30 frames.
	 */
	static final Transition[][] movesY = {
		{
			new Transition(0f, 6),
			new Transition(0f, 8, 6, Interpolation.pow2In),
			new Transition(8f, 0f, 6, Interpolation.pow2Out),
			new Transition(0f, 0f, 12),
		},
		{ 
			new Transition(0f, 30) 
		},
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
		{ new Transition(0f, 30) },
	};
	
	float timer = 0.0f;

	public PanelExpressionChanger(Random rand, int patternIndex, GameContext context) {
		// The last numeric argument is rand.nextInt(24000)/1000.0f + 10, a value from 10.0 up to
		// 33.999 in steps of 0.001; a draw of 5500 gives 15.5.
		super(scalesX[patternIndex], scalesY[patternIndex],
				landingScalesX, landingScalesY, movesX[patternIndex],
				movesY[patternIndex], context.getAnimationData().getPanelExpressions()[patternIndex],
				context.getAnimationData().getPanelFaces()[patternIndex], rand.nextInt(24000)/1000.0f + 10, context);
	}

}
