/*
 * One animation segment that goes from start to end over a length stored in seconds, eased by a
 * libGDX Interpolation that defaults to linear.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.math.Interpolation;

public class Transition {
	
	/**
	 * About 1/30 of a second, so frame counts convert to seconds: 6 frames become 0.2 seconds.
	 */
	public static final float FRAME_LENGTH = 0.03333333f;
		
	float start = 1.0f;
	float end = 1.0f;
	float length = 0.0f;
	Interpolation interpolation = Interpolation.linear;
	
	public Transition(float setStart, float setEnd, int setFrames) {
		this(setStart, setEnd, setFrames, Interpolation.linear);
	}
	
	/**
	 * Holds a single value by using it as both start and end.
	 */
	public Transition(float setStart, int setFrames) { // Static value
		this(setStart, setStart, setFrames);
	}
	
	public Transition(float setStart, float setEnd, int setFrames,
			Interpolation setInterpolation) {
		start = setStart;
		end = setEnd;
		length = setFrames * FRAME_LENGTH;
		interpolation = setInterpolation;
	}
	
	public float getLength() {
		return length;
	}

	public float getEnd() {
		return end;
	}

	public float getStart() {
		return start;
	}

	public Interpolation getInterpolation() {
		return interpolation;
	}

}
