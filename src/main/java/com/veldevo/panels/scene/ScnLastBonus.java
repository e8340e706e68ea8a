/*
 * Runs the end-of-stage bonus as a state machine advanced by update(). It asks a StupidPlayer for
 * move paths, keeps the non-overlapping ones of at least five panels, and folds them one panel per
 * tick, turning each path's last panel into a special panel. After a refill scene, it turns plain
 * 1- and 2-fold panels into clear-line and clear-dir panels, up to the moves left (or half the
 * seconds left). It then forces hits on special panels one at a time until none remain, clears the
 * last-bonus flag, and moves to a refill scene followed by the stage results. Every state after
 * the first reads the LastBonusEffect fetched in that first state, so the states must run in
 * order.
 */
package com.veldevo.panels.scene;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.BaseAIPlayer;
import com.veldevo.panels.ai.StupidPlayer;
import com.veldevo.panels.fx.LastBonusEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.SpecialEffect;
import com.veldevo.panels.gamestate.component.MovesNumComponent;
import com.veldevo.panels.gamestate.component.TimeLeftComponent;
import com.veldevo.panels.sound.SmartSE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Scene to automatically clean 5-folds - first stages of 5-folds were added as a bonus result. 
 */
public class ScnLastBonus extends ScnClearPieces{
	/**
	 * Minimum total scene time, compared with animeTimer, before WAIT_EFFECT may start forcing
	 * hits.
	 */
	private static final float CHANGE_SHOW_TIME = 0.005f;
	LastBonusEffect lastBonusEffect;
	// -----------------------------------------------------------------------------------------------------
	public ScnLastBonus(GameState gameState, GameContext gameContext){
		super(gameState, gameContext);
		// Set here and cleared only in the CLEAR state, just before the scene leaves for the
		// results.
		gameState.setLastBonus(true);
	}
	
	// -----------------------------------------------------------------------------------------------------
	float animeTimer = 0.0f;
	
	// -----------------------------------------------------------------------------------------------------
	// FLOWS
	private enum Status{ FIND_5PAHTS, WAIT_2SECS, FOLD_PATHS, MOVES_TO_BOOST, WAIT_EFFECT, CLEAR };
	/**
	 * Each update() call runs the current state once, and a state advances the flow by reassigning
	 * this field.
	 */
	private Status status = Status.FIND_5PAHTS;
	
	/**
	 * Paths that survive the overlap filter; FOLD_PATHS and drawFold step through all of them
	 * together.
	 */
	private List<FoldPath> candidates = new ArrayList<>();
	/**
	 * Seconds accumulated in WAIT_2SECS and FOLD_PATHS. It is reset on every fold tick, so it also
	 * serves as the progress of the fold animation.
	 */
	private float foldTimer = 0;
	/**
	 * Index of the panel being folded in every path. It also offsets the swipe sound, so step 3
	 * plays the sound three places after SWIPE01, capped at SWIPE13.
	 */
	private int path5folds = 0;
	
	/**
	 * Filled by pickPanelsToTransform, written to the map by commitTransforms, and passed to the
	 * effect.
	 */
	private ArrayList<PanelToTransform> panelsToTransform = new ArrayList<ScnLastBonus.PanelToTransform>();
	
