/*
 * Runs the main play loop, where the player drags across panels to fold them or taps to spend a
 * pending turning item. Each frame, update advances the fold timer, updates game parts, handles
 * input, updates the panel map and animates effects. processInput picks the next scene:
 * ScnFolding, ScnFoldAnimation, ScnShuffle, ScnClearSinglePanel or ScnSwapPanels. The path
 * tracker, fold direction list and turning-item selection are kept in the shared GameState and
 * GameParts, so they carry over between these scenes. draw renders the board with the selection
 * highlight and path trail above it.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.TouchState;
import com.veldevo.panels.ai.FeaturesPlayer;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.PanelFoldEffect;
import com.veldevo.panels.fx.SelectWaitTurningItemEffect;
import com.veldevo.panels.gamestate.GameLogs;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.gamestate.component.BuyItemListener;
import com.veldevo.panels.gamestate.component.TItemSelectComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.gamestate.component.TornadoComponent;
import com.veldevo.panels.gamestate.component.TurningItemButton;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.sound.SmartSE;
import com.veldevo.panels.tutorial.TutorialManager;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.information.GameHeaderUI;

/**
 * タイル入力して折り畳み移動を繰り返す基本プレイシーン。
 *
 * <p>ポインタ入力をPathTracker経由で連鎖折り検出し、
 * MagicHandやFreeChange等のターンアイテム使用時には
 * 対応するシーン（ScnClearSinglePanel/ScnSwapPanels）へ遷移する。
 *
 * <p>{@code createLog = true}で生成した場合はシーン開始時にパネルマップのログを追加する。
 *
 * @see PathTracker
 * @see GameScene
 */
public class ScnGamePlay extends GameScene {

  /**
   * When true, onStart appends a panel map entry to the game logs; the two-argument constructor
   * leaves it false.
   */
  private boolean createLog = false;

  public ScnGamePlay(final GameState gameState, final GameContext context,
                     final boolean createLog) {
    super(gameState, context);
    this.createLog = createLog;
    // App-open ads are turned off through the platform layer as soon as a play scene is built.
    PlatformFactory.get().setAppOpenAdEnabled(false);
  }

  public ScnGamePlay(final GameState gameState, final GameContext context) {
    this(gameState, context, false);
  }

  @Override
  public void onStart() {

    final GameContext context = getGameContext();
    final GameState gameState = getGameState();
    final GameHeaderUI headerUI = context.getGameHeaderUI();
    final GameLogs gameLogs = gameState.getGameLogs();

    // Input and header touches are enabled here because several exits from this scene disable the
    // input processor before jumping.
    context.enableInputProcessor(true);
    headerUI.setTouchable(true);
    if (createLog) {
      gameState.getGameLogs().addPanelMapLog();
    }

    // The MULLIGAN button is refreshed after any log was added above, so its state follows the
    // current log count.
    updateTurningItemView(context);
  }

