/*
 * Animates a panel being pulled into a black hole at one map cell: a spinning hole sprite is
 * scaled over time while the panel slides in from the cell offset by the direction, spinning and
 * shrinking. initialize must run first to supply the context, state, panel, cell and offset, and
 * it resets the timer so an instance can be reused. animate only advances the timer; draw derives
 * every frame's values from it, and isFinished reports completion once the timer reaches
 * EFFECT_TIME.
 */
package com.veldevo.panels.fx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.Transition;
import com.veldevo.panels.gamestate.TransitionManager;

/**
 * ブラックホールエフェクトを実装したクラス。
 */
public class BlackholeEffect implements Effect {
    private static final float EFFECT_TIME = 1.0f;
    static final Transition[] blackholeScales = {
        new Transition(0.0f,  1.26f, 15),
        new Transition(1.26f, 0.0f,  15),
        };
    static final Transition[] blackholeRotations = {
            new Transition(0.0f,  720.0f, 30),
        };
    
    static final Transition[] panelScales = {
        new Transition(1.0f, 0.7f, 15),
        new Transition(0.7f, 0.0f, 15),
        };
    static final Transition[] panelRotations = {
            new Transition(0.0f,  720.0f, 30)
        };

    
   GameContext context;
   GameState state;
   float timer;
   Panel panel;
   // ブラックホールの中心位置
   int x, y;
   // スライドさせる向き
   int dx, dy;

    public void initialize(GameContext c, GameState s, Panel p, int panelX, int panelY, int directionX, int directionY) {
        state = s;
        context = c;
        panel = p;
        x = panelX;
        y = panelY;
        dx = directionX;
        dy = directionY;
        timer = 0.0f;
    }

    @Override
    public void animate(float delta) {
        timer += delta;
    }

    @Override
    public void draw() {
        PanelMap map = state.getPanelMap();

        // Half a panel size is added to reach the cell's center, which matches the CENTER anchor
        // used for both sprites.
        int baseX = map.panelToPointX(x) + map.getPanelSize()/2;
        int baseY = map.panelToPointY(y) + map.getPanelSize()/2;
        
        TextureRegion region;
        region = context.getAnimationData().getBlackholeEffect();

        float scale, rotation;
        scale = TransitionManager.getTransition(blackholeScales, timer);
        rotation = TransitionManager.getTransition(blackholeRotations, timer);
        SmartDrawer.drawScale(context.getBatch(), region, Anchor.CENTER, baseX, baseY, scale, scale, rotation, 0);

        // The hole is drawn first so the panel is drawn over it; a null graphic skips only the
        // panel sprite.
        region = panel.getPanelGraphic(null, x, y, true);
        // s reaches 1 at half of EFFECT_TIME and then stays there; with timer 0.25, s is 0.5.
        float s = Math.min(1, timer / (EFFECT_TIME / 2));
        int destX = map.panelToPointX(x + dx) + map.getPanelSize()/2;
        int destY = map.panelToPointY(y + dy) + map.getPanelSize()/2;
        int panelX, panelY;
        // Interpolates from destX toward baseX, so the panel starts on the offset cell and ends on
        // the hole; at s 0.5 it is halfway between them.
        panelX = (int)Interpolation.linear.apply(destX, baseX, s);
        panelY = (int)Interpolation.linear.apply(destY, baseY, s);
        scale = TransitionManager.getTransition(panelScales, timer);
        rotation = TransitionManager.getTransition(panelRotations, timer);
        if (region != null) {
            SmartDrawer.drawScale(context.getBatch(), region, Anchor.CENTER, panelX, panelY, scale, scale, rotation, 0);
        }
    }

    @Override
    public boolean isFinished() {
        return timer >= EFFECT_TIME;
    }

}