	// -----------------------------------------------------------------------------------------------------
	@Override
	public void update() {
		// Total time since the scene started; it is never reset.
		animeTimer += getGameContext().getDelta();
		// Only a fold tick sets this to true, so FOLD_PATHS can only finish on a tick.
		boolean pathFinished = false;
		
		switch(status){
		// --------------------------------------------------------------------------------------
		case FIND_5PAHTS:{
			// init
			SmartSE.get().setJingle(SmartSE.JingleType.JNG05);
			// play fold5 effect
			lastBonusEffect = getGameState().getEffectManager().getEffect(LastBonusEffect.class);
			// Kept in a field because every later state reads its background spine.
			lastBonusEffect.initialize(getGameContext());
			setSpineBackGround(lastBonusEffect.getBgSpine());
			getGameState().getEffectManager().playEffect(lastBonusEffect);
			// --- get candidates
			BaseAIPlayer stupid = new StupidPlayer(getGameContext());
			// Fills the AI's candidate list with paths given as row-major panel indices.
			stupid.generateMoves(getGameState().getPanelMap(), stupid.getCandidates());

			// convert. From List<List<Integer>> to List<FoldPath>
			for(List<Integer> ls: stupid.getCandidates()){
				// Each FoldPath holds the AI's own list object as its path.
				if(ls.size() >= 5){
					candidates.add(new FoldPath(ls));
				}
			}
			
			// filter paths shorter than 5 out of the AI's candidate list
			Iterator<List<Integer>> it = stupid.getCandidates().iterator();
			// This runs after the conversion, so it trims only the AI's list and leaves candidates
			// unchanged.
			while(it.hasNext()){
			    if(it.next().size() < 5){
			    	it.remove();
			    }
			}
			
			// Get rid of paths which have the same panels.
			// Prefer the longer path.
			Map<Integer, FoldPath> touchedPanels = new HashMap<>();
			List<FoldPath> shadowList = new ArrayList<>();

			// convert
			for(FoldPath path : candidates){
				for(Integer panel : path.path){
					FoldPath firstFound = touchedPanels.get(panel);
					
					// A path is dropped at its first panel already owned by an equal or longer
					// path. For example, if a 6-panel path owns panel 10, a later 5-panel path
					// through 10 is dropped, while a later 7-panel path drops the 6-panel one
					// instead and takes over the panel.
					if(firstFound != null && firstFound.path.size() >= path.path.size()){
						shadowList.add(path);
						break;
					}
					
					if(firstFound != null){
						shadowList.add(firstFound);
					}
					touchedPanels.put(panel, path);
				}
			}
			// Removal is by object identity, since FoldPath does not override equals.
			candidates.removeAll(shadowList);
			
			status = Status.WAIT_2SECS;
			break;
		}
		
		// --------------------------------------------------------------------------------------
		case WAIT_2SECS:
			// wait for 1 sec
			foldTimer += getGameContext().getDelta();
			setSpineBackGround(lastBonusEffect.getBgSpine());
			
			// Folding starts once more than one second has accumulated.
			if(foldTimer > 1.0){
				foldTimer = 0;
				// start folding
				status = Status.FOLD_PATHS;
			}
			
			break;
			
		// --------------------------------------------------------------------------------------
		case FOLD_PATHS:{
			foldTimer += getGameContext().getDelta();
			PanelMap gameScreen = getPanelMap();
			setSpineBackGround(lastBonusEffect.getBgSpine());
			
			// One panel per path is folded each time more than 0.04 s has built up, so a 6-panel
			// path needs six ticks.
			if(foldTimer > 0.04f){
				int seDelta = SmartSE.ListSE.SWIPE01.ordinal() + path5folds;
				SmartSE.get().play(SmartSE.ListSE.values()[Math.min(seDelta, SmartSE.ListSE.SWIPE13.ordinal())]);

				foldTimer = 0;
				// remove panels. Generate special panels.
				pathFinished = true;
				
				for(FoldPath path : candidates){
					// Shorter paths are skipped once they have ended, while longer ones keep
					// folding.
					if(path5folds >= path.path.size()){
						continue;
					}
					
					// Indices are row-major (y * width + x); with width 8, index 19 gives x = 3
					// and y = 2.
					int panelFromX = path.path.get(path5folds) % gameScreen.getWidth();
					int panelFromY = path.path.get(path5folds) / gameScreen.getWidth();
					// Colour and fold count are read before removePanel, because the panel is gone
					// afterwards.
					int baseColor = gameScreen.getPanelColor(1, panelFromX, panelFromY);
					int foldNum = gameScreen.getPanelFoldCount(1, panelFromX, panelFromY);
					// The fold counts summed along the whole path are passed to
					// generateSpecialPanel at the path's end.
					path.foldNum += foldNum;
					
					gameScreen.removePanel(1, path.path.get(path5folds) % gameScreen.getWidth(), path.path.get(path5folds) / gameScreen.getWidth());
					
					if(path5folds == path.path.size() - 1){
						// generate special panels depending on which direction we touched the panel.
						int dir = 2;
						int prevY = path.path.get(path5folds-1) / gameScreen.getWidth();
						int prevX = path.path.get(path5folds-1) % gameScreen.getWidth();
						if(panelFromY < prevY){
							dir = 3;
						}
						
						if(panelFromX < prevX){
							dir = 0;
						}
						
						if(panelFromY > prevY){
							dir = 1;
						}
						
						generateSpecialPanel(gameScreen, baseColor, path.foldNum, panelFromX, panelFromY, dir);	
					}else{
						pathFinished = false;
					}
				}
				path5folds++;
			}
			
			// With no candidates, the first tick leaves this true and the state moves on at once.
			if(pathFinished){
				status = Status.MOVES_TO_BOOST;
				// The status is set first, so this scene, handed to the refill scene, resumes at
				// MOVES_TO_BOOST.
				GameScene scene = new ScnRefillPieces(getGameState(), getGameContext(), this);
				scene.setSpineBackGround(lastBonusEffect.getBgSpine());
				this.jumpToScene(scene);
			}
			break;
			
		}
		// --------------------------------------------------------------------------------------
		// Make clear panels from moves-to-go
		case MOVES_TO_BOOST:{
			setSpineBackGround(lastBonusEffect.getBgSpine());
			
			// check if its moves-are-over scene.
			// --- 残り手数で動く
			boolean outOfMoves = getGameParts().getComponent(MovesNumComponent.class) != null
					&& getGameParts().getComponent(MovesNumComponent.class).getLimit() != null
					&& getGameParts().getComponent(MovesNumComponent.class).getMovesLeft() == 0;
			
			// --- 残り時間で動く
			boolean outOfTime = getGameParts().getComponent(TimeLeftComponent.class) != null
			&& getGameParts().getComponent(TimeLeftComponent.class).getLimit() != null
			&& getGameParts().getComponent(TimeLeftComponent.class).getTimeLeft() < 2.0f;
			
			// The boost is skipped only when both conditions hold. The return also skips the
			// per-frame clears and animation at the end of update().
			if(outOfMoves && outOfTime){
				// out of moves and time - just jump to results scene.
				this.jumpToScene(new ScnStageResults(getGameState(), getGameContext()));
				return;
			}
			
			// Transforms are picked, written to the map, and then reported to the effect, in that
			// order.
			pickPanelsToTransform();
			commitTransforms();
			lastBonusEffect.on5PathBonusFinished(panelsToTransform);
			status = Status.WAIT_EFFECT;
			
			break;
		}
		// --------------------------------------------------------------------------------------
		case WAIT_EFFECT:{
			setSpineBackGround(lastBonusEffect.getBgSpine());
			// Before each forced hit, this waits for pending dynamic clears, the minimum show time
			// and the end of the LastBonusEffect.
			if(dynamicClears.isEmpty()){
				
				if(animeTimer >= CHANGE_SHOW_TIME){
					if(!getGameState().getEffectManager().isPlaying(LastBonusEffect.class)){
						// clear() hits at most one panel per call, so this state repeats over
						// several frames until clear() reports that none are left.
						if(clear()){
							status = Status.CLEAR;
						}
					}
				}
			}
			break;
		}
			
		case CLEAR:{
			setSpineBackGround(lastBonusEffect.getBgSpine());
			// do the leftovers here.
			if(effectsFinished() && dynamicClears.isEmpty()){
				getGameState().setLastBonus(false);
				
				// refill panels - stage clear scene to follow.
				ScnStageResults clearedScene = new ScnStageResults(getGameState(), getGameContext());
				jumpToScene(new ScnRefillPieces(getGameState(), getGameContext(), clearedScene));
			}
			
			break;
		}
		}
		
		// Runs in every state except the out-of-moves early return.
		clearDynamicEffectsInSuccession(true);
		getPanelMap().update();
		getGameState().getEffectManager().animate(getGameContext().getDelta());
	}

