/*
 * Mutable drawing state for one animated sprite: texture, position, scale, rotation, alpha,
 * quarter-turn setting, anchor and visibility, all held in public fields that callers may change
 * directly. Each constructor fixes position and scale and records the starting position in
 * initPos. draw hands the current values to SmartDrawer through the context's batch.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;

public class AnimationParams {
    public TextureRegion texture = null;
    public Vector2 initPos = new Vector2();
    public Vector2 pos = new Vector2();
    /**
     * Starts at (0,0), but every constructor overwrites it.
     */
    public Vector2 scale = new Vector2();
    public int rotation = 0;
    public float alpha = 1.0f;
    public int clockWise = 0;
    public Anchor anchor = Anchor.CENTER;
    public boolean visible = true;

    public AnimationParams(int x, int y, float scaleX, float scaleY) {
        pos.set(x, y);
        // cpy gives initPos its own vector, so later moves of pos leave the starting point
        // unchanged.
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
    }

    public AnimationParams(int x, int y, float scaleX, float scaleY, int rotation, float alpha){
        pos.set(x, y);
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
        this.rotation = rotation;
        this.alpha = alpha;
    }

    public AnimationParams(int x, int y, float scaleX, float scaleY, int rotation, float alpha, TextureRegion t){
        pos.set(x, y);
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
        this.rotation = rotation;
        this.alpha = alpha;
        texture = t;
    }

    public AnimationParams(TextureRegion t, int x, int y, float scaleX, float scaleY) {
        texture = t;
        pos.set(x, y);
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
    }

    public AnimationParams(TextureRegion t, int x, int y, float scaleX, float scaleY, float alpha) {
        texture = t;
        pos.set(x, y);
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
        this.alpha = alpha;
    }

    public AnimationParams(TextureRegion t, int x, int y, float scaleX, float scaleY, float alpha, Anchor anchor) {
        texture = t;
        pos.set(x, y);
        initPos = pos.cpy();
        scale.set(scaleX, scaleY);
        this.alpha = alpha;
        this.anchor = anchor;
    }

    /**
     * アニメーションパラメータにTextureRegionを後から適用する用
     */
    public void setTexture(TextureRegion region) {
        texture = region;
    }

    /**
     * 時計回りのイメージを表示したい場合，0〜3の4種類設定可能
     * このままイメージを表示する場合は0
     */
    public void setClockWise(int cw) {
        // Values outside 0 to 3, such as 4 or -1, are ignored and the previous setting is kept,
        // not wrapped.
        if(cw < 0 || 3 < cw) return;
        clockWise = cw;
    }

    public void draw(GameContext gc) {
        // Only a negative alpha skips drawing; an alpha of 0 still issues a draw call.
        if(alpha < 0.0f) return;
        if(!visible) return;
        // Position is truncated to int, so 10.9 draws at 10; texture is still null here if a
        // texture-less constructor was used and setTexture was never called.
        SmartDrawer.drawScale(gc.getBatch(), texture, anchor, (int)pos.x, (int)pos.y, scale.x, scale.y, rotation, clockWise, alpha);
    }
}