  @Override
  public void update() {

    final GameState gameState = getGameState();
    final EffectManager effectManager = gameState.getEffectManager();

    if (isWaitGotoWorldMap()) {
      return;
    }

    if (effectManager.isPlaying(PanelFoldEffect.class)) {
      effectManager.stopEffect(PanelFoldEffect.class);
    }

    // Fold timing only runs while fold directions are queued. Once the timer reaches the time
    // ScnFolding gives for the current animation count, the timer resets and the count moves on
    // one step.
    if (getGameState().getFoldDirectionList().size != 0) {
      final float time = ScnFolding.getFoldTime(getGameState().getFoldAnimationCount());
      if (getGameState().getFoldTimer() >= time) {
        if (getGameState().getFoldAnimationCount() <= -1) {
          BsLog.logi("ScnGamePlay","panel not Exists");
        }
        gameState.setFoldTimer(0);
        gameState.incrementFoldAnimationCount();
      }
      // The timer only grows while the count is between 0 and the list size minus one. After the
      // last queued direction (for example a count of 3 with 3 directions) it is no longer
      // advanced here.
      if (gameState.getTopFoldDirection() != null) {
        if (getGameState().getFoldDirectionList().size != 0
            && getGameState().getFoldAnimationCount() >= 0
            && gameState.getFoldAnimationCount()
               < getGameState().getFoldDirectionList().size) {
          gameState.setFoldTimer(gameState.getFoldTimer()
                                 + getGameContext().getDelta());
        }
      }
    }

    // Game parts are updated before input, so components such as the turning-item selector and the
    // tornado reflect this frame when processInput reads them.
    getGameParts().update(getGameContext(), getGameState());

    processInput();
    getPanelMap().update();

    effectManager.animate(getGameContext().getDelta());

    // Holding the F key builds a FeaturesPlayer, which generates and scores candidate moves on the
    // current panel map. Each candidate is logged with its value when logging is enabled; the game
    // itself is not changed.
    if (Gdx.input.isKeyPressed(Input.Keys.F)) {
      final FeaturesPlayer ai = new FeaturesPlayer(getGameContext());

      ai.generateMoves(getGameState().getPanelMap(), ai.getCandidates());
      ai.evaluateMoves(getGameState().getPanelMap(), getGameState(), ai.getCandidates(),
          ai.getMoveValues());

      for (int i = 0; i < ai.getCandidates().size(); i++) {
        if (BsLog.isEnable()) BsLog.logi("ScnGamePlay", "" + ai.getCandidates().get(i));
        if (BsLog.isEnable()) BsLog.logi("ScnGamePlay", " -> ");
        if (BsLog.isEnable()) BsLog.logi("ScnGamePlay", "" + ai.getMoveValues().get(i));
      }

    }
  }

  /**
   * If the scene pauses while a path tracker is active but has no last node yet, the tracker is
   * destroyed. A tracker that already has a last node is kept.
   */
  @Override
  public void pause() {

    if (getPathTracker().isEnable()) {
      if (getPathTracker().getLastNode() == null) {
        getGameState().destroyPathTracker(getGameContext());
      }
    }
  }

