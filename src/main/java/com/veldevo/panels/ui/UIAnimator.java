/*
 * Runs a list of UIAnimationActor pop-ups on one shared timer. add registers an actor with a delay
 * in frames. Each update starts any actor whose delay has passed, advances the started ones and
 * reports whether all have finished.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.settings.SpineData;

/**
 * UIアニメーター
 *
 */
public class UIAnimator {

    Array<UIAnimationActor> mAnimUiList = new Array<UIAnimationActor>();
    SpineData mSpineData;
    float mTimer = 0;
    GameContext mContext;

    public UIAnimator(GameContext context) {
        mContext = context;
        mSpineData = mContext.getSpineData();
    }

    public UIAnimationActor add(Actor actor, UIAnimType pivotType, int frame) {
        // The actor's current x and y become the base that the animation offsets from.
        UIAnimationActor animUi = new UIAnimationActor(actor, actor.getX(), actor.getY(), mSpineData.getDialogAnim(pivotType), frame);
        mAnimUiList.add(animUi);
        return animUi;
    }

    public UIAnimationActor add(ViewGL gl, UIAnimType pivotType, int frame) {
        return add(gl.getActor(), pivotType, frame);
    }

    public void clear() {
        mTimer = 0;
        mAnimUiList.clear();
    }

    /**
     * mTimer is kept, so after a replay each actor whose delay has already passed starts on the
     * next update.
     */
    public void replay() {
        for (UIAnimationActor a : mAnimUiList) {
            a.reset();
        }
    }

    public boolean update(float delta) {
        boolean isFinish = true;
        for (int i = 0, size = mAnimUiList.size; i < size; i++) {
            UIAnimationActor a = mAnimUiList.get(i);
            // The test is strict and mTimer grows only after the loop, so even frame 0 starts on
            // the second update; frame 2 starts once mTimer exceeds 0.066.
            if (!a.isStart() && !a.isFinish() && mTimer > a.getFrame() * UIAnimationActor.INTERVAL) {
                a.setStart(true);
            }
            if (a.isStart()) {
                a.update(delta);
            }
            isFinish &= a.isFinish();
        }
        mTimer += delta;
        // True when every actor has finished, and also when the list is empty.
        return isFinish;
    }
}
