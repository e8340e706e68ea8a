/*
 * Decides when a rock or iron ball is placed in the last row of layer 1. A turn counter rises by
 * one for each clear event and for each fold of more than one panel. An indirect clear of a rock
 * or iron ball resets the counter. generateRockBalls places at most one ball, at a random column
 * from places, when fewer balls than the limit are on the board, the stage has a move limit and
 * enough turns have passed. The game-state callbacks do nothing.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.GameStateListener;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.level.BallsLimit;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class RockBallComponent implements GameComponent, GameStateListener, PanelClearListener {
	GameContext context;
	private BallsLimit ballsLimit;
    /**
     * Turns since a ball was last cleared indirectly or generated.
     */
    int turnsWithNoRockBalls = 0;

	public RockBallComponent(GameContext context, BallsLimit limit) {
		this.ballsLimit = limit;
		this.context = context;
		context.getGameEvents().addGameStateListener(this);
		context.getGameEvents().addPanelClearListener(this);
	}


	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void addImageView(GameHeaderUI view) {
	}

	@Override
	public void updateView(GameHeaderUI view, float dt) {
	}

	public BallsLimit getBallsLimit() {
		return ballsLimit;
	}

	@Override
	public void onPlayStart(GameState gameState) {
	}

	@Override
	public void onTrackPathStart(GameState gameState) {
	}

	@Override
	public void onTrackPathEnd(GameState gameState) {
	}

	@Override
	public void onClear(PanelClearEvent event) {
		turnsWithNoRockBalls += 1;
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
		if(event.getClearedType() == PanelType.ROCKBALL || event.getClearedType() == PanelType.IRON_BALL) {
			turnsWithNoRockBalls = 0;
		}
	}

	@Override
	public void onFold(PanelFoldEvent event) {
		if(event.getFoldNum() > 1) {
			turnsWithNoRockBalls += 1;
		}
	}
	/**
	 * places holds column indices. An empty array returns before the board is scanned.
	 */
	public void generateRockBalls(PanelMap panelMap, GameState state, Array<Integer> places) {
		if(places.size == 0)return;
		// 画面上のボールを数える
		int onScreenBalls = 0;
		for(int x=0; x < panelMap.getWidth(); x++) {
			for(int y=0; y < panelMap.getHeight(); y++){
				if(panelMap.contains(1, x,y,PanelType.IRON_BALL) || panelMap.contains(1, x,y,PanelType.ROCKBALL)) {
					onScreenBalls++;
				}
			}
		}
		// Both the on-board cap and the turn condition must hold.
		if(onScreenBalls < ballsLimit.getMaxOnScreen() && isBonus(state)) {
			int pl = context.getDice().nextInt(places.size);
			// HP is read from the level's BallsLimit. HP 5 gives an iron ball, and 0 to 4 gives a
			// rock ball with that HP. Any other value places nothing, yet the counter is still
			// reset below.
			BallsLimit ball = state.getGameLevel().getLimitation(BallsLimit.class);

			int place = places.get(pl);
			if(ball.getRockHP() == 5) {
				panelMap.setNewPanel(1, place, panelMap.getHeight() - 1,
						-1, PanelType.IRON_BALL, 1, 1, null);
			} else if (ball.getRockHP() < 5 && ball.getRockHP() > -1) {
				panelMap.setNewPanel(1, place, panelMap.getHeight() - 1,
							-1, PanelType.ROCKBALL, ball.getRockHP(), 1, null);
			}
			turnsWithNoRockBalls = 0;
		}
	}

	/**
	 * Without a move limit no ball is generated. Example: with afterNoClearTurns 3, two clears
	 * plus one two-panel fold make the counter 3, so this returns true.
	 */
	private boolean isBonus(GameState state) {
		// 手数制限チェック
		if (state.getGameParts().getComponent(MovesNumComponent.class).getLimit() == null)
			return false;
		return turnsWithNoRockBalls >= ballsLimit.getAfterNoClearTurns();
	}

}
