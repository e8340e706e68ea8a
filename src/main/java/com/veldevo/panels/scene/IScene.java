/*
 * Lifecycle callbacks that SceneManager invokes on whichever scene is current.
 */
package com.veldevo.panels.scene;

public interface IScene {
    void onStart();

    void update();

    void draw();

    void pause();

    void resume();
}
