/*
 * Holds one current scene and forwards frame calls to it. jumpTo only swaps the reference and
 * resets started, so the new scene's onStart runs at the beginning of the next update, right
 * before its first update; draw, pause and resume never trigger onStart. Every call does nothing
 * while no scene is set.
 */
package com.veldevo.panels.scene;

public class SceneManager {
    private static final String TAG = SceneManager.class.getName();

    private IScene currentScene;
    private boolean started = false;


    public SceneManager() {
    }

    public void jumpTo(IScene scene) {
        currentScene = scene;
        started = false;
    }

    public void update() {
        if (currentScene == null) {
            return;
        }

        if (!started) {
            currentScene.onStart();
            started = true;
        }

        currentScene.update();
    }

    public void draw() {
        if (currentScene != null) {
            currentScene.draw();
        }
    }

    public void pause() {
        if (currentScene != null) {
            currentScene.pause();
        }
    }

    public void resume() {
        if (currentScene != null) {
            currentScene.resume();
        }
    }

    public IScene getCurrentScene() {
        return currentScene;
    }

    public void clearScene() {
        if(currentScene != null) {
            currentScene = null;
        }
    }
}
