/*
 * Plays the chameleon effect at a given point. It picks a panel color, sends one staggered
 * "tongue" to every layer-1 panel of type PANEL that contains that color, and lets each tongue hit
 * its panel. Once every tongue has finished, it plays a disappear animation that moves, scales,
 * turns and fades the chameleon sprite. initialize must run before animate and draw. An instance
 * can be reused, because initialize resets all state and reuses tongue objects left from earlier
 * runs. The static scratch set is shared by every instance and by the random-color helpers.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.scene.GameSceneHittable;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

public class ChameleonEffect implements Effect {
    /**
     * REACH_DRAW lasts until every active tongue reports finished; DISAPPEAR then runs the
     * chameleon out animation until it ends.
     */
    private enum Stage {REACH_DRAW, DISAPPEAR}

    /**
     * Seconds, measured on thunder0's timer, that the travelling ball takes to go from the
     * chameleon to its target; past this the rate stays clamped at 1.
     */
    private static final float ReachBallLightningTime = 0.3f;
    /**
     * Tongue i starts once timer exceeds i times this value, so with four tongues the last one
     * starts after 0.3 s.
     */
    private static final float BeginReachTongueInterval = 0.1f;

    int x, y;
    PanelMap pm;
    /**
     * Chameleon center, which is also the start point of every tongue.
     */
    float chameleonPosX, chameleonPosY;
    private Stage stage;
    private float timer;
    SpineDrawer fxChameleonThrowStar;
    SpineDrawer fxChameleonOut;
    /**
     * Transform copied from the out-animation bone on each DISAPPEAR frame and applied in draw;
     * initialize resets it to identity so the reach stage draws the sprite unchanged.
     */
    float chameleonOffsetX, chameleonOffsetY;
    float chameleonScaleX, chameleonScaleY;
    float chameleonAngle;
    float chameleonAlpha;
    Bone fxChameleonOutBone;
    Slot fxChameleonOutSlot;
    /**
     * Chosen color index; it selects both the tongue targets and the sprite frame in draw.
     */
    private int chameleonColor;

    /**
     * Scratch set shared across instances and getRandomOneColor; it is cleared before each scan,
     * so it only holds data during a single call.
     */
    private static IntSet tmpIntSet = new IntSet();

    /**
     * Pool of tongues that grows but is never trimmed; entries at or beyond tonguesSize are
     * leftovers from earlier runs and are ignored.
     */
    Array<FxTongue> tongues = new Array<FxTongue>();
    int tonguesSize;

    private boolean finished;

    GameContext context;
    GameSceneHittable hittableScene;
    int comboNum;

    /**
     * Static value written by setRandomColor and read by getRandomColor, shared by all instances.
     */
    private static int randomColor;

    public void initialize(GameContext context, GameSceneHittable hittableScene, int x, int y, int color, int comboNum) {
        this.context = context;
        this.hittableScene = hittableScene;
        pm = context.getGameState().getPanelMap();
        chameleonPosX = chameleonPosY = 0;
        chameleonOffsetX = chameleonOffsetY = 0;
        chameleonScaleX = chameleonScaleY = 1;
        chameleonAngle = 0;
        chameleonAlpha = 1;
        timer = 0;
        stage = Stage.REACH_DRAW;
        finished = false;

        // A color of 20 makes the effect pick one of the colors present on layer 1 panels instead
        // of taking the given one. Negative colors and color 20 are skipped.
        if (color == PanelMap.ALL_COLORS) {
            // The shared set may still hold colors from a previous scan, so it is emptied first.
            tmpIntSet.clear();
            PanelMap pm = context.getGameState().getPanelMap();
            final int w = pm.getWidth();
            for (int i = 0; i < w; ++i) {
                final int h = pm.getHeight();
                for (int j = 0; j < h; ++j) {
                    if (pm.panelExists(1, i, j)) {
                        int c = pm.getPanelColor(1, i, j);
                        if (c >= 0 && c != PanelMap.ALL_COLORS) {
                            tmpIntSet.add(c);
                        }
                    }
                }
            }
            // n is drawn from 1 to size inclusive, and the loop keeps the n-th element met. With
            // three colors, n=1 gives the first and n=3 the third. An empty set always gives 0.
            int n = tmpIntSet.size > 0 ? MathUtils.random(1, tmpIntSet.size) : 0;
            IntSet.IntSetIterator ii = tmpIntSet.iterator();
            int i;
            this.chameleonColor = 0;
            // The break stops at the last element, so next() is never called past the end of the
            // set.
            for (i = 0; i < n; i++) {
                this.chameleonColor = ii.next();
                if (!ii.hasNext) {
                    break;
                }
            }

        } else {
            this.chameleonColor = color;
        }
        this.comboNum = comboNum;

        this.x = x;
        this.y = y;
        // Center of the panel at (x, y); the throw star is placed here as well.
        this.chameleonPosX = x + pm.getPanelSize() / 2;
        this.chameleonPosY = y + pm.getPanelSize() / 2;

        // A new drawer is built on every initialize. If no bone or slot named "bone" exists, the
        // lookups give null and animate keeps the identity transform.
        fxChameleonOut = new SpineDrawer(context.getSpineData().getFxChameleonOut());
        fxChameleonOutBone = fxChameleonOut.getSpineObject().getSkeleton().findBone("bone");
        fxChameleonOutSlot = fxChameleonOut.getSpineObject().getSkeleton().findSlot("bone");

        fxChameleonThrowStar = new SpineDrawer(context.getSpineData().getFxStar5());
        fxChameleonThrowStar.setPosition(x + pm.getPanelSize() / 2, y + pm.getPanelSize() / 2);

        // tongue初期化
        final int w = pm.getWidth();
        // Counting restarts at zero; existing tongue objects are refilled in order and new ones
        // are appended only when the pool runs out.
        tonguesSize = 0;
        for (int i = 0; i < w; ++i) {
            final int h = pm.getHeight();
            for (int j = 0; j < h; ++j) {
                // Only layer-1 cells of type PANEL that contain the chosen color get a tongue; the
                // target point is that cell's center.
                if (pm.is(1, i, j, PanelType.PANEL) && pm.containsColor(1, i, j, chameleonColor)) {
                    FxTongue tongue;
                    if (tongues.size > tonguesSize) {
                        tongue = tongues.get(tonguesSize);
                    } else {
                        tongue = new FxTongue();
                        tongues.add(tongue);
                    }
                    tongue.initialize(i, j, pm.panelToPointX(i) + pm.getPanelSize() / 2, pm.panelToPointY(j) + pm.getPanelSize() / 2);
                    tonguesSize++;
                }
            }
        }
    }

    @Override
    public void animate(float delta) {
        // Time since the current stage began; entering DISAPPEAR resets it to 0.
        timer += delta;
        fxChameleonThrowStar.update(delta);
        switch (stage) {
            case REACH_DRAW: {
                // With zero tongues this stays true, so the effect switches to DISAPPEAR on its
                // first frame.
                boolean allFinished = true;
                for (int i = 0; i < tonguesSize; i++) {
                    FxTongue tongue = tongues.get(i);
                    allFinished &= tongue.isFinish;
                }
                if (allFinished) {
                    stage = Stage.DISAPPEAR;
                    timer = 0;
                    SmartSE.get().setJingle(SmartSE.JingleType.JNG04);
                } else {
                    // tongues start one after another
                    for (int i = 0; i < tonguesSize; i++) {
                        FxTongue tongue = tongues.get(i);
                        // Tongue 0 starts on the first frame with a positive delta; a started
                        // tongue is updated on every later frame.
                        if (timer > i * BeginReachTongueInterval) {
                            if (!tongue.isBegin) {
                                tongue.begin();
                            }
                            tongues.get(i).update(delta);
                        }
                    }
                }
                break;
            }
            // Any unexpected stage is handled like DISAPPEAR.
            default:
            case DISAPPEAR: {
                // Once the out animation has ended, finished is set and each later frame sets it
                // again.
                if (fxChameleonOut.isFinish()) {
                    timer = 0;
                    finished = true;
                } else {
                    fxChameleonOut.update(delta);
                    fxChameleonOut.draw(null);
                    // Bone offset, scale and rotation, plus slot alpha, drive the chameleon sprite
                    // drawn in draw.
                    if (fxChameleonOutBone != null) {
                        chameleonOffsetX = fxChameleonOutBone.getX();
                        chameleonOffsetY = fxChameleonOutBone.getY();
                        chameleonScaleX = fxChameleonOutBone.getScaleX();
                        chameleonScaleY = fxChameleonOutBone.getScaleY();
                        chameleonAngle = fxChameleonOutBone.getRotation();
                    }
                    if (fxChameleonOutSlot != null) {
                        chameleonAlpha = fxChameleonOutSlot.getColor().a;
                    }
                }
            }
        }
    }

    @Override
    public void draw() {
        {
            // Frame time grows with the color index; color 2 gives 2*7*0.0666 = 0.9324 s, and a
            // negative result is clamped to 0.
            float time = this.chameleonColor * 7 * 0.0666f;
            final TextureRegion tr = context.getAnimationData().getChameleonColor().getKeyFrame(time >= 0 ? time : 0);
            final float srcWidth = tr.getRegionWidth();
            final float scale = pm.getPanelBaseScale(srcWidth);
            final float adjScaleDiff = pm.getAdjustWidthOffset(srcWidth);

            // The position is truncated to int, and the width adjustment is added to x but
            // subtracted from y.
            SmartDrawer.drawScale(context.getBatch(), tr, Anchor.CENTER,
                    (int) (chameleonPosX + chameleonOffsetX + adjScaleDiff),
                    (int) (chameleonPosY + chameleonOffsetY - adjScaleDiff),
                    scale * chameleonScaleX, scale * chameleonScaleY, chameleonAngle, 0, chameleonAlpha);
        }

        fxChameleonThrowStar.draw(context.getBatch());

        // fxThunder
        for (int i = 0; i < tonguesSize; i++) {
            tongues.get(i).draw(context.getBatch());
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /*
	 * 全体のランダム色
	 */
    private static int getRandomOneColor(GameContext context) {
        // Runs the same layer-1 color scan and n-th element pick as initialize, returning 0 when
        // no qualifying color exists.
        tmpIntSet.clear();
        PanelMap pm = context.getGameState().getPanelMap();
        final int w = pm.getWidth();
        for (int i = 0; i < w; ++i) {
            final int h = pm.getHeight();
            for (int j = 0; j < h; ++j) {
                if (pm.panelExists(1, i, j)) {
                    int c = pm.getPanelColor(1, i, j);
                    if (c >= 0 && c != PanelMap.ALL_COLORS) {
                        tmpIntSet.add(c);
                    }
                }
            }
        }

        int n = tmpIntSet.size > 0 ? MathUtils.random(1, tmpIntSet.size) : 0;
        IntSet.IntSetIterator ii = tmpIntSet.iterator();
        int i;
        int color = 0;
        for (i = 0; i < n; i++) {
            color = ii.next();
            if (!ii.hasNext) {
                break;
            }
        }

        return color;
    }

    public static void setRandomColor(GameContext context) {
        randomColor = getRandomOneColor(context);
    }

    /**
     * Returns the last stored color, or 0 if setRandomColor has never run.
     */
    public static int getRandomColor() {
        return randomColor;
    }

    /*
	 * 内部クラス
	 */
    private class FxTongue {
        /**
         * Tongue lifecycle: begin sets isBegin, isHit is set after both reach animations finish,
         * and isFinish is set after the hit animation finishes.
         */
        private boolean isBegin, isHit, isFinish;
        private boolean reachSePlayed, outSePlayed;
        /**
         * thunder0 is the beam stretched from the chameleon to the target, thunder1 is the ball
         * travelling along it, and thunder2 plays at the target after the hit.
         */
        private SpineDrawer thunder0, thunder1, thunder2;
        private int panelX = 0, panelY = 0;
        private float angle;
        private float objPosX, objPosY;

        /**
         * Beam length used when the bounding box has fewer than four floats.
         */
        private static final float FxThunderLegthDummy = 684;
        private float fxThunderLength;

        public void initialize(int panelX, int panelY, int pointX, int pointY) {
            this.isBegin = false;
            this.isHit = false;
            this.isFinish = false;
            this.reachSePlayed = false;
            this.outSePlayed = false;
            angle = 0;

            this.panelX = panelX;
            this.panelY = panelY;
            this.objPosX = pointX;
            this.objPosY = pointY;

            SpineData sd = context.getSpineData();
            thunder0 = new SpineDrawer(sd.getFxChameleonThunder0());
            thunder1 = new SpineDrawer(sd.getFxChameleonThunder1());
            thunder2 = new SpineDrawer(sd.getFxChameleonThunder2());

            // The beam length is the absolute difference of the first two vertex y values, so y
            // values of 342 and -342 give 684.
            Attachment attachment = thunder0.getSpineObject().getSkeleton().getAttachment("boundingbox", "boundingbox");
            if (attachment != null) {
                BoundingBoxAttachment boundingBoxAttachment = (BoundingBoxAttachment) attachment;
                float[] vertices = boundingBoxAttachment.getVertices();
                if (vertices.length >= 4) {
                    fxThunderLength = vertices[1] - vertices[3];
                    if (fxThunderLength < 0) {
                        fxThunderLength = vertices[3] - vertices[1];
                    }
                } else {
                    fxThunderLength = FxThunderLegthDummy;
                }
            }

            final float dist = Vector2.dst(chameleonPosX, chameleonPosY, this.objPosX, this.objPosY);

            // The beam is scaled so its length spans the distance; a distance of 342 against a
            // length of 684 gives a scale of 0.5 on both axes.
            thunder0.setScale(dist / fxThunderLength, dist / fxThunderLength);
            // Angle in degrees from the chameleon to the target, so a target directly above gives
            // 90.
            angle = (float) Math.toDegrees(Math.atan2(this.objPosY - chameleonPosY, this.objPosX - chameleonPosX));
            thunder0.setAngle(angle);

            thunder0.setPosition(chameleonPosX, chameleonPosY);
            thunder1.setPosition(chameleonPosX, chameleonPosY);
            thunder2.setPosition(this.objPosX, this.objPosY);
        }

        public void begin() {
            this.isBegin = true;
        }

        public void update(float delta) {
            if (!this.isBegin) {
                if (this.isFinish) {
                    return;
                }
            }
            // The reach sound plays once per tongue, on its first update.
            if (!reachSePlayed) {
                reachSePlayed = true;
                SmartSE.get().play(SmartSE.ListSE.APPEAR03);
            }
            if (!isHit) {
                // When both reach animations are done, the ball is snapped onto the target and the
                // panel on layer 1 is hit indirectly; the hit animation then runs on later frames.
                if (thunder0.isFinish() && thunder1.isFinish()) {
                    isHit = true;

                    thunder1.setPosition(objPosX, objPosY);
                    GameSceneHittable.hitPanel(pm, context.getGameState(), hittableScene,
                            panelX, panelY, 1, HitType.INDIRECT, null, true, false, false, 1, false, false);

                    SmartSE.get().play(SmartSE.ListSE.CHANGE2);
                } else {
                    thunder0.update(delta);
                    thunder1.update(delta);
                    // thunder0's own timer drives the ball, so a timer of 0.15 gives a rate of 0.5
                    // and places the ball halfway to the target.
                    final float timer = thunder0.getTimer();
                    final float rate = Math.min(1f, timer / ReachBallLightningTime);
                    thunder1.setPosition(MathUtils.lerp(chameleonPosX, objPosX, rate),
                            MathUtils.lerp(chameleonPosY, objPosY, rate));
                }
            } else {
                // isFinish is set on the first update after thunder2 has ended; until then
                // thunder2 keeps advancing.
                if (thunder2.isFinish()) {
                    isFinish = true;
                } else {
                    thunder2.update(delta);
                }
            }
        }

        public void draw(PolygonSpriteBatch batch) {
            // Nothing is drawn before the tongue starts or after it finishes; in between, the
            // reach pair and the hit animation are mutually exclusive.
            if (!this.isBegin || this.isFinish) {
                return;
            }
            if (!isHit) {
                thunder0.draw(batch);
                thunder1.draw(batch);
            } else {
                thunder2.draw(batch);
            }
        }
    }
}
