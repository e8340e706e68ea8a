/*
 * Tracks how many target items of each of three kinds have been cleared, spawns new ones onto the
 * board and shows the remaining counts in the game header. Item kinds appear on the board as
 * colors 10 to 12, and each maps to index color minus 10 in the goal's target and probability
 * arrays and in fruitsCleared. Panel events drive the state: indirect clears of FRUIT panels add
 * to the tally and reset the no-spawn counters, while direct clears and multi-folds count turns
 * without a spawn. generateFruits reads those counters to decide whether a spawn may exceed the
 * on-screen cap. addImageView must run before updateView, which rewrites the number actors that
 * addImageView creates.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.level.FruitsGoal;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.util.AliasMethod;

import java.util.ArrayList;

/**
 * フルーツを制御する
 */
public class TargetItemsComponent implements GameComponent, PanelClearListener {

    private static final int DRAW_X = 158;
    private static final int DRAW_Y = 1238;
    private static final int PARTS_NUM_MAX = 3;

    /**
     * Static, so every instance shares these per-kind counts of clear effects still playing; the
     * first constructor zeroes them, and updateView adds them to the shown remainder.
     */
    private static final int[] clearFruitEffectIsPlaying = {0, 0, 0};
    /**
     * Items cleared so far per kind, indexed by color minus 10; getFruitsCleared hands out this
     * same array.
     */
    private int[] fruitsCleared = new int[PARTS_NUM_MAX];

    //UI用
    private static final ResourceNames[] resourceType = {ResourceNames.IMG_ID_IMAGE_TARGETITEM_HAMMER_01, ResourceNames.IMG_ID_IMAGE_TARGETITEM_NUT_01, ResourceNames.IMG_ID_IMAGE_TARGETITEM_SCREW_01};

    boolean inited;
    /**
     * In moves mode this counts clears and multi-folds since the last spawn or item clear;
     * timeWithNoFruits below holds the seconds since then in time mode.
     */
    int turnsWithNoFruits = 0;
    float timeWithNoFruits = 0;
    private boolean skipOnce = false; //１ターン分フルーツを発生させないようにするためのフラグ
    final private int OFFSET_X = 78;

    private GameContext context;
    boolean countMoves;
    boolean countTime;
    private FruitsGoal fruitsGoal;


    public TargetItemsComponent(GameContext context, FruitsGoal fruitsGoal) {

        this.fruitsGoal = fruitsGoal;
        this.context = context;
        for (int i = 0; i < fruitsCleared.length; i++) {
            fruitsCleared[i] = 0;
        }

        for (int i = 0; i < clearFruitEffectIsPlaying.length; i++) {
            clearFruitEffectIsPlaying[i] = 0;
        }

        // Registering here lets onClear, onIndirectClear and onFold feed this instance's counters.
        context.getGameEvents().addPanelClearListener(this);
    }

    /**
     * Copies the tally and counters of another instance and shares its goal and context; no
     * listener is registered, and inited starts false, so the first update recomputes the mode
     * flags.
     */
    public TargetItemsComponent(TargetItemsComponent copyFrom) {
        this.fruitsGoal = copyFrom.fruitsGoal;
        for (int i = 0, cleared = copyFrom.fruitsCleared.length; i < cleared; i++) {
            this.fruitsCleared[i] = copyFrom.fruitsCleared[i];
        }

        this.countMoves = copyFrom.countMoves;
        this.countTime = copyFrom.countTime;

        for (int i = 0, len = clearFruitEffectIsPlaying.length; i < len; i++) {
            clearFruitEffectIsPlaying[i] = clearFruitEffectIsPlaying[i];
        }

        this.skipOnce = copyFrom.skipOnce;
        this.turnsWithNoFruits = copyFrom.turnsWithNoFruits;
        this.timeWithNoFruits = copyFrom.timeWithNoFruits;
        this.context = copyFrom.context;
    }

    /**
     * Overwrites this instance's state in place with the same fields the copy constructor takes,
     * so this object keeps its own listener registration.
     */
    public void setTargetItemsComponent(TargetItemsComponent copyFrom) {
        this.fruitsGoal = copyFrom.fruitsGoal;
        for (int i = 0, clearedSize = copyFrom.fruitsCleared.length; i < clearedSize; i++) {
            this.fruitsCleared[i] = copyFrom.fruitsCleared[i];
        }

        this.countMoves = copyFrom.countMoves;
        this.countTime = copyFrom.countTime;

        for (int i = 0, len = clearFruitEffectIsPlaying.length; i < len; i++) {
            clearFruitEffectIsPlaying[i] = clearFruitEffectIsPlaying[i];
        }

        this.skipOnce = copyFrom.skipOnce;
        this.turnsWithNoFruits = copyFrom.turnsWithNoFruits;
        this.timeWithNoFruits = copyFrom.timeWithNoFruits;
        this.context = copyFrom.context;
    }