  /**
   * Handles one frame of touch input in three exclusive cases. A release on a panel while a
   * turning item is pending spends the item. A new touch can start a path. An active path is
   * advanced and may start a fold. The tornado shuffle check at the end runs unless the
   * turning-item case returned early.
   */
  protected void processInput() {
    final GameContext context = getGameContext();
    final PathTracker pathTracker = getPathTracker();
    final GameState gameState = getGameState();
    final GameParts gameParts = gameState.getGameParts();
    final TouchState touchState = context.getTouchState();
    final PanelMap panelMap = getPanelMap();

    final int touchX = touchState.getTouchX();
    final int touchY = touchState.getTouchY();

    // Screen coordinates become panel cells. Each branch checks the result against 0 and against
    // the map width and height before indexing the panels.
    int cx = panelMap.pointToPanelX(touchX);
    int cy = panelMap.pointToPanelY(touchY);

    // ターンアイテム選択
    TItemSelectComponent selectComponent = gameParts.getComponent(TItemSelectComponent.class);

    // Only a release on a layer-1 PANEL or BOOST cell spends the pending item. Returning right
    // after keeps the same touch from also starting a path.
    if (touchState.isJustReleased()
      && (cx >= 0 && cy >= 0) && (cx < panelMap.getWidth() && cy < panelMap.getHeight())
      && selectComponent != null && selectComponent.getNextTItem() != null) {

      if (panelMap.is(1, cx, cy, PanelType.PANEL) ||
          panelMap.is(1, cx, cy, PanelType.BOOST)) {

          controlTItems(selectComponent, cx, cy);
          return;

      }
    }

    // A path starts when no tracker is active and the touch lands on a layer-1 PANEL or BOOST
    // cell. While paused, the tracker is still created, but with no tap animation and no swipe
    // sound.
    if (!pathTracker.isEnable() && (touchState.isJustTouched() || touchState.isTouching())) {
      if ((       cx >= 0 && cy >= 0)
       && (cx < panelMap.getWidth() && cy < panelMap.getHeight())) {

        if (panelMap.is(1, cx, cy, PanelType.PANEL) ||
            panelMap.is(1, cx, cy, PanelType.BOOST)) {

          gameState.createPathTracker(getGameContext());

          if (gameState.isPause()) {
            panelMap.getPanels()[1][cx][cy].setIsTapAnimation(false);
          } else {
            SmartSE.get().play(SmartSE.ListSE.SWIPE01);
            panelMap.getPanels()[1][cx][cy].setIsTapAnimation(true);
          }

        }
      }
    } else if (pathTracker.isEnable()) {


      // While a turning item is pending, an active path is left as it is and not advanced.
      if (selectComponent != null && selectComponent.getNextTItem() != null) {
        // nop (以降のパネル制御を行わない)
      } else {
        pathTracker.update(gameState);

        // A non-null first fold means the path has become a fold. The first cell's tap animation
        // is stopped if that panel still exists.
        final PathTracker.FoldDirection firstFold = pathTracker.nextFold();
        if (firstFold != null) {
          // 最初のパネルのタップアニメーションを止める
          if (pathTracker.getPath().size != 0) {
            cx = pathTracker.getPath().get(0).getX();
            cy = pathTracker.getPath().get(0).getY();

            if (cx >= 0 && cy >= 0 && cx < panelMap.getWidth() && cy < panelMap.getHeight()) {
              if (panelMap.panelExists(1, cx, cy)) {
                panelMap.getPanels()[1][cx][cy].setIsTapAnimation(false);
              }
            }

          }

          // A fold on a single-cell path does not leave the scene; only paths of two or more cells
          // go to ScnFolding, together with the path length.
          if (pathTracker.getPath().size > 1) {
            jumpToScene(new ScnFolding(gameState, context, firstFold, pathTracker.getPath().size));
          }
        } else if (pathTracker.isCompleted()) {
          final PathTracker.PathNode lastNode = pathTracker.getLastNode();
          if (lastNode != null) {

            final TutorialManager tutorialManager = getGameParts().getTutorialManager();
            boolean isTutorial = tutorialManager != null && tutorialManager.getCurrentCommand() != null;

            if (!isTutorial && pathTracker.getPath().size <= 1) {
              gameState.destroyPathTracker(context);
            } else {

              // Outside a tutorial the not-moves flag is cleared before folding. Input stays
              // disabled until a later scene enables it, as onStart here does.
              if (!isTutorial) {
                gameState.setIsNotMoves(false);
              }

              context.enableInputProcessor(false);
              // 折り先パネルのタップアニメーションを止める
              for (final GameState.FoldDirectionPanel directionPanel : gameState.getFoldDirectionList()) {
                directionPanel.getNextPanel().setIsTapAnimation(false);
              }

              // The fold animation is driven from the last node of the completed path; a completed
              // path with no last node is discarded instead.
              jumpToScene(new ScnFoldAnimation(gameState, context, lastNode));
            }

          } else {
            gameState.destroyPathTracker(context);
          }
        }

      }
    }

    // トルネードによるシャッフル
    final TornadoComponent component = gameParts.getComponent(TornadoComponent.class);
    // Clearing the shuffle flag before jumping makes each tornado request start ScnShuffle once.
    // After the stage is cleared no shuffle starts, and the flag stays set.
    if (component != null) {
      if (component.isShuffle() && !gameState.isStageCleared()) {
        component.setShuffle(false);

        context.enableInputProcessor(false);
        jumpToScene(new ScnShuffle(gameState, context));
      }
    }
  }


  // ターンアイテムを使用した場合はtrueを返す
  private boolean controlTItems(final TItemSelectComponent component, final int cx, final int cy) {

    // The listeners reach the scene through this local. The scene jump and sound happen only
    // inside onSuccess.
    ScnGamePlay gameScene = this;

    switch (component.getNextTItem()) {

      case MAGIC_HAND:

        component.useTurningItem(new BuyItemListener() {
          @Override
          public void onSuccess(final TurningItem t) {

              gameScene.getGameContext().enableInputProcessor(false);
              gameScene.jumpToScene(new ScnClearSinglePanel(gameScene.getGameState(), gameScene.getGameContext(), cx, cy));
              SmartSE.get().play(SmartSE.ListSE.GRABBER);

          }
        });

        return true;

      case FREE_CHANGE:

        // 最初のパネルが選択されていない場合
        if (component.getSelectedTItemX() == -1) {
          component.setSelectedTItemX(cx);
          component.setSelectedTItemY(cy);

          final EffectManager effectManager = getGameState().getEffectManager();
          final SelectWaitTurningItemEffect waitTIEffect = effectManager.getEffect(SelectWaitTurningItemEffect.class);
          waitTIEffect.initialize(getGameContext(), getPanelMap().panelToPointX(cx), getPanelMap().panelToPointY(cy),
              component.getNextTItem());
          effectManager.playEffect(waitTIEffect);
        } else {
          // Tapping the already selected cell again does nothing and keeps the selection.
          if (cx != component.getSelectedTItemX() || cy != component.getSelectedTItemY()) {

            component.useTurningItem(new BuyItemListener(){
              @Override
              public void onSuccess(final TurningItem t) {

                gameScene.getGameContext().enableInputProcessor(false);
                gameScene.jumpToScene(
                        new ScnSwapPanels(gameScene.getGameState(), gameScene.getGameContext(),
                                cx, cy,
                                component.getSelectedTItemX(), component.getSelectedTItemY(),
                                component.getNextTItem()));
                SmartSE.get().play(SmartSE.ListSE.CHANGE2);

              }
            });

            return true;
          }
        }
        break;

      default:
        break;
    }

    return false;
  }

