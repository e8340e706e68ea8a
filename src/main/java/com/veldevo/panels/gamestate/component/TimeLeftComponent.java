/*
 * Tracks elapsed play time against an optional TimeLimit and shows the remaining time in the
 * header as minutes and seconds. update adds frame delta only while the game is not paused.
 * getTimeLeft, addImageView and updateView all derive the remainder as the limit minus elapsed
 * time. It registers as a panel-clear listener, but its handlers ignore the events. Other
 * components call getLimit to tell whether the level is time-limited.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.level.TimeLimit;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.information.GameHeaderUI;

/**
 * 制限時間を管理する
 */
public class TimeLeftComponent implements GameComponent, PanelClearListener {

    TimeLimit timeLimit;
    /**
     * Seconds elapsed, summed from frame deltas; setTime overwrites it directly.
     */
    private float timePassed;
    GameContext context;

    public TimeLeftComponent(GameContext context, TimeLimit timeLimit) {
        this.context = context;
        this.context.getGameEvents().addPanelClearListener(this);
        this.timeLimit = timeLimit;
    }

    public float getTime() {
        return timePassed;
    }

    public float getTimeLeft() {
        // With no limit the time left is 0.
        if (timeLimit == null) return 0;
        return timeLimit.getTimeLimit() - timePassed;
    }

    public void setTime(float time) {
        this.timePassed = time;
    }

    public TimeLimit getLimit() {
        return timeLimit;
    }

    @Override
    public void update(GameContext context, GameState state) {
        if (state.isPause()) return;
        timePassed += context.getDelta();
    }

    @Override
    public void draw(GameContext context, GameState state) {
    }

    @Override
    public void onClear(PanelClearEvent event) {
    }

    @Override
    public void onIndirectClear(PanelIndirectClearEvent event) {
    }

    @Override
    public void onFold(PanelFoldEvent event) {
    }

    @Override
    public void addImageView(GameHeaderUI ui) {

        // Levels without a time limit get no timer views, and updateView returns early in the same
        // case, so the minute and second number actors are never touched.
        if (timeLimit == null) return;

        final int X = 19;
        final int MIN_Y = 110;
        final int SEC_Y = 59;

        Group panel = ui.getHeaderScoreUIBase();

        ui.setTimeLeft(true);

        RelativeLayoutActor actorLabel = new RelativeLayoutActor(ResourceNames.IMG_ID_IMAGE_GAME_TEXT2, Anchor.LOWER);
        actorLabel.setPositionWithAnchor(X, MIN_Y);
        panel.addActor(actorLabel);

        // The difference is cut to whole seconds before splitting, so 125.7 seconds left shows as
        // 2 and 5.
        int minutes = (int) (timeLimit.getTimeLimit() - timePassed) / 60;
        int seconds = (int) (timeLimit.getTimeLimit() - timePassed) % 60;

        NumberDrawerActor minuteNumber = new NumberDrawerActor(ResourceNumberNames.IMG_ID_SCORE_TEXT, Anchor.LOWER);
        minuteNumber.setPosition(X - 67, SEC_Y);
        minuteNumber.setNumber(minutes, 2, 0, Anchor.LOWER, false, 1f);
        ui.setMinuteNumber(minuteNumber);
        // The digit views of the number actor go one by one into the header group, so they draw
        // with the rest of the score panel.
        for (RelativeLayoutActor a : ui.getMinuteNumber().getViews()) {
            panel.addActor(a);
        }

        RelativeLayoutActor actorText = new RelativeLayoutActor(ResourceNames.IMG_ID_DIALOG_TEXT_TIME, Anchor.LOWER);
        actorText.setPositionWithAnchor(X - 19, SEC_Y + 1);
        panel.addActor(actorText);

        NumberDrawerActor secondNumber = new NumberDrawerActor(ResourceNumberNames.IMG_ID_SCORE_TEXT, Anchor.LOWER);
        secondNumber.setPosition(24, SEC_Y);
        secondNumber.setNumber(seconds, 2, 0, Anchor.LOWER, false, 1f);
        ui.setSecondNumber(secondNumber);
        for (RelativeLayoutActor a : ui.getSecondNumber().getViews()) {
            panel.addActor(a);
        }
    }

    @Override
    public void updateView(GameHeaderUI ui, float deltaTime) {
        if (timeLimit == null) return;

        // The warning animation starts once the truncated remainder reaches 15, so 15.9 seconds
        // left already turns it on, and it stays on past the limit.
        if ((int) (timeLimit.getTimeLimit() - timePassed) <= 15) {
            ui.setPlayLimitAnimation(true);
        } else {
            ui.setPlayLimitAnimation(false);
        }

        // Past the limit the time left shows as 00:00, never as negative numbers.
        int left = Math.max(0, (int) (timeLimit.getTimeLimit() - timePassed));
        int minutes = left / 60;
        int seconds = left % 60;

        ui.getMinuteNumber().setNumber(minutes, 2, 0, Anchor.LOWER, false, 1f);
        ui.getSecondNumber().setNumber(seconds, 2, 0, Anchor.LOWER, false, 1f);
    }

}