	// -----------------------------------------------------------------------------------------------------
	private void pickPanelsToTransform(){
		// Both lists hold row-major indices of plain panels that have no special effect, collected
		// from the bottom row upward.
		List<Integer> singleFoldPanels = new ArrayList<>();
		List<Integer> doubleFoldPanels = new ArrayList<>();
		
		// collect all available panels
		for(int y = getPanelMap().getHeight() - 1; y >= 0; y--){
			for(int x = 0; x < getPanelMap().getWidth(); x++){
				if(	
					getPanelMap().is(1, x, y, PanelType.PANEL) &&
					getPanelMap().getSpecialEffect(1, x, y) == null
				){
					if(getPanelMap().getPanelFoldCount(1, x, y) == 1){
						singleFoldPanels.add(y * getPanelMap().getWidth() + x);
					}else if(getPanelMap().getPanelFoldCount(1, x, y) == 2){
						doubleFoldPanels.add(y * getPanelMap().getWidth() + x);
					}
				}
			}
		}
		
		// clear-dir to 1-fold panels
		// clear-line to 2-fold panels
		
		MovesNumComponent moves = getGameParts().getComponent(MovesNumComponent.class);
		TimeLeftComponent time = getGameParts().getComponent(TimeLeftComponent.class);
		
		// Number of panels to transform depends on how many moves(seconds) are kept.
		int movesLeft = 0;
		// The budget is the moves left when a move limit exists; otherwise it is the seconds left
		// halved and truncated (7.9 s gives 3). It is 0 when neither applies.
		if(moves != null && moves.getLimit() != null){
			movesLeft = moves.getMovesLeft();
		}else if(time != null){
			movesLeft = (int)(time.getTimeLeft() / 2.0f);
		}
		
		// First, replace 2folds with clear-line panels (if exist)
		Collections.shuffle(doubleFoldPanels);
		Collections.shuffle(singleFoldPanels);
		
		int replaced2fold = 0;
		// 2-fold panels are used first. For example, a budget of 5 with 2 two-fold and 10 one-fold
		// panels gives 2 clear-line and 3 clear-dir panels.
		for(;replaced2fold < movesLeft && replaced2fold < doubleFoldPanels.size(); replaced2fold++){
			int x = doubleFoldPanels.get(replaced2fold) % getPanelMap().getWidth();
			int y = doubleFoldPanels.get(replaced2fold) / getPanelMap().getWidth();
			
			if(getPanelMap().panelExists(1, x, y)){
				// The CLEAR_LINE variant is picked from 0 or 1.
				int effect = getGameContext().getDice().nextInt(2);
					
				panelsToTransform.add(new PanelToTransform(x, y, new SpecialEffect(SpecialEffect.EffectType.CLEAR_LINE, effect)));
				
			} // [if doesn't exist]
		}
		
		// Counts every 2-fold slot used, even one skipped by the panelExists check.
		movesLeft -= replaced2fold;
		
		for(int replacedCount = 0; replacedCount < movesLeft && replacedCount < singleFoldPanels.size(); replacedCount++){
			int x = singleFoldPanels.get(replacedCount) % getPanelMap().getWidth();
			int y = singleFoldPanels.get(replacedCount) / getPanelMap().getWidth();
			
			if(getPanelMap().panelExists(1, x, y)){
				// The CLEAR_DIR variant is picked from 0 to 3.
				int effect = getGameContext().getDice().nextInt(4);
					
				panelsToTransform.add(new PanelToTransform(x, y, new SpecialEffect(SpecialEffect.EffectType.CLEAR_DIR, effect)));
				
			} // [if doesn't exist]
			
		}// [replaced count to pick]
		
	}
	
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Prepare panels for being swiped by clear line / clear cross	
	 */
	private void commitTransforms(){
		// Writes each chosen effect onto layer 1, so clear() can find it there.
		for(PanelToTransform transformed : panelsToTransform){
			getPanelMap().setSpecialEffect(1, transformed.x, transformed.y, transformed.effect);
		}
		
	}// [commit_transforms()]
	
