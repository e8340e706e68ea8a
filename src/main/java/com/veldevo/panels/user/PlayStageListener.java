/*
 * Request listener for playing a stage, with life and daily quest error callbacks.
 */
package com.veldevo.panels.user;

public abstract class PlayStageListener extends UserRequestListener {
    public abstract void onLifeError();
    public abstract void onDailyQuestError();
}
