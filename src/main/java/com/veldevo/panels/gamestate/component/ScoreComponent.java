/*
 * Keeps the player's score, turns panel clear events into points and drives the header's score
 * number, progress bar and three goal houses. The clear listeners work out the points, show a
 * floating score effect and call addScore, which raises score at once and opens or stretches a
 * count-up window. The shown value only moves after beginUpdateScore switches the state to
 * ANIMATION; draw then steps drawScore toward score on each frame. checkHouses lights houses
 * created by addImageView, and updateView places the bar marker from drawScore, so the bar follows
 * the counting number rather than the real score.
 */
package com.veldevo.panels.gamestate.component;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.ScoreEffect;
import com.veldevo.panels.fx.ScoreHouseEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.PathTracker;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.ScoreGoal;
import com.veldevo.panels.scene2d.NumberDrawerActor;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.information.GameHeaderUI;

import java.util.ArrayList;

public class ScoreComponent implements GameComponent, PanelClearListener {
	/**
	 * Length in seconds of a fresh count-up window; each further addition in the same window adds
	 * a halving share of it.
	 */
	private static final float ScoreUpdateTime = 1.0f;

	// bonus factor by number of cleared panels
	static final float baseScoreFact[] = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.1f, 0.2f, 0.4f, 0.6f };

	/**
	 * Pixel span that maps a score of zero to the top goal; addImageView and updateView each add
	 * their own offset to it.
	 */
	private static final int SCORE_WIDTH = 192;

	private int score;
	/**
	 * Value currently on screen; it lags behind score while a count-up is waiting or running.
	 */
	private int drawScore;
	private State state = State.IDLE;

	/**
	 * Score when the current window opened, and the start point of the count-up interpolation.
	 */
	private int oldScore;
	private float scoreUpdatingTime;
	private float scoreUpdateEndTime;
	/**
	 * Number of additions in the current window; it sets the size of the next extension as
	 * ScoreUpdateTime / 2^count.
	 */
	private int addScoreCount;
	
	/**
	 * Goal house actors, created in addImageView and switched to their lit image by checkHouses.
	 */
	RelativeLayoutActor houses[] = new RelativeLayoutActor[3];
	
	GameContext context;
	
	private enum State {
		IDLE, ADD_SCORE, ANIMATION;
	};
	
	private ScoreGoal scoreGoal;
	
	public ScoreGoal getScoreGoal() {
		return scoreGoal;
	}

	public ScoreComponent(GameContext context, ScoreGoal scoreGoal) {
		this.context = context;
		context.getGameEvents().addPanelClearListener(this);
		this.scoreGoal = scoreGoal;
	}
	
	/**
	 * Copies score and goal, sets drawScore equal to score and shares the same context and houses
	 * array object; unlike the main constructor it registers no clear listener, and the timing
	 * fields keep their IDLE defaults.
	 */
	public ScoreComponent(ScoreComponent scoreComponent) {
		this.score = scoreComponent.getScore();
		this.drawScore = score;
		this.scoreGoal = scoreComponent.getScoreGoal();
		this.context = scoreComponent.context;
		this.houses = scoreComponent.houses;
	}

	/**
	 * Same copy as the copy constructor, but this object's state and timing fields keep whatever
	 * values they already had.
	 */
	public void setScoreComponent(ScoreComponent scoreComponent) {
		score = scoreComponent.getScore();
		drawScore = score;
		scoreGoal = scoreComponent.getScoreGoal();
		this.context = scoreComponent.context;
		this.houses = scoreComponent.houses;
	}
	
	public int getScore() {
		return score;
	}

	public int getDrawScore() {
		return drawScore;
	}

	/**
	 * The first addition in IDLE opens a one-second window from the current score; later additions
	 * while adding or animating stretch it, so three quick calls give an end time of 1.0, then
	 * 1.5, then 1.75.
	 */
	public void addScore(int score) {
		switch(state) {
		case IDLE:
			scoreUpdatingTime = 0.0f;
			scoreUpdateEndTime = ScoreUpdateTime;
			oldScore = this.score;
			addScoreCount = 1;
			state = State.ADD_SCORE;
			break;
		case ANIMATION:
		case ADD_SCORE:
			scoreUpdateEndTime += ScoreUpdateTime / (Math.pow(2, addScoreCount));
			addScoreCount++;
			break;
		default:
			break;
		}
		// score must already include the addition, because checkHouses detects a crossing by
		// comparing the new total with the total minus this amount.
		this.score += score;
		checkHouses(context, score);
	}

	@Override
	public void draw(GameContext context, GameState state) {
		NumberDrawerActor scoreNumber = context.getGameHeaderUI().getScoreNumber();
		
		// Only ANIMATION moves the display; in ADD_SCORE the points wait, untouched, until
		// beginUpdateScore releases them.
		switch(this.state) {
		case ANIMATION:
			if(scoreUpdatingTime > scoreUpdateEndTime) {
				scoreNumber.setNumber(score, 8, 0, Anchor.LOWER, true, 1.0f);
				drawScore = score;
				this.state = State.IDLE;
			} else {
				// Linear count-up: from oldScore 1000 to score 2000 at 0.5 s of a 1.0 s window,
				// drawScore becomes 1500.
				drawScore = oldScore + (int)((score - oldScore) * (scoreUpdatingTime / scoreUpdateEndTime));
				scoreUpdatingTime += context.getDelta();
			}
			scoreNumber.setNumber(drawScore, 8, 0, Anchor.LOWER, true, 1.0f);
			break;
		case ADD_SCORE:
			break;
		default:
			break;
		}
	}

	@Override
	public void addImageView(GameHeaderUI gameHeaderUI) {
		ResourceNames[] backImages = new ResourceNames[] {
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE01_DARK,
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE02_DARK,
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE03_DARK
		};
		ResourceNames[] bars = new ResourceNames[] {
				ResourceNames.IMG_ID_IMAGE_SCORE_BAR01,
				ResourceNames.IMG_ID_IMAGE_SCORE_BAR02,
				ResourceNames.IMG_ID_IMAGE_SCORE_BAR03
		};

		Group header = gameHeaderUI.getHeaderScoreUIBase();
		
		for(int i = 0; i < 3; i++) {
			houses[i] = new RelativeLayoutActor(backImages[i], Anchor.LOWER);
			float barWidth = gameHeaderUI.getContext().getGameState().getGameLevel().getScoreGoal()[i];
			float barMax = gameHeaderUI.getContext().getGameState().getGameLevel().getScoreGoal()[2];
			float barLength = Math.min(1.0f, barWidth / barMax);
			int barLengthPx = (int)(barLength * SCORE_WIDTH) + 135;
			RelativeLayoutActor bar = new RelativeLayoutActor(bars[i], Anchor.LOWER);
			bar.setPositionWithAnchor(barLengthPx, 3);
			header.addActor(bar);
			houses[i].setPositionWithAnchor(barLengthPx, 3);
			header.addActor(houses[i]);
		}
		gameHeaderUI.setScoreNumber(new NumberDrawerActor(ResourceNumberNames.IMG_ID_SCORE_TEXT, Anchor.LOWER));
		gameHeaderUI.getScoreNumber().setPosition(334, 99);
		gameHeaderUI.getScoreNumber().setNumber(score, 8, 0, Anchor.LOWER, true, 1.0f);
		// The digit actors are added after the bars and houses, so they come later in the header
		// group.
		ArrayList<RelativeLayoutActor> views = gameHeaderUI.getScoreNumber().getViews();
		for(RelativeLayoutActor v : views) {
			v.toFront();
		}
		for(RelativeLayoutActor v : views) {
			header.addActor(v);
		}
	}

	@Override
	public void updateView(GameHeaderUI gameHeaderUI, float delta) {
		RelativeLayoutActor scoreBar = gameHeaderUI.getScoreBar();
		SpineObject fxScoreBar = gameHeaderUI.getFxScoreBar();
		SpineObject fxScoreBarFlash = gameHeaderUI.getFxScoreBarFlash();
		
		GameLevel level = context.getGameState().getGameLevel();
		float barLength = Math.min(1.0f, drawScore / (float)level.getScoreGoal()[2]);
		int barLengthPx = (int)(barLength * (SCORE_WIDTH+6)) + 39;
		scoreBar.setPositionWithAnchor(barLengthPx, 35);
		fxScoreBar.setActorPosition(scoreBar.getCenterPosX()-53, scoreBar.getCenterPosY()-20);
		fxScoreBarFlash.setActorPosition(scoreBar.getCenterPosX(), scoreBar.getCenterPosY());
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void onClear(PanelClearEvent event) {
		int score;
		// The bonus factor comes from the table up to 7 panels and adds 0.3 per panel beyond that;
		// 5 panels give 500 * 1.2 = 600 points.
		float scoreFact = baseScoreFact[Math.min(event.getClearNum(), baseScoreFact.length-1)] 
				+ (float)Math.max(0, event.getClearNum() - (baseScoreFact.length-1)) * 0.3f;
		score = event.getClearNum() * 100;
		score = (int)(score + scoreFact * score);
		
		int size = event.getClearedSet().size;
		for(int i = 0; i < size; i++) {
			PathTracker.PathNode node = event.getClearedSet().get(i);
			// A gimmick in the cleared set adds its destroy score only when its hp is at most 1.
			if(node.getGimmickType() != null && node.getGimmickHp() <= 1) {
				score += context.getPanelsSettings().getSettings(node.getGimmickType()).getDestroyScore();
			}
		}
		
		// The effect appears at the last node of the cleared set, so the set must not be empty.
		PathTracker.PathNode node = event.getClearedSet().get(event.getClearedSet().size - 1);
		EffectManager effectManager = context.getGameState().getEffectManager();
		ScoreEffect scoreEffect = effectManager.getEffect(ScoreEffect.class);
		scoreEffect.initialize(context, score, node.getX(), node.getY(), node.getColor(), false);
		effectManager.playEffect(scoreEffect);
		
		addScore(score);
	}
	
	/**
	 * Releases the points queued by addScore so that draw starts the count-up.
	 */
	public void beginUpdateScore() {
		this.state = State.ANIMATION;
	}
	
	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
		int score = context.getPanelsSettings().getSettings(event.getClearedType()).getDestroyScore() * event.getClearedFoldNum();
		if(event.getClearedType() == PanelType.PANEL) {
			float base = score;
			// For plain panels each combo step after the first adds comboFactor times the base;
			// with combo 3 the score becomes base * (1 + 2 * comboFactor).
			score = (int)(base + Math.max(0, event.getComboNum() - 1) * context.getGameSettings().getComboFactor() * base);
		}
		
		boolean isTarget = event.getClearedType() == PanelType.TARGET;
		
		EffectManager effectManager = context.getGameState().getEffectManager();
		ScoreEffect scoreEffect = effectManager.getEffect(ScoreEffect.class);
		scoreEffect.initialize(context, score, event.getClearedX(), event.getClearedY(), event.getClearedColor(), isTarget);
		effectManager.playEffect(scoreEffect);
		
		addScore(score);
		
		// Clears of any other type start the count-up at once, while plain panel clears leave it
		// waiting.
		if(event.getClearedType() != PanelType.PANEL) {
			beginUpdateScore();
		}
	}

	@Override
	public void onFold(PanelFoldEvent event) {
	}

	/**
	 * A goal counts as reached only on the addition that moves the score from below it to at or
	 * above it, so each house is lit once.
	 */
	void checkHouses(GameContext context, int score) {
		ResourceNames[] backImages = new ResourceNames[] {
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE01,
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE02,
				ResourceNames.IMG_ID_IMAGE_SCORE_HOUSE03
		};
		EffectManager effectManager = context.getGameState().getEffectManager();
		
		for(int i = 0; i < 3; i++) {
			int goal = context.getGameState().getGameLevel().getScoreGoal()[i];
			if(this.score >= goal && this.score - score < goal) {
				houses[i].setDrawable(backImages[i]);
				ScoreHouseEffect houseEffect = effectManager.getEffect(ScoreHouseEffect.class);
				houseEffect.initialize(context, houses[i].getX(1), houses[i].getY(1), i);
				effectManager.playEffect(houseEffect);
			}
		}
	}
}
