package com.veldevo.panels.util;

import java.io.Serializable;

/**
 * Wall-clock countdown in milliseconds, advanced by polling update(). A new or reset timer has
 * nothing left to count and reports finished.
 */
public class CountdownTimer implements Serializable {
	private static final long serialVersionUID = -2469125830960264871L;

	long startTime = 0; // (ms)
	int duration = 0;
	int restTime = 0;

	public CountdownTimer() {
	}

	/** Start counting down the given time (in Milliseconds) from now. */
	public void start(final int duration) {
		this.startTime = System.currentTimeMillis();
		this.duration = duration;
		this.restTime = Math.max(0, duration);
	}

	/** Recompute the time left. */
	public void update() {
		restTime = (int) Math.max(0, duration - (System.currentTimeMillis() - startTime));
	}

	/** @return the time left in millisecond, as of the last start or update */
	public int getRestTime() {
		return restTime;
	}

	public boolean isFinished() {
		return restTime <= 0;
	}

	public void reset() {
		startTime = 0;
		duration = 0;
		restTime = 0;
	}
}
