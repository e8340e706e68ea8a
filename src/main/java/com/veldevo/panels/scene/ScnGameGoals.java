/*
 * Shows the level's goal announcement before play starts. The constructor looks at the level's
 * goals and time limits to pick a GoalEffectType, starts a one-shot Spine clear-goal animation and
 * an effect-specific strings animation, and puts a text overlay built for that effect type on the
 * stage. Each frame, draw renders the board, game parts and header. Update advances the dialog,
 * and on a touch or once track 0 of the clear-goal animation completes, it jumps to
 * ScnRefillPieces and removes the dialog. In debug mode without device simulation, a touch instead
 * restarts the stage and refreshes suggestions before jumping, and the goals and limitations are
 * drawn as text.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.level.FruitsGoal;
import com.veldevo.panels.level.GameGoal;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.level.GameLimitation;
import com.veldevo.panels.level.MoveLimit;
import com.veldevo.panels.level.ScoreGoal;
import com.veldevo.panels.level.TargetPanelsGoal;
import com.veldevo.panels.level.TimeLimit;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.platform.ui.gl.DialogViewGL;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.game.GoalEffectType;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Slot;

import java.util.List;

public class ScnGameGoals extends GameScene {
	
	/**
	 * Dialog container that holds the text overlay and the strings animation; update advances it
	 * and dismisses it when the scene is left.
	 */
	DialogViewGL view;
	
	/**
	 * Comes from SpineData rather than being built here, so setup clears its tracks and slot
	 * colors before playing it, and leaving the scene rewinds it and detaches its actor.
	 */
	private SpineObject clearGoalDialog;
	private SpineObject clearGoalStrings;
	
	public ScnGameGoals(GameState gameState,GameContext gameContext) {
		super(gameState, gameContext);
		view = new DialogViewGL();
		setupGameGoalDialog(gameContext);
	}
	
	/**
	 * Each goal sets at most one flag, and duplicates just set it again; empty lists leave every
	 * flag false. Only a TimeLimit counts as a limit, so a MoveLimit alone leaves enableLimit
	 * false.
	 */
	private void setupGameGoalDialog(GameContext gameContext){
		GameLevel level = gameContext.getGameState().getGameLevel();
		List<GameGoal> gameGoal = level.getGoals();
		List<GameLimitation> gameLimitation = level.getLimitations();
		
		boolean enableFruits = false;
		boolean enableTarget = false;
		boolean enableScore = false;
		for(GameGoal goal : gameGoal){
			if(goal instanceof TargetPanelsGoal){
				enableTarget = true;
			}else if(goal instanceof FruitsGoal){
				enableFruits = true;
			}else if(goal instanceof ScoreGoal){
				enableScore = true;
			}
		}
		
		boolean enableLimit = false;
		for(GameLimitation limitation : gameLimitation){
			if(limitation instanceof TimeLimit){
				enableLimit = true;
			}
		}
		
		GoalEffectType effectType = GoalEffectType.getEffectType(enableFruits, enableTarget, enableScore, enableLimit);
		
		SpineData spineData = gameContext.getSpineData();

		clearGoalDialog = spineData.getDialogClearGoal();
		AnimationState animState = clearGoalDialog.getAnimationState();
		animState.clearTracks();

		// Resets red, green and blue to white but leaves each slot's alpha as it was.
		for(Slot slot: clearGoalDialog.getSkeleton().getSlots() ){
			slot.getColor().r = 1.0f;
			slot.getColor().g = 1.0f;
			slot.getColor().b = 1.0f;
		}
		// The animation name depends on the four flags and whether the device language is
		// Japanese. Looping is off so the track can complete, which update checks through
		// isComplete(0).
		animState.setAnimation(0, spineData.getDialogClearGoalAnimationName(enableFruits, enableTarget, enableScore, enableLimit,DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA), false);

		ImageGroupUIActor actor = new ImageGroupUIActor(gameContext,Anchor.CENTER);
		actor.setPosition(0, 0);
		actor.addImage(ResourceNames.IMG_ID_TUTORIAL_ALPHA, 0, 0, 15.5f);

		// The text is added before the view takes the actor, so the overlay is complete when
		// shown.
		setGoalEffectText(actor, effectType,level);
		clearGoalStrings = spineData.getDialogClearGoal(effectType);
		clearGoalStrings.getAnimationState().clearTracks();
		clearGoalStrings.getAnimationState().setAnimation(0, effectType.getName(), false);
		view.addView(actor);
		view.getBgFilter().setVisible(false);
		view.getBase().setPosition(-900, -900);
		view.show(clearGoalStrings, null);

		// The mesh actor goes on the stage before the view base, so the dialog base is added later
		// and draws above it.
		Actor art = clearGoalDialog.getMeshActor();
		art.setPosition(360, 640);
		gameContext.getStage().addActor(art);
		
		view.getBase().toFront();
		gameContext.getStage().addActor(view.getBase());
	}
	
	/**
	 * Adds the captions for the chosen effect type to the overlay actor; each caption's size comes
	 * from the text data with a fallback size.
	 */
	private void setGoalEffectText(ImageGroupUIActor actor,GoalEffectType goalEffectType,GameLevel level){
		
		TextDataManager manager = TextDataManager.get();
		int val = 0;
		int x = 0;
		FontUtil.FontStyle fontStyleType1 = FontUtil.FontStyle.BUTTON;
		FontUtil.FontStyle fontStyleType2 = FontUtil.FontStyle.DIALOG_HEADER_PINK;
		
		switch(goalEffectType){
		case SCORE:
			// Only the first score goal value is shown. val2 stays 0 when the level has no
			// MoveLimit.
			val = level.getScoreGoal()[0];
			List<GameLimitation> limitationList = level.getLimitations();
			int val2 = 0;
			for(GameLimitation limitation :limitationList){
				if(limitation instanceof MoveLimit){
					val2 = ((MoveLimit) limitation).getMovesLimit();
					break;
				}
			}
			x = -276;
			
			// Text is laid out from left to right: each addText returns a label whose width plus a
			// 20 gap moves x on. For example, a 180-wide first label puts the number at -276 + 200
			// = -76.
			int width = (int) actor.addText(8, x, 46,manager.getText("add_0306"), manager.getFontSize("add_0306", 50), fontStyleType1).getWidth() + 20;
			x = x + width;
			// The number uses the pink header style and sits 5 units higher than the captions
			// around it (51 against 46).
			width = (int) actor.addText(8, x, 51,""+val2, manager.getFontSize("add_0307", 55), fontStyleType2).getWidth() + 20;
			
			x = x + width;
			actor.addText(8, x, 46,manager.getText("add_0308"), manager.getFontSize("add_0308", 50), fontStyleType1);
			
			// The second row starts at -266 and is laid out the same way with the goal score.
			x = -266;
			width = (int) actor.addText(8, x, -37,manager.getText("add_0309"), manager.getFontSize("add_0309", 50), fontStyleType1).getWidth() + 20;
			x = x + width;
			width = (int) actor.addText(8, x, -32,""+val, manager.getFontSize("add_0310", 50), fontStyleType2).getWidth() + 20;
			
			x = x + width;
			
			actor.addText(8, x, -37,manager.getText("add_0311"), manager.getFontSize("add_0311", 45), fontStyleType1);
			break;
		case FIRE:
			actor.addTextCenter(0,30,manager.getText("add_0312"), manager.getFontSize("add_0312", 50), fontStyleType1);
			break;
		case ITEM:
			actor.addTextCenter(0,30,manager.getText("add_0313"), manager.getFontSize("add_0313", 50), fontStyleType1);
			break;
		// The two captions are offset left-up and right-down from the centre.
		case FIRE_ITEM:
			actor.addTextCenter(-100,45,manager.getText("add_0314"), manager.getFontSize("add_0314", 50), fontStyleType1);
			actor.addTextCenter(100,-45,manager.getText("add_0315"), manager.getFontSize("add_0315", 50), fontStyleType1);
			break;
		case TIME_AND_FIRE:
			actor.addTextCenter(0,-20,manager.getText("add_0316"), manager.getFontSize("add_0316", 60), FontUtil.FontStyle.DIALOG_HEADER_YELLOW);
			actor.addTextCenter(0,-160,manager.getText("add_0312"), manager.getFontSize("add_0312", 50), fontStyleType1);
			break;
		case TIME_AND_ITEM:
			actor.addTextCenter(0,-20,manager.getText("add_0316"), manager.getFontSize("add_0316", 60), FontUtil.FontStyle.DIALOG_HEADER_YELLOW);
			actor.addTextCenter(0,-160,manager.getText("add_0313"), manager.getFontSize("add_0313", 50), fontStyleType1);
			break;
		case TIME_AND_FIRE_AND_ITEM:
			actor.addTextCenter(0,-20,manager.getText("add_0317"), manager.getFontSize("add_0317", 60), FontUtil.FontStyle.DIALOG_HEADER_YELLOW);
			actor.addTextCenter(-100,-130,manager.getText("add_0314"), manager.getFontSize("add_0314", 50), fontStyleType1);
			actor.addTextCenter(100,-210,manager.getText("add_0315"), manager.getFontSize("add_0315", 50), fontStyleType1);
			break;
		// Any other effect type adds no text, so only the image is shown.
		default:
			break;
		}
	}

	@Override
	public void draw() {
		GameContext gameContext = getGameContext();
		GameState gameState = getGameState();
		drawBgFrame();
		getPanelMap().draw(gameState);
		getGameParts().draw(gameContext, gameState);
		GameSettings settings = gameContext.getGameSettings();
		// Debug text is drawn after the game parts and before the header, so the header draws over
		// it.
		if( settings.isDebugMode() && !settings.isDebugDeviceSimulation() ){
			debugDraw( gameContext, gameState );
		}
		gameContext.getGameHeaderUI().draw(gameContext);
	}
	
	private void debugDraw( GameContext context, GameState state ) {
		AssetManager asset = context.getAssetManager();
		GameLevel level = state.getGameLevel();

		// The font is loaded synchronously on the first debug draw; finishLoading blocks until it
		// is ready.
		if (!asset.isLoaded("font/japanese.fnt", BitmapFont.class)) {
			asset.load("font/japanese.fnt", BitmapFont.class);
			asset.finishLoading();
		}
		BitmapFont font = asset.get("font/japanese.fnt", BitmapFont.class);
		
		// Translucent blue backdrop (alpha 125 of 255) behind the debug text.
		SmartDrawer.drawRect(context, 5, 350, 710, 650, 0, 0, 255, 125);
		
		// Draw GameGoals
		font.setColor(Color.GREEN);
		// Lines step down by 30 from 990. Limitations go on in red below the green goals, and a
		// null toString is skipped without using a line.
		int drawY = 990;
		for( GameGoal goal : level.getGoals() ) {
			String express = goal.toString();
			if( express == null ) continue;
			SmartDrawer.drawString(font, context.getBatch(), express, Anchor.LOWERLEFT, 10, drawY);
			drawY -= 30;
		}
		
		font.setColor(Color.RED);
		for( GameLimitation limitation : level.getLimitations() ) {
			String express = limitation.toString();
			if( express == null ) continue;
			SmartDrawer.drawString(font, context.getBatch(), express, Anchor.LOWERLEFT, 10, drawY);
			drawY -= 30;
		}
		
	}
	
	@Override
	public void update() {
		
		GameContext context = getGameContext();
		DialogViewGL view = this.view;
		view.update(context.getDelta());
		
		GameSettings settings = context.getGameSettings();
		// The debug branch always returns, so the normal touch or completion exit below never runs
		// in debug mode.
		if( settings.isDebugMode() && !settings.isDebugDeviceSimulation() ){
			// debug
			if( context.getTouchState().isJustTouched() ){
				// The stage is looked up by the current map id; when none is found, the restart is
				// skipped but the scene still moves on.
				StageEntity stage = StageEntityFacade.get().findByMapId(getGameState().getCurrentMapInfo().getId());
				if(stage != null){
					UserManager.get().setStageAndPlay(stage, null, false, false, null, false);
				}
				
				getGameParts().getComponent(SuggestionsComponent.class).refresh(getGameState());
				
				jumpToScene(new ScnRefillPieces(getGameState(), getGameContext()));
				clearGoalDialog.resetAnimation();
				clearGoalDialog.getMeshActor().remove();
				view.fastDismiss();
			}
			return;
		}
		
		// Either a touch or the end of the one-shot animation on track 0 leaves the scene.
		if(Gdx.input.justTouched() || clearGoalDialog.isComplete(0)){
			context.getSceneManager().jumpTo(new ScnRefillPieces(getGameState(), getGameContext()));
			// Input processing is switched back on as the scene hands over to ScnRefillPieces.
			context.enableInputProcessor(true);
			AnimationState state = clearGoalDialog.getAnimationState();
			// Rewinding every non-null track to 0 and applying it puts the skeleton back at its
			// first frame, so the next showing of the dialog starts from the beginning.
			for(AnimationState.TrackEntry entry :state.getTracks()){
				if(entry != null) entry.setTrackTime(0);
			}
			clearGoalDialog.applySkeletonAnimation();
			clearGoalDialog.getMeshActor().remove();
			view.fastDismiss();
		}
	}

	/**
	 * No start work is needed, because all setup happens in the constructor.
	 */
	@Override
	public void onStart() {
		
	}
}