	// -----------------------------------------------------------------------------------------------------
	/**
	 * Just clean the panels we've transformed.
	 * @return TRUE - if the panels where not found.
	 */
	private boolean clear(){
		// Scans from the bottom row upward, left to right, and hits the first plain panel carrying
		// any special effect, not only the ones listed in panelsToTransform.
		for(int y = getPanelMap().getHeight() - 1; y >= 0; y--){
			for(int x = 0; x < getPanelMap().getWidth(); x++){
				if(	
					getPanelMap().is(1, x, y, PanelType.PANEL) &&
					getPanelMap().getSpecialEffect(1, x, y) != null
				){
					// Returns straight after one hit so its clears play out before the next call.
					this.hitPanel(x, y, 1, HitType.FORCED, 0, true);
					// wait for clears. Finish this iteration.
					return false;
				}
			}
		}
		return true;
	}
	
	// -----------------------------------------------------------------------------------------------------
	@Override
	public void draw() {
		// The draw order sets the layering: board, then fold animation, then parts and header,
		// with effects last on top.
		drawBgFrame();
		getPanelMap().draw(getGameState());
		drawFold();
		getGameParts().draw(getGameContext(), getGameState());
		getGameContext().getGameHeaderUI().draw(getGameContext());
		// fx is over everything
		getGameState().getEffectManager().draw();
	}

	// -----------------------------------------------------------------------------------------------------
	/**
	 * Draw index of the 5folds while its playing. Gradually move figure along every path.
	 */
	private void drawFold(){
		if(status == Status.FOLD_PATHS){
			for(FoldPath path : candidates){
				// Stops one panel before the end, because each drawing needs a next panel to move
				// toward.
				if(path5folds >= path.path.size() - 1){
					continue;
				}
				// foldTimer gives how far the current 0.04 s step has progressed.
				ScnFolding.drawFoldingPanel(getGameContext(), 
						getPanelMap(),
						path.path.get(path5folds) % getPanelMap().getWidth(), 
						path.path.get(path5folds) / getPanelMap().getWidth(), 
						path.path.get(path5folds + 1) % getPanelMap().getWidth(), 
						path.path.get(path5folds + 1) / getPanelMap().getWidth(), 
						1,
						foldTimer);
			}
		}
	}
	
	// -----------------------------------------------------------------------------------------------------
	public static class FoldPath{
		// path used by AI to lead figure
		public List<Integer> path;
		// summed fold count of the removed panels
		public int foldNum;
		
		/**
		 * Stores the given list itself rather than a copy.
		 */
		public FoldPath(List<Integer> gamePath) {
			this.path = gamePath;
		}
	}
	
	// -----------------------------------------------------------------------------------------------------
	public static class PanelToTransform{
		public int x;
		public int y;
		public SpecialEffect effect;

		public PanelToTransform(int x, int y, SpecialEffect effect) {
			this.x = x;
			this.y = y;
			this.effect = effect;
		}
	}
	
}
