/*
 * Minimal contract for GL views: the backing scene2d Actor, visibility and touch control.
 */
package com.veldevo.panels.platform.ui.gl;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ViewGL {

    boolean isVisible();

    void setVisible(boolean _visible);

    Actor getActor();
    void setTouchable(boolean _enabled);
}
