/*
 * Handles a board with no usable move: it shuffles the panels once, then moves to ScnRefillPieces
 * after the shuffle effect. On stages with a move or time limit, shuffles are counted in a static
 * counter shared by every instance until resetShuffleNum is called. On those stages the game ends
 * instead when the count reaches the limit or isTedumariGameOver finds no possible match. A
 * move-limited stage with no moves left also ends. Stages with neither limit always shuffle and
 * never count.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.fx.ShuffleEffect;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.user.UserManager;

/**
 * ステージが手詰まりになった時に遷移するシーン。
 *
 * <h3>処理の流れ</h3>
 * <ol>
 *   <li>PanelMapをシャッフルする</li>
 *   <li>制限付きステージではシャッフルは最大{@link #ShuffleLimit}回まで</li>
 *   <li>ShuffleEffectの終了後に{@link ScnRefillPieces}へ遷移してピースを再補充する</li>
 * </ol>
 *
 * シャッフル回数が上限に達したか、盤面で消せる組み合わせがない場合は
 * {@link ScnGameOver}へ遷移する。
 *
 * @see ScnRefillPieces
 * @see ShuffleEffect
 */
public final class ScnGameTedumari extends GameScene {

  /**
   * Counted shuffles allowed; with 7 already done, the next dead end ends the game.
   */
  private static final int ShuffleLimit = 7;
  /**
   * Static, so the count persists across scene instances and games until resetShuffleNum is
   * called.
   */
  private static int shuffleNum = 0;

  /**
   * Per instance, so the board is shuffled at most once per scene; later frames only wait for the
   * effect.
   */
  boolean fxPlayed = false;

  public ScnGameTedumari(final GameState gameState, final GameContext context) {
    super(gameState, context);
  }

  @Override
  public void update() {

    final GameContext context = getGameContext();
    final GameState gameState = getGameState();
    final GameParts gameParts = getGameParts();

    getPanelMap().update();


    getGameState().getEffectManager().animate(getGameContext().getDelta());

    if (!fxPlayed) {
      final MovesNumComponent movesNumComponent = gameParts.getComponent(MovesNumComponent.class);
      final TimeLeftComponent timeLeftComponent = gameParts.getComponent(TimeLeftComponent.class);

      // QUESTION stages count as tutorial here. This only changes the flag passed to ScnGameOver
      // when moves run out.
      boolean isTutorial =  UserManager.get().getPlayingStage() != null && UserManager.get().getPlayingStage().getType() == StageType.QUESTION.ordinal();

      // 手数制限式ステージの場合
      if (movesNumComponent != null && movesNumComponent.getLimit() != null) {
        if (movesNumComponent.getMovesLeft() == 0) {
          if (isTutorial) {
            jumpToScene(new ScnGameOver(gameState, context, true));
          } else {
            jumpToScene(new ScnGameOver(gameState, context, false));
          }
          return;
        } else {
          // The shuffle limit is checked before the board scan; either condition ends the game.
          if (shuffleNum >= ShuffleLimit || isTedumariGameOver()) {
            jumpToScene(new ScnGameOver(gameState, context, true));
            return;
          }

          getPanelMap().shufflePanels();
          shuffleNum++;
          fxPlayed = true;

        }

        // タイマー制限式ステージの場合
      } else if (timeLeftComponent != null && timeLeftComponent.getLimit() != null) {
        if (shuffleNum >= ShuffleLimit || isTedumariGameOver()) {
          jumpToScene(new ScnGameOver(gameState, context, true));
          return;
        } else {

          getPanelMap().shufflePanels();
          shuffleNum++;
          fxPlayed = true;
        }

        // 制限なしステージの場合
      } else {
        getPanelMap().shufflePanels();
        fxPlayed = true;
      }
    }

    // Checked every frame, including the one that shuffled. The game-over branches return first,
    // so only one scene jump is made.
    if (!gameState.getEffectManager().isPlaying(ShuffleEffect.class)) {
      jumpToScene(new ScnRefillPieces(gameState, context));
    }
  }

  /**
   * Decides whether the board is a dead end. It scans layer-1 PANEL cells and counts each color in
   * one of three groups: special effect first, else folded (fold count above 1), else plain. Color
   * values must be 0 to 5 to fit the arrays. It also records whether any panel has a PANEL
   * neighbour in one of the four directions. Returns true if no panel touches another panel, or if
   * no color meets any combination below.
   */
  private boolean isTedumariGameOver() {

    final PanelMap map = getPanelMap();
    final int[] plainPlanelColors = new int[]{0,0,0,0,0,0};
    final int[] foldedPlanelColors = new int[]{0,0,0,0,0,0};
    final int[] specialPlanelColors = new int[]{0,0,0,0,0,0};

    boolean match = false;
    boolean isNotMovable = true;

    final int[] jx = new int[]{ 1, 0, -1,  0 };
    final int[] jy = new int[]{ 0, 1,  0, -1 };

    for (int x = 0; x < map.getWidth(); x++) {
      for (int y = 0; y < map.getHeight(); y++) {
        if (map.is(1, x, y, PanelType.PANEL)) {
          if (map.getSpecialEffect(1, x, y) != null) {
            specialPlanelColors[map.getPanelColor(1, x, y)]++;
          } else if (map.getPanelFoldCount(1, x, y) > 1) {
            foldedPlanelColors[map.getPanelColor(1, x, y)]++;
          } else {
            plainPlanelColors[map.getPanelColor(1, x, y)]++;
          }

          for (int i = 0; i < 4; i++) {
            int xx = jx[i] + x;
            int yy = jy[i] + y;

            if (xx >= 0 && xx < map.getWidth() && yy >= 0 && yy < map.getHeight()) {
              if (map.is(1, xx, yy, PanelType.PANEL)) {
                isNotMovable = false;
              }
            }
          }

        }
      }
    }

    for(int i = 0; i < 6; i++) {

      // For example, a color with 2 plain panels and nothing else fails every test. One plain plus
      // 1 folded, or 2 plain plus 1 special, is enough, and 3 plain or 2 folded match on their
      // own.
      if ((plainPlanelColors[i] >= 3
              || foldedPlanelColors[i] >= 2
              || (plainPlanelColors[i] >= 2 && specialPlanelColors[i] >= 1)
              || (plainPlanelColors[i] >= 1 && foldedPlanelColors[i] >= 1)
              || (specialPlanelColors[i] >= 1 && foldedPlanelColors[i] >= 1))) {
        match = true;
        break;
      }
    }

    return isNotMovable || !match;
  }


  @Override
  public void draw() {

    drawBgFrame();

    getPanelMap().draw(getGameState());

    getGameParts().draw(getGameContext(), getGameState());

    getGameContext().getGameHeaderUI().draw(getGameContext());

    getGameState().getEffectManager().draw();
  }

  /**
   * Clears the shared counter, so the shuffle limit starts again from zero.
   */
  public static void resetShuffleNum() {
    shuffleNum = 0;
  }
}