    @Override
    public void update(GameContext context, GameState state) {

        // On the first update the mode is fixed by which components exist: countMoves when a
        // MovesNumComponent is present and countTime when a TimeLeftComponent is; both can be
        // true.
        if (!inited) {
            countMoves = state.getGameParts().getComponent(MovesNumComponent.class) != null;
            countTime = state.getGameParts().getComponent(TimeLeftComponent.class) != null;
            inited = true;

        }

        // Seconds since the last spawn or item clear; generateFruits and onIndirectClear set it
        // back to 0.
        if (countTime) timeWithNoFruits += context.getDelta();
    }

    @Override
    public void addImageView(GameHeaderUI ui) {
        int cursorX = 0;
        // Kinds with a target of zero get no icon and do not advance cursorX, so icons pack
        // together. For targets {0, 4, 2} the nut sits at cursor 0 (x offset -156) and the screw
        // at cursor 1 (-78). ToolLeftNumbers fills in this same order, which updateView relies on.
        for (int i = 0; i < PARTS_NUM_MAX; i++) {
            if (getFruitsGoal().getFruitsTarget()[i] == 0)
                continue;

            //アイテムのアイコンの背景を作成する
            Array<RelativeLayoutActor> itemIcon = new Array<RelativeLayoutActor>();
            RelativeLayoutActor actorItem = new RelativeLayoutActor(ResourceNames.IMG_ID_IMAGE_ITEM_BG, Anchor.UPPERRIGHT);
            actorItem.setPositionWithAnchor(-156 + OFFSET_X * cursorX, -6);
            context.getStage().addActor(actorItem);
            itemIcon.add(actorItem);

            //ツールアイコン画像を作成する
            RelativeLayoutActor actorIcon = new RelativeLayoutActor(resourceType[i], Anchor.UPPERRIGHT);
            actorIcon.setPositionWithAnchor(-149 + OFFSET_X * cursorX, -2);
            actorIcon.setScale(0.58f, 0.58f);
            context.getStage().addActor(actorIcon);
            itemIcon.add(actorIcon);

            //取得したツールアイコンをリストに追加する
            ui.getTargetItems().add(itemIcon);
            BsLog.logi("TargetItems", "itemIcon size = " + itemIcon.size);

            //残り回数X画像を作成する
            RelativeLayoutActor actorX = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_TEXT_X, Anchor.UPPERRIGHT);
            actorX.setPositionWithAnchor(-206 + OFFSET_X * cursorX, -60);
            context.getStage().addActor(actorX);

            // Clamped at zero so that clearing more than the target never shows a negative
            // remainder.
            int numberCount = Math.max(0, getFruitsGoal().getFruitsTarget()[i] - fruitsCleared[i]);

            //残り回数を作成する
            NumberDrawerActor toolLeftNum = new NumberDrawerActor(ResourceNumberNames.IMG_ID_SCORE_TEXT, Anchor.UPPERRIGHT);
            toolLeftNum.setPosition(-156 + OFFSET_X * cursorX, -60);
            toolLeftNum.setNumber(numberCount, 2, 0, Anchor.UPPER, true, 1f);
            toolLeftNum.addStage(context.getStage());
            ui.getToolLeftNumbers().add(toolLeftNum);


            cursorX++;
        }
    }

    @Override
    public void updateView(GameHeaderUI ui, float deltaTime) {
        int cursorX = 0;
        for (int i = 0; i < PARTS_NUM_MAX; i++) {
            if (getFruitsGoal().getFruitsTarget()[i] == 0)
                continue;

            // Running clear effects are added back. With a target of 5, 3 cleared and one effect
            // playing, the display stays at 3 until that effect calls decrementClearingFxs.
            int numberCount = Math.max(0, getFruitsGoal().getFruitsTarget()[i] - fruitsCleared[i]) + clearFruitEffectIsPlaying[i];
            ((NumberDrawerActor) ui.getToolLeftNumbers().get(cursorX)).setNumber(numberCount, 2, 0, Anchor.UPPER, true, 1f);
            cursorX++;
        }
    }

    @Override
    public void draw(GameContext context, GameState state) {
    }

    public int[] getFruitsCleared() {
        return fruitsCleared;
    }

    public FruitsGoal getFruitsGoal() {
        return fruitsGoal;
    }

    public void generateFruits(PanelMap panelMap, GameState state, Array<Integer> places) {
        // A pending skipOnce uses up this call without spawning and clears itself.
        if (skipOnce) {
            skipOnce = false;
            return;
        }

        if (places.size == 0) return;

        //盤面にあるフルーツを数えておく
        int[] fruitsOnScreen = new int[PARTS_NUM_MAX];
        int totalFruitsOnScreen = 0;
        for (int x = 0; x < panelMap.getWidth(); x++) {
            for (int y = 0; y < panelMap.getHeight(); y++) {
                if (!panelMap.contains(1, x, y, PanelType.FRUIT))
                    continue;

                int fruitColor = panelMap.colorOf(1, x, y, PanelType.FRUIT);
                fruitsOnScreen[fruitColor - 10] += 1;
                totalFruitsOnScreen++;
            }
        }

        // At or above the on-screen cap, a spawn still happens only when isBonus reports that the
        // no-spawn wait has run out.
        if (totalFruitsOnScreen >= fruitsGoal.getMaxScreenFruits()) { //フルーツの最大数を超えているのでNG
            if (!isBonus(state)) { //ボーナスフルーツが発生しないなら
                return;
            }
        }

        //盤面に出せるフルーツを置く準備をする
        Array<Integer> possibleColor = new Array<Integer>();
        for (int i = 0; i < getFruitsCleared().length; i++) {
            // A kind is offered only while more are needed than are already cleared or on the
            // board. A target of 5 with 3 cleared and 2 on screen leaves 0, so that kind is
            // skipped.
            if (fruitsGoal.getFruitsTarget()[i] - (getFruitsCleared()[i] + fruitsOnScreen[i]) > 0) //目標まだに必要
                possibleColor.add(i + 10);
        }

        if (possibleColor.size == 0) return; //発生できるフルーツなし

        ArrayList<Double> weights = new ArrayList<Double>();
        //フルーツの確率を計算する
        double sum = 0;
        // Probabilities are normalised over the offered kinds only. With probabilities 3 and 1 for
        // two offered kinds, the weights become 0.75 and 0.25, and AliasMethod samples an index
        // into possibleColor.
        for (int c : possibleColor) {
            sum += fruitsGoal.getFruitsProb()[c - 10];
        }
        for (int c : possibleColor) {
            weights.add((double) fruitsGoal.getFruitsProb()[c - 10] / sum);
        }
        AliasMethod walker = new AliasMethod(weights);

        //フルーツを発生する場所
        int x = places.get(context.getDice().nextInt(places.size));

        //色を選択
        int color = possibleColor.get(walker.next());

        // The new item goes into layer 1 at the top row of a column picked at random from places,
        // and both no-spawn counters restart.
        panelMap.setNewPanel(1, x, panelMap.getHeight() - 1, color, PanelType.FRUIT, 1, 1, null);
        timeWithNoFruits = 0;
        turnsWithNoFruits = 0;
    }

    /**
     * Moves mode is checked first and gives a bonus once turns without a spawn reach
     * getFruitAfterNoClearTurns. Failing that, time mode gives one when a time limit exists and
     * the seconds without a spawn reach getFruitAfterNoClearTime.
     */
    private boolean isBonus(GameState state) {
        boolean isBonus = false;
        MoveLimit movesLimit = state.getGameParts().getComponent(MovesNumComponent.class).getLimit();
        if (movesLimit != null) {
            isBonus = (turnsWithNoFruits >= fruitsGoal.getFruitAfterNoClearTurns());
            if (isBonus) return isBonus;
        }

        return state.getGameParts().getComponent(TimeLeftComponent.class).getLimit() != null && (timeWithNoFruits >= fruitsGoal.getFruitAfterNoClearTime());
    }

    @Override
    public void onClear(PanelClearEvent event) {
        // Any direct clear counts as a turn without a spawn when moves are counted.
        if (countMoves) turnsWithNoFruits += 1;
    }

    @Override
    public void onIndirectClear(PanelIndirectClearEvent event) {
        if (event.getClearedType() == PanelType.FRUIT) {
            fruitsCleared[event.getClearedColor() - 10] += 1;
            timeWithNoFruits = 0;
            turnsWithNoFruits = 0;
        }
    }

    @Override
    public void onFold(PanelFoldEvent event) {
        // Only folds of more than one panel count as a turn.
        if (countMoves && event.getFoldNum() > 1) turnsWithNoFruits += 1;
    }

    /**
     * Indexes clearFruitEffectIsPlaying with color directly, so callers pass the 0-based kind
     * rather than the 10-based board color; a matching decrementClearingFxs lowers the shown
     * remainder again.
     */
    public void incrementClearingFxs(int color) {
        clearFruitEffectIsPlaying[color]++;
    }

    public void decrementClearingFxs(int color) {
        clearFruitEffectIsPlaying[color]--;
    }

    /**
     * Makes the next generateFruits call return without spawning.
     */
    public void skipOnce() {
        this.skipOnce = true;
    }


}
