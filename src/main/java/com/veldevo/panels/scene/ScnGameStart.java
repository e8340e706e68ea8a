/*
 * Plays the game start effect with input disabled (except in debug mode), then resets the continue
 * count and the game logs. Each frame it keeps the board and effects animating. When update finds
 * the effect has stopped, it places boost items (unless a tutorial command is active) and jumps to
 * ScnGameGoals.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.GameStartEffect;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.tutorial.TutorialManager;

/**
 * ゲーム開始演出シーン。開始演出を再生し完了後にScnGameGoalsへ遷移する。
 * ContinueNumのリセットとGameLogsの初期化もここで行う。
 */
public class ScnGameStart extends GameScene {

  public ScnGameStart(final GameState gameState, final GameContext context) {
    super(gameState, context);
  }

  @Override
  public void onStart() {

    final GameContext context = getGameContext();
    final GameState gameState = getGameState();
    final EffectManager effectManager = gameState.getEffectManager();

    if (!context.getGameSettings().isDebugMode()) {
      context.enableInputProcessor(false);
    }
    // The header stays touchable even while board input is disabled for the start effect.
    context.getGameHeaderUI().setTouchable(true);

    final GameStartEffect gameStartEffect = effectManager.getEffect(GameStartEffect.class);
    gameStartEffect.initialize(getGameContext());
    effectManager.playEffect(gameStartEffect);

    // The log list restarts here, so the MULLIGAN check in ScnGamePlay counts logs from the start
    // of this game.
    gameState.resetContinueNum();
    gameState.getGameLogs().reset();
  }

  @Override
  public void update() {

    final GameContext context = getGameContext();
    final GameState gameState = getGameState();
    final GameParts gameParts = getGameParts();
    final PanelMap panelMap = getPanelMap();
    final EffectManager effectManager = gameState.getEffectManager();

    panelMap.update();
    effectManager.animate(context.getDelta());

    // The check comes after animate, so the jump happens in the same frame the effect finishes.
    if (!effectManager.isPlaying(GameStartEffect.class)) {
      TutorialManager tutorialManager = gameParts.getTutorialManager();
      if (tutorialManager == null || tutorialManager.getCurrentCommand() == null) {
        // チュートリアルがある場合はブーストアイテムを配置しない
        gameState.setBoostItemToPanelMap();
      }
      jumpToScene(new ScnGameGoals(gameState, context));
    }
  }

  @Override
  public void draw() {

    drawBgFrame();

    getPanelMap().draw(getGameState());

    getGameParts().draw(getGameContext(), getGameState());

    getGameContext().getGameHeaderUI().draw(getGameContext());

    getGameState().getEffectManager().draw();
  }
}
