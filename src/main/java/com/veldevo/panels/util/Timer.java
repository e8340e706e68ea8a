/*
 * Measures wall-clock milliseconds against a set duration for callers that poll it, with optional
 * looping and pausing. Each run call starts the clock on first use and afterwards recomputes
 * elapsedTime from System.currentTimeMillis, clamping it to the duration or wrapping it when
 * looping. pause freezes those updates, and restart shifts the start time forward by the paused
 * span. The value -1 marks a field as unset or not started.
 */
package com.veldevo.panels.util;

import java.io.Serializable;

public class Timer implements Serializable {

	int duration = -1;
	int elapsedTime = -1;
	long startTime = -1; // (ms)
	long pauseTime = -1;
	boolean loop = false;

	public Timer() {
	}

	public Timer(final Timer timer) {
		if (timer != null) {
			duration = timer.duration;
			elapsedTime = timer.elapsedTime;
			startTime = timer.startTime;
			pauseTime = timer.pauseTime;
			loop = timer.loop;
		}
	}

	/** Set the duration (in Milliseconds). */
	public void set(final int duration) {
		// A zero or negative duration is ignored, leaving the previous duration and progress
		// untouched.
		if (duration > 0) {
			this.duration = duration;
			reset();
		}
	}

	public void set(final int duration, final boolean loop) {
		this.loop = loop;
		set(duration);
	}

	/** Start the Timer, or update its elapsed time once started. */
	public void run() {
		if (pauseTime != -1)
			return;
		if (startTime < 0) {
			/* not start */
			startTime = System.currentTimeMillis();
			elapsedTime = 0;
		} else {
			long currentTime = System.currentTimeMillis();

			if (loop) {
				// Looping wraps the value: with a duration of 1000 and 2500 ms since start,
				// elapsedTime becomes 500. It always stays below the duration, so a looping timer
				// is never finished through run alone.
				elapsedTime = (int) (currentTime - startTime) % duration;
			} else {
				if (currentTime >= (startTime + duration)) {
					/* finished */
					elapsedTime = duration;
				} else {
					elapsedTime = (int) (currentTime - startTime);
				}
			}
		}
	}

	public void reset() {
		elapsedTime = -1;
		startTime = -1;
		pauseTime = -1;
	}

	public void reinit() {
		reset();
		duration = -1;
		loop = false;
	}

	/**
	 * @return true if the timer elapsed time is greater or equals the timer
	 *         duration
	 */
	public boolean isFinished() {
		// The duration test is needed because an unset timer has elapsedTime -1 and duration -1,
		// which would otherwise satisfy the comparison.
		return elapsedTime >= duration && duration != -1;
	}

	public void setFinish() {
		elapsedTime = duration;
	}

	/**
	 * @return the ratio between elapsed time and timer duration
	 */
	public float getElapsedTimeRatio() {
		if (isUnstarted())
			return 0;
		else
			return ((float) elapsedTime) / duration;
	}

	public boolean isUnstarted() {
		return elapsedTime < 0;
	}

	/** @return the duration in millisecond */
	public int getDuration() {
		return duration;
	}

	public int getElapsedMillis() {
		if (isUnstarted())
			return 0;
		return elapsedTime;
	}

	public int getRemainingMillis() {
		if (isUnstarted())
			return duration;
		return duration - elapsedTime;
	}

	public void pause() {
		pauseTime = System.currentTimeMillis();
	}

	public boolean isPause() {
		if (pauseTime != -1)
			return true;
		return false;
	}

	public void restart() {
		if (pauseTime != -1) {
			// For example, starting at 1000, pausing at 3000 and restarting at 5000 moves
			// startTime to 3000, so the two paused seconds are not counted.
			startTime += System.currentTimeMillis() - pauseTime;
			pauseTime = -1;
		}
	}

	public boolean isUnset() {
		if (duration == -1)
			return true;
		else
			return false;
	}
	
	public void setLoop(boolean loop) {
		this.loop = loop;
	}
}
