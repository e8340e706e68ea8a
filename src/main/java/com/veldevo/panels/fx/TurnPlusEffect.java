/*
 * Plays a turn-plus Spine animation five times in a row. Each pass starts with turnPlus(), which
 * plays a sound and calls subMovesNum(1, true) on the game's MovesNumComponent. initialize
 * positions the animation and runs the first pass. animate counts finished passes and replays
 * until TURN_PLUS_NUM is reached, then switches to FINISH, where each later animate call asks the
 * effect manager to stop effects of this class. draw renders only during TRUN_PLUS.
 */
package com.veldevo.panels.fx;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.spine.SpineDrawer;

/**
 * ターンプラスのエフェクトを描画するクラス。
 *
 */
public class TurnPlusEffect implements Effect {

    static final private float FRAME_LENGTH = 0.0333f; // １フレームの時間

    // ターン増加の回数
    private final int TURN_PLUS_NUM = 5;
    /**
     * About ten frames at FRAME_LENGTH (0.333 / 0.0333 = 10).
     */
    static final private float TURN_PLUS_TIME = 0.333f;

    private boolean finished; //　完了
    /**
     * Each constant returns its own duration from getEffectTime: TURN_PLUS_TIME for TRUN_PLUS and
     * 0 for FINISH.
     */
    private enum Stage {
        TRUN_PLUS // ターンプラス実行
                {
                    public float getEffectTime() {
                        return TURN_PLUS_TIME;
                    }
                },
        FINISH {
            public float getEffectTime() {
                return 0;
            }
        },;

        abstract public float getEffectTime();
    };

    private GameContext context;
    private GameState gameState;

    /** ターンプラス画像 */
    SpineDrawer fxTurnPlus;
    /** 経過時間 */
    float timer;
    /** ターンプラスアニメーション開始秒数 */
    float turnAnimationStartTime;
    /** 現在のステージ */
    Stage stage;
    /** ターンプラス回数 */
    int turnPlusCount;
    /** ターンプラス終了秒数 */
    float turnPlusTime;

    public TurnPlusEffect() {
    }

    public void initialize(GameContext context, GameState gameState) {
        this.gameState = gameState;
        this.context = context;

        fxTurnPlus = new SpineDrawer(context.getSpineData().getFxTurnPlus());
        fxTurnPlus.setPosition(360, 130);

        turnPlusCount = 0;
        // タイマー初期化
        turnPlusTime = 0;
        turnAnimationStartTime = 0;
        finished = false;
        stage = Stage.TRUN_PLUS;
        // The first pass happens here, so animate only has to start passes two to five.
        turnPlus();
    }

    @Override
    public void animate(float delta) {
        // 秒数加算
        timer += delta;

        switch (stage) {
        case TRUN_PLUS:
            fxTurnPlus.update(delta);

            // Trace: the initial pass leaves the count at 0. Finishes raise it to 1 through 4,
            // each replaying with another turnPlus, and the fifth finish makes it 5 and ends the
            // loop, so turnPlus runs exactly TURN_PLUS_NUM times.
            if (fxTurnPlus.isFinish()) {
                turnPlusCount++;
                if (turnPlusCount < TURN_PLUS_NUM) {
                    turnPlus();
                    fxTurnPlus.replay();
                } else {
                    stage = Stage.FINISH;
                }
            }
            break;
        case FINISH:
            // Called on every frame spent in FINISH, since nothing here leaves that stage.
            context.getGameState().getEffectManager().stopEffect(TurnPlusEffect.class);
            break;
        }
    }

    @Override
    public void draw() {
        switch (stage) {
        case TRUN_PLUS:
            fxTurnPlus.draw(context.getBatch());
            break;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * ターンが増えるエフェクトの処理
     */
    private void turnPlus() {

        // ターンプラス処理開始
        turnPlusTime = timer + TURN_PLUS_TIME;
        // Both stamps come from timer, which counts up from the object's creation, e.g. a pass
        // starting at 1.2 s gets an end time of 1.533 s.
        turnAnimationStartTime = timer;
        // Every pass, including the one from initialize, plays ITEM_CLEAR and then calls
        // subMovesNum with 1 and true.
        SmartSE.get().play(SmartSE.ListSE.ITEM_CLEAR);

        // ターンプラス
        gameState.getGameParts().getComponent(MovesNumComponent.class).subMovesNum(1, true);
    }

}
