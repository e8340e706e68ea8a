/*
 * Holds the state of one stage in a round: the panel map, effects, UI parts, path tracker, logs,
 * fold-animation bookkeeping, boosts, and flags for pause, bonus, tutorial and clearing. The
 * constructor builds the sub-objects in a fixed order, works out the AI features from the map
 * info, clears the shared event registry, and then hands the level to GameParts and the panel map.
 * Most members are plain accessors that other code uses to read and change this state. Only
 * setSuspendPause, setBoostItemToPanelMap, getSoundType and the path tracker create/destroy pair
 * carry logic of their own.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.Features;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.sound.SmartBGM;

import java.util.ArrayList;
import java.util.List;

//現在のゲーム状態を表すクラス
public final class GameState {

    PanelMap panelMap; //パネルマップ

    EffectManager effectManager; //エフェクトマネージャ

    GameParts gameParts; //ゲームパーツ
    boolean isPause; //ゲームポーズ状態

    GameLevel gameLevel; //ゲームレベル

    MapInfo currentMapInfo; //現在のマップ情報
    int background; //背景ID

    StageEntity stageEntity; //ステージエンティティ

    List<SmartBGM.SoundType> soundTypes;

    /**
     * Set in the constructor to whether the level has a MoveLimit limitation; setIsNotMoves can
     * override it later.
     */
    boolean isNotMoves; //手数制限があるかどうか

    PathTracker pathTracker; //パストラッカー

    List<Features> aiFeatures; //AI機能

    boolean isLastBonus = false; //ラストチャンス状態

    boolean isShuffleLastTurn = false; //シャッフルのラストターンかどうか

    /**
     * Filled by addFoldDirectionList and emptied by resetFoldDirectionList; setFoldDirectionList
     * swaps in a new instance, so a reference obtained earlier from getFoldDirectionList no longer
     * sees later additions.
     */
    Array<FoldDirectionPanel> foldDirectionList = new Array<>(); //折り方のリスト
    /**
     * Changed only by the setter and the increment/decrement methods, none of which enforce a
     * lower bound.
     */
    int foldAnimationCount = 0; //折り方のアニメーション数
    float foldTimer = 0f; //折り方のタイマー
    PathTracker.FoldDirection topFoldDirection; //折り方の方向

    boolean isFolding = false; //折り中かどうか

    int continueNum = 0; //コンティニュー回数

    int clearMovesNum = 0; //パズルをクリアするまでに使った手数

    /**
     * Float scale that starts at 1.0 and is changed only through setPanelSize; it is separate from
     * the integer cell size that PanelMap.getPanelSize returns.
     */
    float panelSize = 1.0f;

    private int touchDownPosX = 0;
    private int touchDownPosY = 0;

    private boolean isSkipTutorial = false;

    private int stageBgColor = 0;

    private boolean happyTime = false;

    GameLogs gameLogs; //ゲームのログ情報

    /**
     * Both flags are driven by setSuspendPause; isResumeFrame stays true after a resume until
     * setResumeFrame(false) is called.
     */
    boolean isSuspendPause;  // 一時停止しているかどうか
    boolean isResumeFrame;   // 再開フレームかどうか
    /**
     * Null until setBoosts is called; resetBoosts and setBoostItemToPanelMap clear this same list
     * object in place.
     */
    List<BoostType> boosts;  // ブーストアイテムのリスト

    boolean stageCleared; //ステージをクリアしたかどうか

    public GameState(GameContext context, GameLevel gameLevel, MapInfo mapInfo, int bg, StageEntity stageEntity, List<SmartBGM.SoundType> soundTypes, int stageBgColor) {
        this.stageBgColor = stageBgColor;
        // The panel map is created first because GameLogs takes it as a constructor argument.
        panelMap = new PanelMap(context, stageBgColor);
        effectManager = new EffectManager();
        // GameLogs receives this instance while it is still being built, so any field assigned
        // after this line has its default value if GameLogs reads it at this point.
        gameLogs = new GameLogs(context, this, panelMap);
        gameParts = new GameParts();
        isPause = false;
        this.gameLevel = gameLevel;
        this.currentMapInfo = mapInfo;
        this.background = bg;
        this.stageEntity = stageEntity;
        this.soundTypes = soundTypes;

        // 制限情報から手数制限の有無を算出
        isNotMoves = gameLevel.getLimitation(MoveLimit.class) != null;

        continueNum = 0;

        if (pathTracker == null) {
            pathTracker = new PathTracker(context, this);
        }

        //AI機能を設定
        determineFeatures();

        //イベント管理はステージ毎に完全リセットする
        context.getGameEvents().clear();

        // GameParts gets the level before its components are created, and the panel map loads the
        // level last, once every field above has been set and the event registry has been cleared.
        getGameParts().setLevel(gameLevel);
        getGameParts().createComponents(context);
        getPanelMap().loadLevel(gameLevel);
    }

    /**
     * Reads currentMapInfo, so it must run after that field is set. Features.valueOf throws
     * IllegalArgumentException for a name with no matching constant, so an unknown feature name
     * is skipped. The list keeps the order of getFeatures().
     */
    private void determineFeatures() {
        //AI機能を設定
        aiFeatures = new ArrayList<>();
        // Names must match a constant exactly, case included; for example, a list of three names
        // with one unmatched name yields a two-element feature list.
        for (String featureName : currentMapInfo.getFeatures()) {
            Features enumValue = null;
            try {
                enumValue = Features.valueOf(featureName);
            } catch (IllegalArgumentException e) {
                // 未知の機能名は無視する
            }
            if (enumValue != null) {
                aiFeatures.add(enumValue);
            }
        }
    }

    public PanelMap getPanelMap() {
        return panelMap;
    }

    public GameParts getGameParts() {
        return gameParts;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    /**
     * Resets the tracker before enabling it, and only then notifies listeners, so they see a
     * fresh, enabled tracker.
     */
    public void createPathTracker(GameContext context) {
        pathTracker.initialize();
        pathTracker.setIsEnable(true);
        context.getGameEvents().notifyTrackPathStart(this);
    }

    /**
     * Disables the tracker but does not clear its path; the path is reset only by the next
     * createPathTracker call.
     */
    public void destroyPathTracker(GameContext context) {
        pathTracker.setIsEnable(false);
        context.getGameEvents().notifyTrackPathEnd(this);
    }

    public PathTracker getPathTracker() {
        return pathTracker;
    }

    public GameLevel getGameLevel() {
        return gameLevel;
    }

    public MapInfo getCurrentMapInfo() {
        return currentMapInfo;
    }

    public List<Features> getAIFeatures() {
        return aiFeatures;
    }

    public boolean isStageCleared() {
        return stageCleared;
    }

    public void setStageCleared(boolean stageCleared) {
        this.stageCleared = stageCleared;
    }

    public int getBackground() {
        return background;
    }

    public StageEntity getStageEntity() {
        return stageEntity;
    }

    public List<SmartBGM.SoundType> getSoundTypes() {
        return soundTypes;
    }

    public boolean isNotMoves() {
        return isNotMoves;
    }

    public void setIsNotMoves(boolean isNotMoves) {
        this.isNotMoves = isNotMoves;
    }

    /**
     * Falls back to BGM03 when the list is null or empty; otherwise the index wraps around, e.g.
     * with 3 entries an index of 4 returns entry 1. A negative index gives a negative remainder,
     * and get then throws.
     */
    public SmartBGM.SoundType getSoundType(int index) {
        if (soundTypes == null || soundTypes.isEmpty()) {
            return SmartBGM.SoundType.BGM03; // デフォルトのサウンドタイプを返す
        }
        return soundTypes.get(index % soundTypes.size());
    }

    public void dispose(GameContext context) {
        getGameParts().dispose(context);
    }

    /**
     * Draws the curvy background only after the parts have loaded.
     */
    public void load(GameContext context) {
        getGameParts().load(context);
        getPanelMap().drawCurvyBg();
    }

    /**
     * Buttons accept touches unless the tracker is enabled and its path holds a panel.
     */
    public boolean isTouchableButton() {
        if (pathTracker.isEnable()) {
            return pathTracker.getPath().size == 0;
        } else {
            return true;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * Pausing takes effect only if the game is not already paused, so a manual pause is never
     * marked as a suspend. Unpausing acts only on a suspend pause, so a manual pause survives.
     * Trace: unpaused, then true → paused with isSuspendPause set; then false → unpaused with
     * isResumeFrame true. If setPause(true) came first, both calls do nothing.
     */
    public void setSuspendPause(boolean isPause) {
        if (isPause) {
            if (!this.isPause) {
                isSuspendPause = true;
                this.isPause = isPause;
                isResumeFrame = false;
            }
        } else {
            if (isSuspendPause) {
                isSuspendPause = false;
                this.isPause = isPause;
                isResumeFrame = true;
            }
        }
    }

    public boolean isResumeFrame() {
        return isResumeFrame;
    }

    public void setResumeFrame(boolean isResumeFrame) {
        this.isResumeFrame = isResumeFrame;
    }

    public void setBoosts(List<BoostType> boosts) {
        this.boosts = boosts;
    }

    public List<BoostType> getBoosts() {
        return boosts;
    }

    /**
     * Requires setBoosts to have been called with a non-null list. Clearing happens in place, so
     * the list the caller passed to setBoosts also ends up empty.
     */
    public void resetBoosts() {
        boosts.clear();
    }

    /**
     * Applies each boost to the panel map in list order and then empties the list, so a second
     * call adds nothing until setBoosts supplies new items.
     */
    public void setBoostItemToPanelMap() {
        List<BoostType> boosts = getBoosts();
        if (boosts != null && !boosts.isEmpty()) {
            for (BoostType boost : boosts) {
                getPanelMap().setBoostItem(boost);
            }
            resetBoosts();
        }
    }

    public void resetContinueNum() {
        continueNum = 0;
    }

    public void addContinueNum() {
        continueNum += 1;
    }

    public int getContinueNum() {
        return continueNum;
    }

    /**
     * Inner (non-static) class, so each instance keeps a reference to its GameState; it records
     * one fold step as a direction plus the panel, the next panel and their overlay counterparts.
     * nextPanel and nextOverlayPanel have no setters.
     */
    public class FoldDirectionPanel {
        PathTracker.FoldDirection foldDirection;
        Panel panel;
        Panel nextPanel;
        Panel overlayPanel;
        Panel nextOverlayPanel;

        public FoldDirectionPanel(PathTracker.FoldDirection foldDirection, Panel panel, Panel nextPanel, Panel overlayPanel, Panel nextOverlayPanel) {
            this.foldDirection = foldDirection;
            this.panel = panel;
            this.nextPanel = nextPanel;
            this.overlayPanel = overlayPanel;
            this.nextOverlayPanel = nextOverlayPanel;
        }

        public PathTracker.FoldDirection getFoldDirection() {
            return foldDirection;
        }

        public void setFoldDirection(PathTracker.FoldDirection foldDirection) {
            this.foldDirection = foldDirection;
        }

        public Panel getPanel() {
            return panel;
        }

        public void setPanel(Panel panel) {
            this.panel = panel;
        }

        public Panel getNextPanel() {
            return nextPanel;
        }

        public Panel getOverlayPanel() {
            return overlayPanel;
        }

        public void setOverlayPanel(Panel overlayPanel) {
            this.overlayPanel = overlayPanel;
        }

        public Panel getNextOverlayPanel() {
            return nextOverlayPanel;
        }
    }

    public GameLogs getGameLogs() {
        return gameLogs;
    }

    public Array<FoldDirectionPanel> getFoldDirectionList() {
        return foldDirectionList;
    }

    public void resetFoldDirectionList() {
        foldDirectionList.clear();
    }

    /**
     * Replaces the list object itself rather than its contents.
     */
    public void setFoldDirectionList(Array<FoldDirectionPanel> foldDirectionList) {
        this.foldDirectionList = foldDirectionList;
    }

    public void addFoldDirectionList(PathTracker.FoldDirection foldDirection, Panel panel, Panel nextPanel, Panel overlayPanel, Panel nextOverlayPanel) {
        FoldDirectionPanel foldDirectionPanel = new FoldDirectionPanel(foldDirection, panel, nextPanel, overlayPanel, nextOverlayPanel);
        foldDirectionList.add(foldDirectionPanel);
    }

    public int getFoldAnimationCount() {
        return foldAnimationCount;
    }

    public void setFoldAnimationCount(int foldAnimationCount) {
        this.foldAnimationCount = foldAnimationCount;
    }

    public void incrementFoldAnimationCount() {
        foldAnimationCount += 1;
    }

    public void decrementFoldAnimationCount() {
        foldAnimationCount -= 1;
    }

    public float getFoldTimer() {
        return foldTimer;
    }

    public void setFoldTimer(float foldTimer) {
        this.foldTimer = foldTimer;
    }

    public PathTracker.FoldDirection getTopFoldDirection() {
        return topFoldDirection;
    }

    public void setTopFoldDirection(PathTracker.FoldDirection topFoldDirection) {
        this.topFoldDirection = topFoldDirection;
    }

    public boolean isFolding() {
        return isFolding;
    }

    public void setIsFolding(boolean isFolding) {
        this.isFolding = isFolding;
    }

    public float getPanelSize() {
        return panelSize;
    }

    public void setPanelSize(float panelSize) {
        this.panelSize = panelSize;
    }

    public int getTouchDownPosX() {
        return touchDownPosX;
    }

    public void setTouchDownPosX(int touchDownPosX) {
        this.touchDownPosX = touchDownPosX;
    }

    public int getTouchDownPosY() {
        return touchDownPosY;
    }

    public void setTouchDownPosY(int touchDownPosY) {
        this.touchDownPosY = touchDownPosY;
    }

    public void setLastBonus(boolean isLastBonus) {
        this.isLastBonus = isLastBonus;
    }

    public boolean isLastBonus() {
        return isLastBonus;
    }

    public int getStageBgColor() {
        return stageBgColor;
    }

    public boolean isSkipTutorial() {
        return isSkipTutorial;
    }

    public void setSkipTutorial(boolean isSkipTutorial) {
        this.isSkipTutorial = isSkipTutorial;
    }

    /**
     * Depends only on whether the level defines a tutorial, independent of isSkipTutorial.
     */
    public boolean isTutorialLevel() {
        return gameLevel.getTutorial() != null;
    }

    public int getClearMovesNum() {
        return clearMovesNum;
    }

    public void setClearMovesNum(int clearMovesNum) {
        this.clearMovesNum = clearMovesNum;
    }

    public void setHappyTime(boolean happyTime) {
        this.happyTime = happyTime;
    }

    public boolean isHappyTime() {
        return happyTime;
    }
}