  /**
   * Draws the background, board, selected-cell highlight (a white square at alpha 100 of 255),
   * game parts, header, path trail, effects and circular bonus, in that order.
   */
  @Override
  public void draw() {

    final GameContext context = getGameContext();
    final GameState gameState = getGameState();
    final GameParts gameParts = getGameParts();
    final PanelMap panelMap = getPanelMap();

    drawBgFrame();

    panelMap.draw(gameState);

    // 選択中パネルのハイライト
    final TItemSelectComponent selectComponent = gameParts.getComponent(TItemSelectComponent.class);
    if (selectComponent != null) {
      if (selectComponent.getSelectedTItemX() != -1) {
        SmartDrawer.drawRect(context,
                             panelMap.panelToPointX(selectComponent.getSelectedTItemX()),
                             panelMap.panelToPointY(selectComponent.getSelectedTItemY()), panelMap.getPanelSize(),
                             panelMap.getPanelSize(), 255, 255, 255, 100);
      }
    }

    gameParts.draw(context, gameState);

    context.getGameHeaderUI().draw(context);

    // パスのトレイル
    final PathTracker pathTracker = getPathTracker();
    if (pathTracker.isEnable()) {
      pathTracker.draw(gameState, context);
    }

    gameState.getEffectManager().draw();

    panelMap.drawCircularBonus(gameState);
  }


  /**
   * ゲームログの状態に応じてMULLIGANボタンの表示とタッチ可否を更新する。
   */
  private void updateTurningItemView(final GameContext context) {
    final GameState gameState = context.getGameState();
    final GameHeaderUI gameHeaderUI = context.getGameHeaderUI();
    final GameLogs gameLogs = gameState.getGameLogs();

    // Only applies when the stage has a TimeLeftComponent whose limit is null; otherwise the
    // button is left as it is.
    final TimeLeftComponent timeLeftComponent = gameState.getGameParts().getComponent(TimeLeftComponent.class);

    // タイマー制限がない場合
    if (timeLeftComponent != null
            && timeLeftComponent.getLimit() == null) {

      TurningItemButton turningItemButton = gameHeaderUI.getTurningItemButton(TurningItem.MULLIGAN);

      if (turningItemButton != null) {
        RelativeLayoutActor rActor = turningItemButton.getButton();

        if (rActor != null) {
          if (turningItemButton.isUsableItem()) {
            // For example, two logs whose latest is not a shuffle enable the button. A single log,
            // or a shuffle as the latest log, grays it out.
            if (gameLogs.size() > 1 && !gameLogs.isLastGameLogShuffle()) {
              // 戻せるログがあるので使用可能に
              rActor.setTouchable(true);
              rActor.setDrawable(ResourceNames.IMG_ID_IMAGE_REVERSE_TIMER);
            } else {
              // 戻せるログがないので使用不可に
              rActor.setTouchable(false);
              rActor.setDrawable(ResourceNames.IMG_ID_IMAGE_REVERSE_TIMER_GRAY);
            }
          } else {
            // アイテムが使用できない場合
            rActor.setDrawable(ResourceNames.IMG_ID_IMAGE_GAME_GRAY);
            rActor.setTouchable(false);
          }
        }
      }

    }
  }





}
