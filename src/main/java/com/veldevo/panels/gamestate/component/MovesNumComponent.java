/*
 * Counts moves used against an optional MoveLimit and draws the remaining moves in the game
 * header. The count rises by one for each clear event and for each fold event that folds more than
 * one panel. subMovesNum lowers the count, keeping it between moveMinNum and moveMaxNum. Remaining
 * moves are the limit minus the count. With no limit, getMovesLeft returns 0 and both header
 * methods return at once.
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
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class MovesNumComponent implements GameComponent, PanelClearListener {
	GameContext context;
	private MoveLimit moveLimit;
	private int moves;
	/**
	 * Lower bound for subMovesNum. A fold subtraction can move this bound further down.
	 */
	private int moveMinNum = 0;
	private int moveMaxNum = 999;

	public MovesNumComponent(GameContext context, MoveLimit moveLimit) {
		this.context = context;
		context.getGameEvents().addPanelClearListener(this);
		this.moveLimit = moveLimit;
	}

	public int getMovesNum() {
		return moves;
	}

	public void setMovesNum(int num) {
		this.moves = num;
	}

	public void setMoveMinNum(int minMoves) {
		this.moveMinNum = minMoves;
	}

	public int getMoveMinNum() {
		return this.moveMinNum;
	}

	// 指定した数、最大手数を減らす
	// （ただし、初期手数から 指定数を引いた値が最小ですよ）
	public void subMovesNum(int num, boolean isFold) {
		// On a fold, the floor is first lowered to moves - num, so the whole amount is taken off.
		// Otherwise the count is clamped at the old floor. Example: moves 3, floor 0, num 5.
		// Without fold the count becomes max(-2,0)=0. With fold the floor becomes -2 and so does
		// the count, leaving limit+2 moves.
		if (isFold)
			this.moveMinNum = Math.min(moveMinNum, moves - num);
		this.moves = Math.min(Math.max(this.moves - num, moveMinNum), moveMaxNum);
	}

	public MoveLimit getLimit() {
		return moveLimit;
	}

	public int getMovesLeft() {
		if (moveLimit == null)
			return 0;
		// Negative once the used count passes the limit.
		return moveLimit.getMovesLimit() - moves;
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void addImageView(GameHeaderUI view) {
		if (moveLimit == null)
			return;
		// 残り手数の画像
		Group group = view.getHeaderScoreUIBase();
		view.setMovesNum(new RelativeLayoutActor(ResourceNames.IMG_ID_IMAGE_GAME_TEXT1, Anchor.LOWER));
		view.getMovesNum().setPositionWithAnchor(11, 110);
		group.addActor(view.getMovesNum());

		// 残り手数の数字
		view.setMovesNumber(new NumberDrawerActor(ResourceNumberNames.IMG_ID_MOVES, Anchor.LOWER));
		view.getMovesNumber().setPosition(20, 42);
		float scaleX = 1.f;
		// Limits of three digits are drawn at 0.66 horizontal scale.
		if (moveLimit.getMovesLimit() >= 100) {
			scaleX = 0.66f;
		}
		view.getMovesNumber().setNumber(moveLimit.getMovesLimit(), -1, 0, Anchor.LOWER, true, scaleX);
		view.getMovesNumber().addStage(context.getStage());
		for (RelativeLayoutActor actor : view.getMovesNumber().getViews()) {
			group.addActor(actor);
		}
	}

	@Override
	public void updateView(GameHeaderUI view, float dt) {
		if (this.moveLimit == null)
			return;
		// 時間制限ステージかどうかのチェック
		if (context.getGameState().getGameParts().getComponent(TimeLeftComponent.class).getLimit() != null)
			return;

		// Five or fewer moves left turns on the limit animation.
		if (this.getMovesLeft() <= 5) {
			view.setPlayLimitAnimation(true);
		} else {
			view.setPlayLimitAnimation(false);
		}
		// Once the used count exceeds the limit, the displayed number keeps its last value instead
		// of going negative. At exactly the limit the ratio is 1, so 0 is still shown.
		if ((float) Math.max(this.moves, 0) / (float) moveLimit.getMovesLimit() > 1)
			return;
		float scaleX = 1.f;
		if (moveLimit.getMovesLimit() - this.moves >= 100) {
			scaleX = 0.66f;
		}
		view.getMovesNumber().setNumber(moveLimit.getMovesLimit() - this.moves, -1, 0, Anchor.LOWER, true, scaleX);
	}

	@Override
	public void onClear(PanelClearEvent event) {
		this.moves++;
	}

	@Override
	public void onFold(PanelFoldEvent event) {
		// A fold of a single panel costs no move.
		if (event.getFoldNum() > 1) {
			this.moves++;
		}
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
	}

}
