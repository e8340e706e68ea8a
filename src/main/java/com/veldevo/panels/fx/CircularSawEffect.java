/*
 * Animates a spinning saw that fades in, then accelerates along one axis across the panel map,
 * hitting each cell it passes and turning at map edges or at panels it cannot pass, until its
 * turns are spent and it flies off screen. initialize resets all state and must run before animate
 * or draw. animate advances a frame counter that drives the SHINE, MOVE and DIRECTION_CHANGE
 * stages. In MOVE, moveSaw handles movement, hits and bounces, and changeDirection rotates the
 * heading. Sparks spawn from the saw's position while it moves and are kept in a reusable pool;
 * draw renders the glow, the turn flash and the live sparks.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;
import com.veldevo.panels.scene.GameSceneHittable;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;

import java.util.Random;

public class CircularSawEffect implements Effect {

    /**
     * Stage durations are counted in animate calls (frameCount), not seconds. DIRECTION_CHANGE
     * instead waits on directionChangeTimer, which adds DIRECTION_CHANGE_TIME to the frame count
     * at the turn.
     */
    private enum Stage {
        SHINE {
            public float getEffectTime() {
                return 5;
            }

        },
        MOVE {
            public float getEffectTime() {
                return 0;
            }

        },
        COLLIDE {
            public float getEffectTime() {
                return COLLISION_TIME;
            }

        },

        DIRECTION_CHANGE {
            public float getEffectTime() {
                return DIRECTION_CHANGE_TIME;
            }

        };

        public abstract float getEffectTime();
    }

    /**
     * One trail sprite spawned behind the saw; instances are pooled in fxSparks and re-initialized
     * rather than recreated.
     */
    private class FxSpark {
        SpineDrawer fxSpinningFire;
        RocketDirection moveDirection;
        int scaleDirection = 0;

        /**
         * The sprite is rotated to face the given direction, and RIGHT is also mirrored
         * horizontally. Any unlisted direction falls through to the UP settings, and
         * scaleDirection gets a random 0 or 1.
         */
        public void initialize(int x, int y, RocketDirection direction, Random dice) {
            this.moveDirection = direction;
            scaleDirection = dice.nextInt(2);

            fxSpinningFire = new SpineDrawer(context.getSpineData().getFxSpinningSawFire());
            float angle = 0;
            float scaX = 1f;
            float scaY = 1f;
            fxSpinningFire.setPosition(x, y);

            switch (moveDirection) {
                default:
                case UP:
                    angle = 360f;
                    scaX = 1f;
                    scaY = 1f;
                    break;
                case RIGHT:
                    angle = 270f;
                    scaX = -1f;
                    scaY = 1f;
                    break;
                case DOWN:
                    angle = 180f;
                    scaX = 1f;
                    scaY = 1f;
                    break;
                case LEFT:
                    angle = 90f;
                    scaX = 1f;
                    scaY = 1f;
                    break;
            }

            fxSpinningFire.setAngle(angle);
            fxSpinningFire.setScale(scaX, scaY);

        }

        public void update(float delta) {
            fxSpinningFire.update(delta);
        }

        public void draw() {
            fxSpinningFire.draw(context.getBatch());
        }

        public boolean finished() {
            return fxSpinningFire.isFinish();
        }
    }

    /**
     * moveSaw scales ACCELERATION by frameCount / 3, so the saw speeds up the longer the effect
     * runs, and frameCount is not reset between turns.
     */
    private static final float ACCELERATION = 60f;
    private static final float ROCKET_SPEED = 50f;
    /**
     * Sparks spawn at most once per 2 * FRAME_LENGTH seconds, about 0.067 s.
     */
    private static final float FRAME_LENGTH = 0.0333f;
    private static final float COLLISION_TIME = 180;
    private static final float DIRECTION_CHANGE_TIME = 8;

    /**
     * Keyframes for the x scale during COLLIDE, read by TransitionManager.getTransition with the
     * timer that startCollision resets.
     */
    private static final Transition[] collisionScales = new Transition[] { new Transition(1, 0.4f, 2),
            new Transition(0.4f, 1.2f, 3), new Transition(1.2f, 1f, 1), new Transition(1, 24), };

    public enum RocketDirection {
        LEFT, UP, RIGHT, DOWN
    }

    int combo;
    GameSceneHittable hittableScene;
    GameState gameState;
    PanelMap pm;

    RocketDirection collisionDirection;
    GameContext context;

    /**
     * Seconds since initialize or since the last collision start or end; exTime holds its value at
     * the last spark-spawn check.
     */
    float timer;
    float exTime;
    Stage stage;
    int frameCount;
    /**
     * Heading as a running count of RocketDirection ordinals. Each turn adds one, and readers take
     * it modulo four, so it cycles LEFT, UP, RIGHT, DOWN; for example, RIGHT (2) becomes 3, DOWN,
     * after one turn.
     */
    int moveDirection;
    /**
     * Turns left. changeDirection decrements it and turns only while the result is at least 0, so
     * starting from 3 the saw turns three times. The fourth bounce drops it to -1, which sends
     * moveSaw into its fly-off branch.
     */
    int directionCount;
    float directionChangeTimer;
    Vector2 pos = new Vector2();
    Vector2 speed = new Vector2();
    Vector2 acceleration = new Vector2();
    private boolean finished;

    private class Parameters {
        Vector2 scale = new Vector2();
        float alpha = 0;
        int rotation = 0;

        public void initialize(Vector2 scale, float alpha, int rotation) {
            this.scale = scale;
            this.alpha = alpha;
            this.rotation = rotation;
        }
    }

    Parameters params = new Parameters();

    /**
     * Cell indices already hit, keyed as width * y + x, so each cell is hit at most once per
     * initialize; with width 9, cell (2, 3) is key 29.
     */
    IntSet hit = new IntSet();

    /**
     * Counters, the hit set and the spark count are reset so an instance can be reused, while the
     * fxSparks pool keeps its old objects for reuse.
     */
    public void initialize(int x, int y, GameContext context, GameState gameState, GameSceneHittable hittableScene,
            RocketDirection direction, int combo) {
        this.hittableScene = hittableScene;
        this.gameState = gameState;

        this.context = context;
        this.combo = combo;
        pm = this.gameState.getPanelMap();
        finished = false;
        hit.clear();

        collisionDirection = null;
        directionChangeTimer = 0;
        rotationSpeed = 10f;
        fxSparksSize = 0;

        pos.set(0, 0);
        speed.set(0, 0);
        acceleration.set(0, 0);

        stage = Stage.SHINE;
        speed.set(0, 0);
        acceleration.set(0, 0);
        rotationSpeed = 10f;
        pos.set(x, y);
        moveDirection = direction.ordinal();
        directionCount = 3;

        frameCount = 0;

        // Parameters.initialize keeps this vector by reference, so later collision scale writes go
        // to a fresh vector after each reset.
        params.initialize(new Vector2(1, 1), 0, 0);
        fxSpinningSawGlow = new SpineDrawer(context.getSpineData().getFxSpinningSawGlow());
        fxSpinningSawFlash = new SpineDrawer(context.getSpineData().getFxSpinningSawFlash());

        // Speed is already set during SHINE, but the saw stays still because moveSaw runs only in
        // MOVE.
        initializeSpeed(direction);

    }

    @Override
    public void draw() {
        // xOffset is computed only in COLLIDE, after startCollision has set collisionDirection; in
        // other stages it is null and the switch is not reached.
        int xOffset = 0;
        if (stage == Stage.COLLIDE) {
            switch (collisionDirection) {
                case LEFT:
                    xOffset = -(int) (1 - params.scale.x) * (context.getAnimationData().getCircularSawFx()[4]
                            .getRegionWidth() / 2);
                    break;
                case RIGHT:
                    xOffset = (int) (1 - params.scale.x) * (context.getAnimationData().getCircularSawFx()[4]
                            .getRegionWidth() / 2);
                    break;
            }
        }

        // Adding half the panel size centers the glow on the panel-sized square whose corner pos
        // marks.
        fxSpinningSawGlow.setPosition(pos.x + pm.getPanelSize() / 2 + xOffset, pos.y + pm.getPanelSize() / 2);
        fxSpinningSawGlow.draw(context.getBatch());

        if (stage == Stage.DIRECTION_CHANGE && fxSpinningSawFlash != null && !fxSpinningSawFlash.isFinish()) {
            fxSpinningSawFlash.draw(context.getBatch());
        }

        // Only the first fxSparksSize pool entries belong to this run, and finished sparks in that
        // range are skipped.
        for (int i = 0; i < fxSparksSize; i++) {
            FxSpark fxSpark = fxSparks.get(i);

            if (!fxSpark.finished()) {
                fxSpark.draw();
            }
        }
    }

    float rotationSpeed;

    @Override
    public void animate(float delta) {
        timer += delta;
        frameCount++;
        fxSpinningSawGlow.update(delta);

        if (fxSpinningSawFlash != null && !fxSpinningSawFlash.isFinish()) {
            fxSpinningSawFlash.update(delta);
        }

        switch (stage) {
            case SHINE:
                // Example: frames 1 to 4 take alpha to 0.1, 0.3, 0.6 and 1.0. On frame 6,
                // frameCount exceeds 5, so the stage switches to MOVE with alpha pinned to 1.
                if (frameCount > stage.getEffectTime()) {
                    params.alpha = 1f;
                    stage = Stage.MOVE;
                }
                // Each SHINE frame adds 50 times the frame number to rotationSpeed, so the spin
                // accelerates until MOVE begins; params.rotation keeps adding it every frame after
                // that.
                rotationSpeed += (frameCount * 50);
                params.alpha += (frameCount * 0.1f);
                if (params.alpha > 1f) {
                    params.alpha = 1f;
                }

                break;

            case MOVE:
                moveSaw(delta);

                break;

            case COLLIDE:
                if (frameCount > stage.getEffectTime()) {
                    endCollision();
                }

                collision(timer);
                break;

            case DIRECTION_CHANGE:
                // directionChangeTimer is an absolute frame number, so the pause lasts
                // DIRECTION_CHANGE_TIME frames after the turn before the new heading's speed and
                // acceleration are set.
                if (frameCount > directionChangeTimer) {
                    RocketDirection[] directions = RocketDirection.values();
                    initializeSpeed(directions[moveDirection % directions.length]);
                    stage = Stage.MOVE;
                }
                break;
        }

        // A spark is added only while speed is nonzero, so none appear during a turn pause.
        // Horizontal motion gives the spark LEFT or RIGHT, and vertical motion gives it UP.
        if (timer - exTime > FRAME_LENGTH * 2f) {

            RocketDirection sparkDirection;

            if (speed.x < 0) {
                sparkDirection = RocketDirection.LEFT;
            } else if (speed.x > 0) {
                sparkDirection = RocketDirection.RIGHT;
            } else {
                sparkDirection = RocketDirection.UP;
            }

            if (speed.x != 0 || speed.y != 0) {
                // Pool entries past fxSparksSize are re-initialized before new ones are allocated,
                // so the array grows only when a run needs more sparks than any earlier run.
                if (fxSparksSize < fxSparks.size) {
                    fxSparks.get(fxSparksSize).initialize((int) pos.x, (int) pos.y, sparkDirection, context.getDice());
                } else {
                    FxSpark spark = new FxSpark();
                    spark.initialize((int) pos.x, (int) pos.y, sparkDirection, context.getDice());
                    fxSparks.add(spark);
                }

                fxSparksSize++;
            }

            exTime = timer;
        }

        for (int i = 0; i < fxSparksSize; i++) {
            FxSpark fxSpark = fxSparks.get(i);

            if (!fxSpark.finished()) {
                fxSpark.update(delta);
            }
        }

        // params.rotation is an int, so this compound assignment truncates the float sum each
        // frame.
        params.rotation += rotationSpeed;
    }

    Array<FxSpark> fxSparks = new Array<FxSpark>();
    int fxSparksSize;

    SpineDrawer fxSpinningSawGlow;
    SpineDrawer fxSpinningSawFlash;

    private void startCollision(RocketDirection direction) {
        stage = Stage.COLLIDE;
        timer = 0;
        exTime = 0;
        collisionDirection = direction;
    }

    private void endCollision() {
        stage = Stage.MOVE;
        timer = 0;
        exTime = 0;
    }

    private void collision(float timer) {
        // Only the x scale animates; y keeps the value set in initialize.
        params.scale.x = TransitionManager.getTransition(collisionScales, timer);
    }

    private void initializeSpeed(RocketDirection direction) {
        switch (direction) {
            case LEFT:
                speed.set(-ROCKET_SPEED, 0);
                acceleration.set(-ACCELERATION, 0);
                break;
            case RIGHT:
                speed.set(ROCKET_SPEED, 0);
                acceleration.set(ACCELERATION, 0);
                break;
            case DOWN:
                speed.set(0, -ROCKET_SPEED);
                acceleration.set(0, -ACCELERATION);
                break;
            case UP:
                speed.set(0, ROCKET_SPEED);
                acceleration.set(0, ACCELERATION);
                break;
        }
    }

    private void moveSaw(float delta) {
        // Working on copies leaves speed and acceleration unchanged. The step is (speed +
        // acceleration * (frameCount / 3)) * delta, using integer division. For example, moving
        // RIGHT at frame 30 gives 50 + 60 * 10 = 650 pixels per second, about 21.7 pixels at a
        // delta of 1/30.
        Vector2 speedSum = speed.cpy();
        Vector2 accelerationCpy = acceleration.cpy();
        accelerationCpy.scl(frameCount / 3);
        speedSum.add(accelerationCpy);
        speedSum.scl(delta);
        pos.add(speedSum);

        // The cell is taken from the saw's center rather than its corner.
        int x = pm.pointToPanelX((int) (pos.x) + pm.getPanelSize() / 2);
        int y = pm.pointToPanelY((int) (pos.y) + pm.getPanelSize() / 2);

        if (directionCount < 0) {

            // Out of bounces: fly on until leaving the screen
            int moveDirectionIndex = moveDirection % RocketDirection.values().length;

            // Exit is tested only on the axis of travel, against fixed ranges of 0 to 1280
            // vertically and 0 to 720 horizontally; setting finished ends the effect.
            if (moveDirectionIndex == RocketDirection.DOWN.ordinal()
                    || moveDirectionIndex == RocketDirection.UP.ordinal()) {
                if (pos.y >= 1280f || pos.y < 0) {
                    finished = true;
                    return;
                }
            } else {
                if (pos.x >= 720f || pos.x < 0) {
                    finished = true;
                    return;
                }

            }

        } else {

            // Clamping keeps the cell lookups below inside the map even when pos has just crossed
            // an edge.
            if (x > pm.getWidth() - 1) {
                x = pm.getWidth() - 1;
            }

            if (x < 0) {
                x = 0;
            }
            if (y > pm.getHeight() - 1) {
                y = pm.getHeight() - 1;
            }
            if (y < 0) {
                y = 0;
            }
            // Each edge check snaps pos back inside the map and turns the saw, so a corner can
            // trigger two checks in one frame and spend two turns.
            if (pos.x < pm.getMapX()) {
                pos.x = pm.getMapX();
                changeDirection();
            }
            if ((pos.x + pm.getPanelSize()) > pm.getMapX() + pm.getWidth() * pm.getPanelSize()) {
                pos.x = (pm.getMapX() + pm.getWidth() * pm.getPanelSize()) - pm.getPanelSize();
                changeDirection();
            }
            if (pos.y < pm.getMapY()) {
                pos.y = pm.getMapY();
                changeDirection();
            }
            if ((pos.y + pm.getPanelSize()) > pm.getMapY() + pm.getHeight() * pm.getPanelSize()) {
                pos.y = (pm.getMapY() + pm.getHeight() * pm.getPanelSize()) - pm.getPanelSize();
                changeDirection();
            }
            // The hit comes before the pass test, so a blocking panel is still hit once before the
            // saw bounces off it.
            if (pm.panelExists(1, x, y)) {
                if (!hit.contains(pm.getWidth() * y + x)) {
                    hittableScene.hitPanel(x, y, 1, HitType.INDIRECT, combo, false);
                    hit.add(pm.getWidth() * y + x);
                }
            }

            // The saw is moved back one cell against its travel direction and then turns; moving
            // right into cell 4, for example, snaps pos to cell 3's point.
            if (pm.panelExists(1, x, y) && !pm.canSawPass(x, y)) {
                if (speed.y == 0) {
                    pos.set(pm.panelToPointX(x + ((speed.x > 0) ? -1 : 1)), pos.y);
                    changeDirection();
                } else {
                    if (speed.x == 0) {
                        pos.set(pos.x, pm.panelToPointY(y + ((speed.y > 0) ? -1 : 1)));
                        changeDirection();
                    }
                }

            }
        }

    }

    /**
     * A turn stops the saw, schedules the DIRECTION_CHANGE pause, plays the collide sound and
     * replays the flash; animate sets the new speed once the pause ends.
     */
    private void changeDirection() {
        directionCount--;
        if (directionCount > -1) {
            moveDirection++;
            speed.set(0, 0);
            acceleration.set(0, 0);
            directionChangeTimer = frameCount + DIRECTION_CHANGE_TIME;
            stage = Stage.DIRECTION_CHANGE;
            SmartSE.get().play(SmartSE.ListSE.SAW_COLLIDE);
            fxSpinningSawFlash.replay();
            // The flash angle follows the new heading (UP 270, DOWN 90, LEFT 0, RIGHT 180), and
            // because offsetX ends at 0 for all four, the flash sits at the saw's center.
            float angle = 270;
            int offsetX = 100;
            int moveDirectionIndex = moveDirection % RocketDirection.values().length;
            if (moveDirectionIndex == RocketDirection.UP.ordinal()) {
                offsetX = 0;
            }

            if (moveDirectionIndex == RocketDirection.DOWN.ordinal()) {
                angle = 90;
                offsetX = 0;
            }

            if (moveDirectionIndex == RocketDirection.LEFT.ordinal()) {
                offsetX = 0;
                angle = 0;
            }
            if (moveDirectionIndex == RocketDirection.RIGHT.ordinal()) {
                angle = 180;
                offsetX = 0;
            }
            fxSpinningSawFlash.setPosition(pos.x + pm.getPanelSize() / 2 + offsetX, pos.y + pm.getPanelSize() / 2 + 0);
            fxSpinningSawFlash.setAngle(angle);

        }

    }

    @Override
    public boolean isFinished() {
        return finished;
    }

}
