/*
 * Sums the time values passed to update and reports finished only once the total strictly exceeds
 * the target; for example, a target of 1.0 with two updates of 0.5 is not yet finished.
 */
package com.veldevo.panels.util;

public class TimeAccumulator {

    private float elapsedTime;
    private float targetTime;

    public TimeAccumulator(float t) {
        targetTime = t;
    }

    public void update(float t) {
        elapsedTime += t;
    }

    public boolean isFinished() {
        return elapsedTime > targetTime;
    }

    public void reset() {
        elapsedTime = 0.0f;
    }
}
