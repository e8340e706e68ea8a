/*
 * Plays the end-of-stage bonus over the panel board in four stages: a fade-in, a wait, a staggered
 * change of listed panels into special panels, and a fade-out. animate moves the stage machine
 * forward and updates and draws the background motions. draw renders the intro motion, then the
 * panel textures and their aura motions, through the context batch. The wait stage ends only when
 * on5PathBonusFinished supplies the panels and switches to LAST_BONUS. Each panel change started
 * there also grants a move or extra time plus a score bonus, and getBgSpine exposes whichever
 * background motion the current stage plays.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.scene.ScnLastBonus;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LastBonusEffect implements Effect{

    /**
     * Stagger between panel starts in LAST_BONUS: the panel at shuffled index i may start once
     * timer exceeds i times this value, so index 6 starts after timer passes 0.5.
     */
    private static final float PANEL_CHANGE_INTERVAL = 0.08333333f;

    private GameContext context;
    private PanelMap pm;
    private float timer;
    private boolean finished;

    private SpineDrawer fxLastBonusIn;
    private SpineDrawer fxLastBonusFadeIn;
    private SpineDrawer fxLastBonusFading;
    private SpineDrawer fxLastBonusFadeOut;

    private Stage stage = Stage.FADE_IN_LAST_BONUS;
    /**
     * Stays empty until on5PathBonusFinished fills it, so drawPanels draws nothing before then.
     */
    private List<ArrowPanel> transformedPanels = new ArrayList<ArrowPanel>();

    private int centerX, centerY;

    public void initialize(GameContext context) {

        this.context = context;
        pm = context.getGameState().getPanelMap();

        timer = 0;
        finished = false;
        // The product is computed before the division, so with mapX 32, width 8 and panelSize 64
        // this gives 32 + 512 / 2 = 288, the board's pixel center.
        centerX = pm.getMapX() + pm.getWidth() * pm.getPanelSize() / 2;
        centerY = pm.getMapY() + pm.getHeight() * pm.getPanelSize() / 2;

        // モーションの作成
        fxLastBonusIn = new SpineDrawer(context.getSpineData().getFxLastBonusIn());
        fxLastBonusIn.setPosition(centerX, centerY);

        // The three parts of the background bonus motion are fetched by index 0, 1 and 2 and all
        // sit at the board center like the intro motion.
        fxLastBonusFadeIn = new SpineDrawer(context.getSpineData().getFxLastBonus(0));
        fxLastBonusFading = new SpineDrawer(context.getSpineData().getFxLastBonus(1));
        fxLastBonusFadeOut = new SpineDrawer(context.getSpineData().getFxLastBonus(2));

        fxLastBonusFadeIn.setPosition(centerX, centerY);
        fxLastBonusFading.setPosition(centerX, centerY);
        fxLastBonusFadeOut.setPosition(centerX, centerY);
    }

    @Override
    public void animate(float delta) {
        // Shared stage clock, reset to 0 whenever the stage changes so each stage measures from
        // its own start.
        timer += delta;

        switch(stage){
            case FADE_IN_LAST_BONUS:
                // Both the intro and the fade-in motions must have finished before the wait
                // begins; until then both keep advancing.
                if(fxLastBonusIn.isFinish() && fxLastBonusFadeIn.isFinish()){
                    stage = Stage.WAIT_FALL;
                    timer = 0;
                }
                else{
                    fxLastBonusIn.update(delta);
                    fxLastBonusFadeIn.update(delta);
                    // The fade-in background is drawn here with a null batch, while the intro
                    // motion is drawn in draw() with the context batch.
                    fxLastBonusFadeIn.draw(null);
                }
                break;
            // No exit from this stage is coded here; the fading motion loops until
            // on5PathBonusFinished sets LAST_BONUS.
            case WAIT_FALL:

                fxLastBonusFading.update(delta);
                fxLastBonusFading.draw(null);
                break;
            case LAST_BONUS:
                // Counts panels whose change has completed this frame; the stage ends when it
                // equals the list size.
                int doneTransforming = 0;

                fxLastBonusFading.update(delta);
                fxLastBonusFading.draw(null);

                ScoreComponent score = context.getGameState().getGameParts().getComponent(ScoreComponent.class);

                for (int i = 0, size = transformedPanels.size(); i < size; i++) {
                    ArrowPanel a = transformedPanels.get(i);

                    // Updating before the check lets a panel started on the previous frame count
                    // as finished now, because an ArrowPanel finishes on its first update after
                    // starting.
                    a.update(delta);

                    if(a.isTransformingFinished()) {
                        doneTransforming++;
                        continue;
                    }

                    // The index comes from the shuffled list, so with five panels they start at
                    // timer values above 0, 0.083, 0.167, 0.25 and 0.333 in random board order.
                    if(!a.isTransformingStarted() && timer > i * PANEL_CHANGE_INTERVAL){

                        a.changeTextureToSpecialPanel();

                        // MovesNumComponent must be present, because its limit is read before any
                        // null check; TimeLeftComponent is used only when that limit is null.
                        MovesNumComponent moves = context.getGameState().getGameParts().getComponent(MovesNumComponent.class);
                        TimeLeftComponent time = context.getGameState().getGameParts().getComponent(TimeLeftComponent.class);

                        // A move-limited stage gains one move per panel; otherwise the stage is
                        // treated as time-limited and gains 2.0 time.
                        if(moves.getLimit() != null){
                            moves.setMovesNum(moves.getMovesNum()+ 1);
                        }else{
                            time.setTime(time.getTime() + 2.0f);
                            // Within 2.0 of the limit the time snaps to the limit: with limit 60,
                            // 56.5 becomes 58.5, which exceeds 58, so it is set to 60; 55 becomes
                            // 57 and is kept.
                            if(time.getTime() > time.getLimit().getTimeLimit() - 2.0f)
                                time.setTime(time.getLimit().getTimeLimit());
                        }
                        // The score bonus is skipped when the stage has no ScoreComponent.
                        if(score!= null)
                            score.addScore(context.getGameSettings().getMovesLeftBonus());
                    }
                }

                // 全てのパネルの変形が終了
                if(doneTransforming == transformedPanels.size()){
                    // With an empty panel list this is reached on the first LAST_BONUS frame.
                    stage = Stage.FADE_OUT_LAST_BONUS;
                    timer = 0;
                }

                break;

            case FADE_OUT_LAST_BONUS:

                // finished is set but the stage is left unchanged, so later calls land here again
                // without drawing.
                if(fxLastBonusFadeOut.isFinish()){
                    finished = true;
                    break;
                }
                for (int i = 0, size = transformedPanels.size(); i < size; i++) {
                    ArrowPanel a = transformedPanels.get(i);
                    // Only panels already started keep their aura motion advancing during the
                    // fade-out.
                    if(!a.isTransformingStarted())
                        continue;
                    a.update(delta);
                }
                fxLastBonusFadeOut.update(delta);
                fxLastBonusFadeOut.draw(null);
                break;
        }
    }

    @Override
    public void draw() {
        switch(stage){
            case FADE_IN_LAST_BONUS:
                fxLastBonusIn.draw(context.getBatch());
                break;
            // バックグラウンドは別途描画
            case WAIT_FALL:
            case LAST_BONUS:
            case FADE_OUT_LAST_BONUS:
                break;
        }
        // Panels are drawn in every stage, on top of the intro motion when it is shown.
        drawPanels();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    private void drawPanels(){
        // All textures are drawn before any aura, so each aura appears above every panel texture.
        for(AnimationParams a :transformedPanels)
            drawTexture(a);
        for(ArrowPanel a : transformedPanels)
            a.draw();
    }

    private void drawPanelMap(){
        context.getGameState().getPanelMap().draw(context.getGameState());
    }

    /**
     * Resets the stage clock and queues one ArrowPanel per listed cell, placed at the cell's pixel
     * center, with its color, arrow direction and special effect type.
     */
    public void on5PathBonusFinished(ArrayList<ScnLastBonus.PanelToTransform> toTransform){
        timer = 0;
        stage = Stage.LAST_BONUS;
        for (ScnLastBonus.PanelToTransform p : toTransform){
            transformedPanels.add(new ArrowPanel(
                    pm.panelToPointX(p.x) + pm.getPanelSize() /2,
                    pm.panelToPointY(p.y) + pm.getPanelSize() /2,
                    pm.getPanelColor(1, p.x,  p.y),
                    p.effect.getDirection(),
                    p.effect.getType()));
        }
        // Shuffling randomizes which board cell takes which stagger slot in LAST_BONUS.
        Collections.shuffle(transformedPanels);
    }

    /**
     * One panel being changed into a special panel: it holds the texture drawn by drawTexture and
     * its own aura motion, shown once the change finishes.
     */
    private class ArrowPanel extends AnimationParams{

        int color = 0;
        int direction = 0;
        SpecialEffect.EffectType effectType;
        float timer = 0;

        boolean startTransform = false;
        boolean finished = false;

        private SpineDrawer fxLastBonusAura;
        public ArrowPanel(int x, int y, int color, int direction, SpecialEffect.EffectType effectType) {
            super(x, y, context.getTabletScale(), context.getTabletScale(), 0, 1.00f);
            this.color = color;
            this.direction = direction;
            this.effectType= effectType;
            // Until the change starts, the panel shows the plain face for its color.
            texture = context.getAnimationData().getPanelFaces()[color];

            fxLastBonusAura = new SpineDrawer(context.getSpineData().getFxLastBonusBall());
            fxLastBonusAura.setPosition(x, y);
        }

        public void changeTextureToSpecialPanel(){
            startTransform = true;
            // When the dynamic clear setting is nonzero, CLEAR_AROUND8 reads the special-panel
            // column one past its ordinal; every other case uses the ordinal directly.
            if( GameSettingFacade.get().getDynamicClearFlg() != 0) {
                //一掃するエフェクトの場合は、styleがプラスになる。
                if (effectType == SpecialEffect.EffectType.CLEAR_AROUND8){
                    texture = context.getAnimationData().getSpecialPanels()[color][effectType.ordinal() + 1];
                }else {
                    texture = context.getAnimationData().getSpecialPanels()[color][effectType.ordinal()];
                }
            }
            else {
                texture = context.getAnimationData().getSpecialPanels()[color][effectType.ordinal()];
            }

            // Maps the direction to a clockwise quarter-turn count: 0 gives 0, 1 gives 3, 3 gives
            // 1.
            clockWise = (4 - direction) % 4;

            SmartSE.get().play(SmartSE.ListSE.APPEAR03);
        }
        /**
         * The first update after starting only marks the change finished; the aura motion advances
         * from the next update on.
         */
        public void update(float delta){
            if(startTransform) {
                if(finished)
                    fxLastBonusAura.update(delta);
                else
                    finished = true;
            }
        }

        public int getColor() {
            return color;
        }

        public boolean isTransformingStarted() {
            return startTransform;
        }

        public boolean isTransformingFinished() {
            return finished;
        }

        /**
         * The aura is hidden until the change has finished.
         */
        public void draw() {
            if(finished)
                fxLastBonusAura.draw(context.getBatch());
        }
    }
    public void drawTexture(AnimationParams animation) {
        // A negative alpha or a hidden panel skips drawing entirely.
        if (animation.alpha < 0)
            return;

        if (!animation.visible)
            return;

        SmartDrawer.drawScale(
                context.getBatch(),
                animation.texture,
                Anchor.CENTER,
                (int)animation.pos.x,
                (int)animation.pos.y,
                animation.scale.x,
                animation.scale.y,
                animation.rotation,
                animation.clockWise,
                animation.alpha
        );
    }

    /**
     * Returns the background motion for the current stage; WAIT_FALL and LAST_BONUS share the same
     * looping motion.
     */
    public SpineDrawer getBgSpine(){
        switch(stage){
            case FADE_IN_LAST_BONUS:
                return fxLastBonusFadeIn;
            case WAIT_FALL:
            case LAST_BONUS:
                return fxLastBonusFading;
            case FADE_OUT_LAST_BONUS:
                return fxLastBonusFadeOut;
            default:
                return null;
        }
    }

    /**
     * Stages in the order animate moves through them; each reports a fixed effect time, with
     * WAIT_FALL reporting 0.
     */
    private enum Stage{
        FADE_IN_LAST_BONUS{
            @Override
            public float getEffectTime() {
                return 0.49999997f;
            }
        },
        WAIT_FALL{
            @Override
            public float getEffectTime() {
                return 0;
            }
        },
        LAST_BONUS{
            @Override
            public float getEffectTime() {
                return 2.6666665f;
            }
        },
        FADE_OUT_LAST_BONUS{
            @Override
            public float getEffectTime() {
                return 0.49999997f;
            }
        };
        public abstract float getEffectTime();
    }



}
