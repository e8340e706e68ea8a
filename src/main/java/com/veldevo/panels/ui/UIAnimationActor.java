/*
 * Plays one Spine animation as a pop-up effect on a scene2d actor. The actor is hidden at
 * construction. While started, each update advances the skeleton and moves and scales the actor by
 * the skeleton's second bone, relative to the stored base position and scale. When the animation
 * ends, the base position and scale are restored. UIAnimator calls setStart once an actor's delay
 * has passed.
 */
package com.veldevo.panels.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veldevo.panels.spine.SpineDrawer;
import com.veldevo.panels.spine.SpineObject;
import com.esotericsoftware.spine.Bone;

/**
 * UI使い回し用ポップアップ表示（複数用）
 *
 */
public class UIAnimationActor {

    private Actor actor;
    private float baseX;
    private float baseY;
    private float baseScaleX;
    private float baseScaleY;
    private SpineDrawer spine;
    private Bone bone;
    private boolean isVisible;
    private int frame;
    private boolean isStart;
    private boolean isFinish;
    /**
     * Seconds per frame step: UIAnimator waits frame times this before starting the actor, so
     * frame 3 waits about 0.099.
     */
    public static final float INTERVAL = 0.033f;

    public UIAnimationActor(Actor actor, float baseX, float baseY, SpineObject spine, int frame) {
        this.actor = actor;
        this.baseX = baseX;
        this.baseY = baseY;
        // The actor's scale at construction is the base that bone scale multiplies.
        this.baseScaleX = actor.getScaleX();
        this.baseScaleY = actor.getScaleY();
        this.frame = frame;
        isVisible = actor.isVisible();

        // spine is still null at this point, so reset only clears isStart, and isFinish keeps its
        // default false.
        reset();
        // Hidden until the animation runs; the visibility asked for is kept in isVisible and
        // applied on each update.
        actor.setVisible(false);

        // Without a spine or with fewer than two bones it counts as finished at once, and update
        // never moves the actor, so it is shown as it was.
        if (spine == null || spine.getSkeleton().getBones().size < 2) {
            isFinish = true;
            actor.setVisible(isVisible);
        }
        else {
            this.spine = new SpineDrawer(spine);
            bone = this.spine.getSpineObject().getSkeleton().getBones().get(1);
        }
    }

    public void reset() {
        isStart = false;
        // One without a spine stays finished, as it has nothing to play.
        if (spine != null) {
            isFinish = false;
            spine.setTimer(0.0f);
        }
    }

    public Actor getActor() {
        return actor;
    }

    public float getX() {
        return baseX;
    }

    public float getY() {
        return baseY;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isStart() {
        return isStart;
    }

    public int getFrame() {
        return frame;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * Only stored; it reaches the actor on the next update that runs, so it has no effect once the
     * animation has finished.
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void update(float delta) {
        if (isStart && !isFinish) {
            isStart = true;
            spine.update(delta);
            spine.draw(null);
            if (spine.isFinish()) {
                isFinish = true;
                isStart = false;
                actor.setPosition(baseX, baseY);
                actor.setScale(baseScaleX, baseScaleY);
                actor.setVisible(isVisible);
            } else {
                // Bone offsets are added to the base position and bone scales multiply the base
                // scale; for example, a base scale of 1.0 with a bone scale of 1.2 shows at 1.2.
                actor.setPosition(baseX + bone.getX(), baseY + bone.getY());
                actor.setScale(baseScaleX * bone.getScaleX(),
                    baseScaleY * bone.getScaleY());
                actor.setVisible(isVisible);
            }
        }
    }
}
