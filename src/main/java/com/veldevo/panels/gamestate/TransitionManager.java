/*
 * Samples a table of Transition segments at a given time, after wrapping that time by a period.
 */
package com.veldevo.panels.gamestate;

public class TransitionManager {
	
	private static final float FRAME_LENGTH = 0.0333f;

	public static float getTransition(Transition[] transitions, float timer) {
		return getTransition(transitions, timer, 1.0f);
	}
	
	/**
	 * With the landing X table (0.1, 0.1 and 0.8 s), timer 0.15 passes 0.1 and stops at 0.2, so p
	 * = (0.15 - 0.1) / 0.1 = 0.5 and the step from 1.2 to 1 gives 1.1. An empty array throws.
	 */
	public static float getTransition(Transition[] transitions, float timer, float period) {
		timer = timer % period;
		Transition activeTransition = transitions[0];
		float p = 0.0f;
		for(Transition transition : transitions) {
			p += transition.getLength();
			if(p > timer) {
				activeTransition = transition;
				break;
			}
		}
		p = (timer - (p - activeTransition.getLength())) / activeTransition.getLength();
		return activeTransition.getInterpolation().apply(activeTransition.getStart(),
				activeTransition.getEnd(), p);
	}
	
	public static float getLength(Transition[] transitions) {
		float length = 0.0f;
		for(Transition transition : transitions) {
			length += transition.length;
		}
		return length;
	}
}
