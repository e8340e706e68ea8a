/*
 * Holds the running stage's goals, limitations, per-class game components and optional tutorial
 * manager. setLevel loads goals, limitations and tutorial from a level, and createComponents must
 * follow to build components from them. Each frame, update drives every component and then checks
 * for stage clear before checking limitations for game over, switching scene on either one. draw
 * renders every component. Components are keyed by class, so at most one of each class exists.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.utils.ObjectMap;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.GameStatisticsComponent;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.ScoreComponent;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.scene.ScnGameOver;
import com.veldevo.panels.scene.ScnStageClear;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.tutorial.Tutorial;
import com.veldevo.panels.tutorial.TutorialManager;
import com.veldevo.panels.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameParts {
    /**
     * Keyed by class; lookups use the exact class, so an instance stored under its runtime class
     * is not found under a parent class.
     */
    private ObjectMap<Class<? extends GameComponent>, GameComponent> components = new ObjectMap<>();
    private List<GameGoal> goals = new ArrayList<>();
    private List<GameLimitation> limitations = new ArrayList<>();
    private Tutorial tutorial;
    private TutorialManager tutorialManager;

    public List<GameGoal> getGoal() {
        return goals;
    }

    public List<GameLimitation> getLimitations() {
        return limitations;
    }

    public void setLevel(GameLevel level) {
        limitations = level.getLimitations();
        goals = level.getGoals();
        // Replaces only the lists and the tutorial; components built earlier stay until
        // createComponents runs again.
        tutorial = level.getTutorial();
    }

    public <T extends GameComponent> T getComponent(Class<T> componentClass) {
        // Unchecked cast; yields null when no component of that class is registered.
        return (T) components.get(componentClass);
    }

    public ObjectMap<Class<? extends GameComponent>, GameComponent> getComponentsHashMap() {
        return components;
    }

    public void createComponents(GameContext context) {
        components.clear();
        for (GameGoal goal : goals) {
            // ゴールは2つ以上ありうる
            GameComponent component = goal.createComponent(context);
            if (component != null) {
                // A later goal or limitation producing the same class overwrites the earlier
                // component.
                components.put(component.getClass(), component);
            }
        }
        for (GameLimitation limiter : limitations) {
            // リミットは2つ以上ありうるかもしれない
            GameComponent component = limiter.createComponent(context);
            if (component != null) {
                components.put(component.getClass(), component);
            }
        }
        // 一度だけのインスタンス
        components.put(GameStatisticsComponent.class, new GameStatisticsComponent(context));
        if (components.get(ScoreComponent.class) == null) {
            components.put(ScoreComponent.class, new ScoreComponent(context, null));
        }
        if (components.get(TimeLeftComponent.class) == null) {
            components.put(TimeLeftComponent.class, new TimeLeftComponent(context, null));
        }
        if (components.get(MovesNumComponent.class) == null) {
            components.put(MovesNumComponent.class, new MovesNumComponent(context, null));
        }
        components.put(TItemSelectComponent.class, new TItemSelectComponent(context));
        components.put(SuggestionsComponent.class, new SuggestionsComponent(context));

        // チュートリアルが存在するときのみ処理
        if (tutorial != null) {
            tutorialManager = new TutorialManager(context, tutorial);
        }
    }

    public TutorialManager getTutorialManager() {
        return tutorialManager;
    }

    public boolean update(GameContext context, GameState state) {

        // While paused, no component updates and no clear or game-over check happens.
        if (state.isPause()) {
            return false;
        }

        Iterator<ObjectMap.Entry<Class<? extends GameComponent>, GameComponent>> iterator = components.entries().iterator();
        // libGDX ObjectMap iterates in hash order, not insertion order.
        while (iterator.hasNext()) {
            ObjectMap.Entry<Class<? extends GameComponent>, GameComponent> entry = iterator.next();
            entry.value.update(context, state);
        }

        // ステージクリア表示中はこれ以上処理しない
        if (state.isStageCleared()) {
            return false;
        }

        // 全てのゴールを達成したか
        if (stageClearReached(state)) {
            SmartSE.get().setJingle(SmartSE.JingleType.JNG04);
            state.setStageCleared(true);
            context.getGameHeaderUI().setTouchable(false);
            context.getSceneManager().jumpTo(new ScnStageClear(state, context, true));
            return true;
        }

        for (int index = 0, size = limitations.size(); index < size; ++index) {
            GameLimitation limit = limitations.get(index);
            // The first violated limitation ends the loop; the rest are not checked.
            if (limit.isViolated(state)) {
                // リミットに引っかかったので終了処理
                if (context.getGameState().getPathTracker().isEnable()) {
                    // While a path is still being traced, it is force-completed and game over is
                    // not entered on this frame; the limitations are checked again on the next
                    // update.
                    context.getGameState().getPathTracker().sudoCompletePath();
                    return false;
                }

                // Question-type stages open the game-over scene with the extra true argument; all
                // other stages use the two-argument form.
                if (UserManager.get().getPlayingStage() != null && UserManager.get().getPlayingStage().getType() == StageType.QUESTION.ordinal()) {
                    context.getSceneManager().jumpTo(new ScnGameOver(state, context, true));
                } else {
                    context.getSceneManager().jumpTo(new ScnGameOver(state, context));
                }

                return true;
            }
        }
        return false;
    }

    public void draw(GameContext context, GameState state) {
        Iterator<ObjectMap.Entry<Class<? extends GameComponent>, GameComponent>> iterator = components.entries().iterator();
        while (iterator.hasNext()) {
            ObjectMap.Entry<Class<? extends GameComponent>, GameComponent> entry = iterator.next();
            entry.value.draw(context, state);
        }
    }

    public boolean stageClearReached(GameState state) {
        boolean val = true;
        // With no goals the stage can never count as cleared.
        if (goals.isEmpty()) {
            val = false;
        }
        // Every goal's isCompleted is called without stopping at the first false; e.g. one goal
        // done and one not done gives false.
        for (int index = 0, size = goals.size(); index < size; ++index) {
            GameGoal goal = goals.get(index);
            if (!goal.isCompleted(state)) {
                val = false;
            }
        }
        return val;
    }

    /**
     * dispose and load act only when a tutorial manager exists.
     */
    public void dispose(GameContext context) {
        if (tutorialManager != null) {
            tutorialManager.dispose(context);
        }
    }

    public void load(GameContext context) {
        if (tutorialManager != null) {
            tutorialManager.load(context);
        }
    }
}
