/*
 * Records the path a player drags across a grid of panels, decides which touched cells may join
 * it, and draws the path with its effects. update turns each touch into a panel cell and passes it
 * to checkAddNode, which appends, retraces or truncates PathNode entries in nodePath; each node
 * carries a fold count accumulated along the path. touchPos marks the node under the finger and
 * foldPos the node the fold animation has reached; retracing never removes nodes at or below
 * foldPos. A fold driver calls nextFold to step foldPos toward touchPos and foldCompleted
 * afterwards to drop a trailing node the fold has passed back over. After release the path stays
 * completed until initialize resets it.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class PathTracker {

	/**
	 * Skeleton slot names in the fold-combo effect; each digit is drawn through two slots, the
	 * first pair for the ones digit and the second pair for the tens digit, as updateCombo and
	 * draw use them.
	 */
	private static final String Combo1stDigitSlotName1 = "fold_9";
	private static final String Combo1stDigitSlotName2 = "fold_11";
	private static final String Combo2ndDigitSlotName1 = "fold_10";
	private static final String Combo2ndDigitSlotName2 = "fold_12";
		
	private static final float DIR_MOVE_TIME = 0.8f;
	private static final float FX_TIME = 1.0f;

	private GameContext context;

	private PanelMap panelMap;

	private float timer = 0.0f;

	private Array<PathNode> nodePath = new Array<>();

	/**
	 * Index in nodePath of the node under the finger; -1 while the path is empty, so the first
	 * addNode brings it to 0.
	 */
	private int touchPos = -1; // reference for undo
	/**
	 * Index of the node the fold has reached; nextFold moves it one step toward touchPos, and
	 * every truncation keeps all nodes up to this index.
	 */
	private int foldPos = 0; // lo stato corrente del fold dei panel
	/**
	 * Set on touch release or by sudoCompletePath; while true, update ignores input and
	 * updateCanFoldPanelList does nothing.
	 */
	private boolean completed = false; // deve finire di foldare i panel e attendere la maturazione delle magie
	/**
	 * Set by updatePathColor: -1 when uncoloured or when two concrete colours clash, otherwise a
	 * colour or PanelMap.ALL_COLORS; colorCompatible rejects every cell while it is -1.
	 */
	private int pathColor = -1; // lo stato non colorato

	/**
	 * Fold tier used by the previous draw call; when the tier changes, the new tier's line and
	 * star animations restart at zero.
	 */
	private int oldColor;
	private boolean isEnable = false;

	/**
	 * Alpha keyframes that draw loops over their total length to pulse the path line once the fold
	 * tier is above 0.
	 */
	private static Transition pathAlpha[] = 
		new Transition[] {
			new Transition(1.0f, 0.3f,3), 
			new Transition(0.3f, 1.0f,3),
			new Transition(1.0f,2)
		};
	
	/**
	 * Indexed by the fold tier that draw computes (0 to 3): fxStars marks node centres, fxLines
	 * joins neighbouring nodes.
	 */
	private SpineObject[] fxStars;
	private SpineObject[] fxLines;
	/**
	 * Filled in the order of the SpineData getters right, up, left, down, left-right, up-down,
	 * all; playDir uses entries 0 to 3, playLine entries 4 and 5, playAround8 entry 6.
	 */
	private SpineObject[] fxBoostSpecial;
	
	private SpineObject fxBoostItemBase;
	private SpineObject fxBoostItemBaseAnim;
	private SpineObject fxItemFlash;
	private SpineObject fxFoldCombo;
	private SpineObject fxPanelCircular;
	
	/**
	 * Count of valid leading entries in canFoldPanels; 0 means the reachable list is empty.
	 */
	private int canFoldPanelsNum = 0;

	private boolean circularBonusExist;
	/**
	 * Indexed [x][y]; true for cells reachable from the map border without crossing the path.
	 * updateCircularPanelList rebuilds it.
	 */
	private boolean[][] circularBonusOpen;
	
	/**
	 * Entries 0 and 1 show the ones digit, entries 2 and 3 the tens digit; draw zeroes the alpha
	 * of 2 and 3 while isFxFoldCombo2ndDigit is false.
	 */
	private Slot[] fxFoldComboDigitSlots;
	private boolean isFxFoldCombo2ndDigit;

	/**
	 * Mutable cell coordinate, reused in the canFoldPanels buffer so the reachable search
	 * allocates nothing per frame.
	 */
	class Int2 {
		int x;
		int y;
		
		public void set(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * Preallocated in the constructor with one Int2 per map cell and filled from index 0 by
	 * updateCanFoldPanelList.
	 */
	private Int2[] canFoldPanels;
	
	/**
	 * Eight neighbour offsets paired index by index with circular_dy; floodFillOpen uses them, so
	 * diagonal neighbours also count as connected.
	 */
	private static final int[] circular_dx = new int[] {
			+1, +1, +0, -1, -1, -1, +0, +1
	};

	private static final int[] circular_dy = new int[] {
				0, -1, -1, -1, 0, +1, +1, +1
	};
	
	enum DIRECTION {
		UP, DOWN, LEFT, RIGHT
	}

	/**
	 * Buffers are sized once from the level's width and height, so the tracker matches the map it
	 * was built for; the Spine effects are fetched last.
	 */
	public PathTracker(GameContext context, GameState gameState) {

		this.context = context;

		panelMap = gameState.getPanelMap();
		
	    GameLevel level = gameState.getCurrentMapInfo().getGameLevel();
		
		canFoldPanels = new Int2[level.getMapWidth() * level.getMapHeight()];
		
		circularBonusExist = false;
		
		circularBonusOpen = new boolean[level.getMapWidth()][level.getMapHeight()];

		for (int k=0; k<canFoldPanels.length; k++) {
			canFoldPanels[k] = new Int2();
		}
		
		canFoldPanelsNum = 0;
		
        createFxSpineObject();		
	}

	/**
	 * Caches SpineObjects from the context's SpineData and looks up the four combo digit slots by
	 * name in the fold-combo skeleton.
	 */
	private void createFxSpineObject() {
		SpineData spineData = this.context.getSpineData();
		
		fxBoostSpecial = new SpineObject[7];
        fxBoostSpecial[0] = spineData.getFxBoostItemRight();
        fxBoostSpecial[1] = spineData.getFxBoostItemUp();
        fxBoostSpecial[2] = spineData.getFxBoostItemLeft();
        fxBoostSpecial[3] = spineData.getFxBoostItemDown();
        fxBoostSpecial[4] = spineData.getFxBoostItemLeftRight();
        fxBoostSpecial[5] = spineData.getFxBoostItemUpDown();
        fxBoostSpecial[6] = spineData.getFxBoostItemAll();
        fxBoostItemBase = spineData.getFxBoostItemBase();
        fxBoostItemBaseAnim = spineData.getFxBoostItemBaseAnim();
        fxPanelCircular = spineData.getFxPanelCircular();
        
        fxStars = new SpineObject[4];
        fxStars[0] = spineData.getFxLineBlue();
        fxStars[1] = spineData.getFxLineGreen();
        fxStars[2] = spineData.getFxLineYellow();
        fxStars[3] = spineData.getFxLineRed();

        fxLines = new SpineObject[4];
        fxLines[0] = spineData.getFxLineBlue2();
        fxLines[1] = spineData.getFxLineGreen2();
        fxLines[2] = spineData.getFxLineYellow2();
        fxLines[3] = spineData.getFxLineRed2();

        fxItemFlash = spineData.getFxItemFlash();
        
        fxFoldCombo = spineData.getFxFoldCombo();

        fxFoldComboDigitSlots = new Slot[4];
        Skeleton skeleton = fxFoldCombo.getSkeleton();
        fxFoldComboDigitSlots[0] = skeleton.findSlot(Combo1stDigitSlotName1);
        fxFoldComboDigitSlots[1] = skeleton.findSlot(Combo1stDigitSlotName2);
        fxFoldComboDigitSlots[2] = skeleton.findSlot(Combo2ndDigitSlotName1);
        fxFoldComboDigitSlots[3] = skeleton.findSlot(Combo2ndDigitSlotName2);
        
        oldColor = -1;
    }
		
	/**
	 * Clears per-path state for a new gesture; with touchPos back at -1, the next first node
	 * brings it to 0.
	 */
	public void initialize() {

		timer = 0.0f;
		nodePath.clear();
		touchPos = -1;
		foldPos = 0;
		completed = false;
		pathColor = -1;

		isEnable = false;
	}

	public void update(GameState gameState) {

		float delta = context.getDelta();
		// The timer advances before the pause and completed checks, so it keeps running in both
		// states; draw reads it for pulsing and effect frames.
		timer += delta;

		int x = context.getTouchState().getTouchX();
		int y = context.getTouchState().getTouchY();

		if (context.getGameState().isPause()) {
			return;
		} 

		// A completed path ignores further touches until initialize.
		if (completed) {
            return;
		} 
		
		// Release ends the path once: the flash effect restarts from zero, the reachable list
		// empties and any enclosed-panel highlight is dropped.
		if (context.getTouchState().isJustReleased()) {
			completed = true;
			fxItemFlash.setTime(0, 0);
			canFoldPanelsNum = 0;
			
			if (circularBonusExist) {
				circularBonusExist = false;
				panelMap.resetDrawCircularBonus();
			}
			
			return;
		} 
        
		if (!context.getTouchState().isTouching()) {
			return;
		}

		// Touch pixels become panel indices; checkAddNode itself rejects cells outside the map.
		if (checkAddNode(panelMap.pointToPanelX(x), panelMap.pointToPanelY(y), panelMap)) {
			// On any accepted cell, colour and the reachable set are refreshed; the combo display
			// is refreshed here only for the first node, and updatePanelList also refreshes it.
			updatePathColor();
			updateCanFoldPanelList();
			if (nodePath.size == 1) updateCombo(); 
		}
		
		// The circular effect animates only while some panel is enclosed.
		if (circularBonusExist) {
			fxPanelCircular.updateAnimationState(delta);
		}
	}

	/**
	 * Refreshes the enclosed-panel highlight and the combo display from the current path without
	 * taking any touch input.
	 */
	public void updatePanelList() {
		updateCircularPanelList();
		updateCombo();
	}
	
	/**
	 * Applies one touched cell and returns true when a case accepts it. Cases are tried in order:
	 * first node; step back to one of the two nodes before touchPos; step forward onto a kept
	 * node; orthogonal extension; path-finder jump; super-jump truncation to a shared prefix.
	 * Extensions and jumps need touchPos at or beyond foldPos, so nodes already folded are not
	 * extended from.
	 */
	private boolean checkAddNode(int x, int y, PanelMap panelMap) {

		if (!(x >= 0 && y >= 0 && x < panelMap.getWidth() && y < panelMap.getHeight())) {
			return false;
		} 

		boolean add = false;

		if (nodePath.size == 0) { // vuoto

			// 1. non deve essere gia' un "new node"
			if (isInNewNode(nodePath, x, y)) {
				return false;
			}
			
			// The first node must be a plain PANEL or BOOST on layer 1.
			if (!(panelMap.is(1,x, y, PanelType.PANEL) || panelMap.is(1,x, y, PanelType.BOOST))) return false; 

			addNode(x, y, panelMap.getPanelFoldCount(1, x, y),
					 				   panelMap.getPanelColor(1, x, y),
					                   panelMap.getSpecialEffect(1, x, y),
					                   panelMap.getPanelType(1, x, y),
					                   panelMap.getPanelHp(1, x, y),
					                   panelMap);

			// touchPos goes from -1 to 0.
			touchPos++;

			add = true;
			
		} else { // se ha gia' qualche node

			// Backtracking looks only at the up to two nodes just before touchPos; a touch further
			// back falls through to the later cases.
			if (touchPos > 0) {

				int pStart = Math.max(touchPos - 2, 0);

				int pos = -1;

				for (int p = pStart; p < touchPos; p++) {
					if (nodePath.get(p).isAt(x, y)) {
						pos = p;
					}
				}

				if (pos != -1) {

					// rimuovi da touchPos in poi -> foldPos

					int size = nodePath.size;
					// Removes from the end every index above both pos and foldPos. Example: size
					// 5, pos 1, foldPos 0 removes indices 2 to 4 and leaves 2 nodes; with foldPos
					// 3 only index 4 goes, keeping the nodes the fold has covered so nextFold can
					// walk back over them.
					for (int p = pos + 1; p < size; p++) {
						if (p > foldPos) {
							nodePath.removeIndex(nodePath.size - 1);
						}
					}
					touchPos = pos;

					add = true;

					return add; // esce subito
				}
			}

			// Forward retrace: nodes kept beyond touchPos because the fold had reached them are
			// re-entered by moving touchPos, without adding a node.
			if (touchPos < (nodePath.size - 1)) {

				if (nodePath.get(touchPos + 1).isAt(x, y)) { // va avanti
					touchPos++;

					return true;
				}
			}

			// a. nodo nuovo non deve essere sotto il foldpos perche' il path e' immutabile
			if (touchPos >= foldPos && canFold(panelMap, nodePath.get(touchPos), x, y)) { // va avanti

					// 1. non deve essere gia' un "new node"
					if (isInNewNode(nodePath, x, y)) {
						return false;
					}

				// Fold counts accumulate: the new node gets its panel's count plus the last node's
				// count, so the final node holds the path total; panel counts 1, 1, 2 give nodes
				// 1, 2, 4.
				SpecialEffect effect = panelMap.getSpecialEffect(1,x, y);

				int foldCount = panelMap.getPanelFoldCount(1,x, y) + nodePath.get(nodePath.size - 1).getFoldCount();

				addNode(x, y, foldCount,
								   panelMap.getPanelColor(1,x, y),
								   effect,
								   panelMap.getPanelType(1,x, y),
								   panelMap.getPanelHp(1,x, y),
								   panelMap);

				touchPos++;

				add = true;

				return add;
			}

			// 1. non deve essere gia' un "new node"
			if (isInNewNode(nodePath, x, y)) {
				return false;
			}

			// Not adjacent: ask PathFinder for a route from the node under the finger. Each entry
			// encodes a cell as y*width+x; with width 7, entry 16 decodes to x 2, y 2.
			Array<Integer> jumpList = canJump(panelMap, nodePath.get(touchPos), x, y);

			// Every route cell except the current node is appended with a running fold count, and
			// touchPos follows to the new end.
			if (touchPos >= foldPos && jumpList != null) {

				for (Integer p : jumpList) {

					int newX = p % panelMap.getWidth();
					int newY = p / panelMap.getWidth();

					// Skips the route cell equal to the touchPos node, which is already on the
					// path.
					if (newX == nodePath.get(touchPos).x && newY == nodePath.get(touchPos).y) continue;

					SpecialEffect effect = panelMap.getSpecialEffect(1,newX, newY);

					int foldCount = panelMap.getPanelFoldCount(1, newX, newY) + nodePath.get(nodePath.size - 1).getFoldCount();

					addNode(newX, newY, foldCount,
							            panelMap.getPanelColor(1, newX, newY),
							            effect,
							            panelMap.getPanelType(1, newX, newY),
							            panelMap.getPanelHp(1, newX, newY),
							            panelMap);

					touchPos++;

				}

				add = true;

				return add;

			}

			// Last resort: a route searched from the path's first node with the final flag set.
			// The last index where the route and nodePath name the same cell becomes the cut
			// point, and the path is truncated there as in backtracking.
			Array<Integer> superJumpList = canSuperJump(panelMap, nodePath.get(touchPos), x, y);

			if (superJumpList != null) {

				int pos = -1;

				// Only the overlap of the two lists can be compared.
				int repeat = Math.min(superJumpList.size, nodePath.size);

				for (int p = 0; p < repeat; p++) {

					if (nodePath.get(p).isAt(
									   superJumpList.get(p) % panelMap.getWidth(),
									   superJumpList.get(p) / panelMap.getWidth()))
					{
						pos = p;
					}
				}

				if (pos != -1) {

					// rimuovi da touchPos in poi -> foldPos

					int size = nodePath.size;
					for (int p = pos + 1; p < size; p++) {
						if (p > foldPos) {
							nodePath.removeIndex(nodePath.size - 1);
						}
					}
					touchPos = pos;

					add = true;
					
				}
			}
		}
		
		return add;
	}

	/**
	 * Appends a cell without bounds, colour, adjacency or duplicate checks, using the same
	 * cumulative fold count as checkAddNode. It does not refresh colour, the reachable list or the
	 * combo, so the caller is expected to supply a valid next cell.
	 */
	public void sudoAddNode(GameState gameState, int x, int y) {
		
		if (nodePath.size == 0) { // vuoto

			addNode(x, y, panelMap.getPanelFoldCount(1, x, y),
					 				   panelMap.getPanelColor(1, x, y),
					                   panelMap.getSpecialEffect(1, x, y),
					                   panelMap.getPanelType(1, x, y),
					                   panelMap.getPanelHp(1, x, y),
					                   panelMap);

			touchPos++;

		} else { // se ha gia' qualche node
			
			SpecialEffect effect = panelMap.getSpecialEffect(1,x, y);

			int foldCount = panelMap.getPanelFoldCount(1,x, y) + nodePath.get(nodePath.size - 1).getFoldCount();

			addNode(x, y, foldCount,
							   panelMap.getPanelColor(1,x, y),
							   effect,
							   panelMap.getPanelType(1,x, y),
							   panelMap.getPanelHp(1,x, y),
							   panelMap);

			touchPos++;
			
		} 
	}
	
	/**
	 * Marks the path completed without the release side effects that update performs (flash reset,
	 * list and highlight clearing).
	 */
	public void sudoCompletePath() {
		completed = true;
	}
	
	/**
	 * Draws, in order: the fold animation panels from GameState, path lines and stars up to
	 * foldPos, per-node effect icons, and the combo counter. It also advances the Spine animations
	 * by delta, so their speed depends on one draw call per frame. An empty path draws nothing.
	 */
	public void draw(GameState gameState, GameContext context) {

		if (nodePath.size == 0) return;

		float delta = context.getDelta();

		int[] specialEffectFolds = context.getGameSettings().getSpecialEffectFolds();

		int color = 1;
		
		int totFolds = getTotFolds();
		
		// The tier comes from the running total tested against three thresholds; with thresholds
		// 5, 10 and 15, a total of 7 gives tier 1 and a total of 15 gives tier 3.
		if (totFolds < specialEffectFolds[0]) color = 0;
		else
		if (totFolds < specialEffectFolds[1]) color = 1;
		else
		if (totFolds < specialEffectFolds[2]) color = 2;
		else
			color = 3;
		
		SpineObject spineLine = fxLines[color];
		SpineObject spineStar = fxStars[color];
		
		for (SpineObject spineBoost : fxBoostSpecial) {
			spineBoost.updateAnimationState(delta);
		}
		
		fxBoostItemBase.updateAnimationState(delta);
		
		fxBoostItemBaseAnim.updateAnimationState(delta);
		
		fxItemFlash.updateAnimationState(delta);
		
		// On a tier change the new tier's effects restart at time zero instead of advancing.
		if (color != oldColor) {
			spineLine.setTime(0, 0);
			spineStar.setTime(0, 0);
		} else {
			spineLine.updateAnimationState(delta);
			spineStar.updateAnimationState(delta);
		}

		// Only the first fold step draws its source panel. Every step draws its destination, and a
		// destination overlay is drawn only for the last step.
		Array<GameState.FoldDirectionPanel> foldList = context.getGameState().getFoldDirectionList();

        for (int k=0; k<foldList.size; k++){
            GameState.FoldDirectionPanel f = foldList.get(k);
            Panel panel = f.panel;
            FoldDirection dir = f.foldDirection;
            Panel nextPanel = f.nextPanel;
            Panel overlayPanel = f.getOverlayPanel();
            Panel nextOverlayPanel = f.getNextOverlayPanel();

            if (k == 0){
                panel.draw(dir.from.getX(),dir.from.getY(), null, 0, null, null,1, true);
            }
            nextPanel.draw(dir.to.getX(),dir.to.getY(), null, 0, null, null,1, true);
            if (overlayPanel != null){
                overlayPanel.draw(dir.from.getX(),dir.from.getY(), null, 0, null, null,1, true);
                overlayPanel.drawOverlay(dir.from.getX(), dir.from.getY(), null, 0, null, null, panel.getPanelType());
            }
            if (nextOverlayPanel != null) {
            	if (k == foldList.size - 1) {
	            	nextOverlayPanel.draw(dir.to.getX(),dir.to.getY(), null, 0, null, null,1, false);
	                nextOverlayPanel.drawOverlay(dir.to.getX(), dir.to.getY(), null, 0, null, null, panel.getPanelType());
            	}
            }
        }
	                
		float alpha = 1.0f;
		
		// Tier 0 stays fully opaque; higher tiers pulse by sampling pathAlpha at timer modulo the
		// sequence length.
		if (color > 0) {
			
			float length = TransitionManager.getLength(pathAlpha);
			
			alpha = TransitionManager.getTransition(pathAlpha, timer % length, length);
		}
		
		// Only segments starting at or before foldPos are drawn.
		for (int k=0; k<nodePath.size; k++){
			if (k < nodePath.size - 1) {
				PathNode node1 = nodePath.get(k);
	            PathNode node2 = nodePath.get(k+1);
	            
	            int x1 = panelMap.panelToPointX(node1.getX()) + panelMap.getPanelSize() / 2;
        		int y1 = panelMap.panelToPointY(node1.getY()) + panelMap.getPanelSize() / 2;
        		int x2 = panelMap.panelToPointX(node2.getX()) + panelMap.getPanelSize() / 2;
        		int y2 = panelMap.panelToPointY(node2.getY()) + panelMap.getPanelSize() / 2;
        		int folds = nodePath.get(k).getFoldCount();

    			if (k <= foldPos) {
	    			int dx = (x2 - x1) / 2;
	    			int dy = (y2 - y1) / 2;
	    			// Same row means a horizontal segment at angle 0, otherwise a vertical one at
	    			// 90; the line is centred on the segment midpoint.
	    			if (y1 == y2) {
	    				spineLine.setAngle(0);
	    				spineLine.setAlpha(alpha);
	    				spineLine.draw(context.getBatch(), x1 + dx, y1 + dy);
	    			} else {
	    				spineLine.setAngle(90);
	    				spineLine.setAlpha(alpha);
	    				spineLine.draw(context.getBatch(), x1 + dx, y1 + dy);
	    			}
	    				
	    			// Star scale starts at 1.8, grows 0.04 per fold and caps at 2.4: 6 folds give
	    			// 2.0, and 16 or more give 2.4.
	    			spineStar.setScale(Math.min(2.4f, 1.8f + (folds - 1) * 0.04f));
	    			spineStar.draw(context.getBatch(), x1, y1);

	    			// The final node's star is drawn once, from the last segment, and is scaled by
	    			// the path total.
	    			if (k == nodePath.size - 2) {
	    				spineStar.setScale(Math.min(2.4f, 1.8f + totFolds * 0.04f));
	    				spineStar.draw(context.getBatch(), x2, y2);
	    			}
    			}
			}
		}
		
		// Nodes before the last also get the special-panel overlay, the last node does not. A
		// BOOST node is skipped only when it is both first and last, which means a one-node path.
		for (int k=0; k<nodePath.size; k++){
			if (k < nodePath.size - 1) {
	            PathNode n = nodePath.get(k);
	            
	            int x = panelMap.panelToPointX(n.getX()) + panelMap.getPanelSize() / 2;
        		int y = panelMap.panelToPointY(n.getY()) + panelMap.getPanelSize() / 2;

				if (n.getEffect() != null) {
		            switch (n.getEffect().getType()) {
		    	        case CLEAR_AROUND8:
		    	        	playSpecialPanelPosition(context,x, y, n.getEffect().getType(), n.getColor(), n.getEffect().getDirection(), timer);
		    	        	fxBoostItemBase.draw(context.getBatch(), x, y);
		    	        	playAround8(context,x, y, timer);
		    	        	break;
		    	        case CLEAR_LINE:
		    	        	playSpecialPanelPosition(context,x, y, n.getEffect().getType(), n.getColor(), n.getEffect().getDirection(), timer);
		    	        	fxBoostItemBase.draw(context.getBatch(), x, y);
		    	        	playLine(context,x, y, n.getEffect().getDirection(), timer);
		    	        	break;
		    	        case CLEAR_DIR:
		    	        	playSpecialPanelPosition(context,x, y, n.getEffect().getType(), n.getColor(), n.getEffect().getDirection(), timer);
		    	        	playSpecialEffect(context, x, y, timer);
		    	        	
		    	        	fxBoostItemBase.draw(context.getBatch(), x, y);
		    	        	
		    	        	playDir(context,x, y, n.getEffect().getDirection(), n.getEffect().getDirection() * 90, timer);
		    	        	break;
		    	        case BOOST:
		    	        	// Circular-saw boosts add a direction marker from sawDir; on paths of
		    	        	// two nodes or fewer sawDir gives -1, and playBoostSaw draws nothing
		    	        	// for it.
		    	        	if (n.getEffect().getBoost().equals(BoostType.CIRCULAR_SAW)) 
		    	        		playBoostSaw(context,x, y, sawDir(k), timer);
		    	        	playBoostPosition(context,x, y, n.getEffect().getBoost(), timer);
		    	        	break;
		    	    }
				}
			} else {
				
	            PathNode n = nodePath.get(k);
	            
	            int x = panelMap.panelToPointX(n.getX()) + panelMap.getPanelSize() / 2;
        		int y = panelMap.panelToPointY(n.getY()) + panelMap.getPanelSize() / 2;

        		if (n.getEffect() != null) {
	        		switch (n.getEffect().getType()) {
	    		        case CLEAR_AROUND8:
	    		        	fxBoostItemBase.draw(context.getBatch(), x, y);
	    		        	playAround8(context,x, y, timer);
	    		        	break;
	    		        case CLEAR_LINE:
	    		        	fxBoostItemBase.draw(context.getBatch(), x, y);
		    	        	playLine(context,x, y, n.getEffect().getDirection(), timer); 
	    		        	break;
	    		        case CLEAR_DIR:
	    		        	playSpecialEffect(context, x, y, timer);
	    		        	
	    		        	fxBoostItemBase.draw(context.getBatch(), x, y);
	    		        	
	    		        	playDir(context,x, y, n.getEffect().getDirection(), n.getEffect().getDirection() * 90, timer);
	    		        	break;
	    		        case BOOST:
	    		        	
	    		        	if (k != 0) {
		    		        	if (n.getEffect().getBoost().equals(BoostType.CIRCULAR_SAW)) 
		    		        		playBoostSaw(context,x, y, sawDir(k), timer);
		    		        	playBoostPosition(context,x, y, n.getEffect().getBoost(), timer);
	    		        	}
	    		        	break;
	        		}
        		}
			}
        }

		// The tens-digit slots are hidden with zero alpha while the count is below 10.
		if (fxFoldCombo != null) {
			fxFoldCombo.updateAnimationState(delta);
			if (!isFxFoldCombo2ndDigit) {
				fxFoldComboDigitSlots[2].getColor().a = 0;
				fxFoldComboDigitSlots[3].getColor().a = 0;
			}
			fxFoldCombo.getRenderer().draw(context.getBatch(), fxFoldCombo.getSkeleton());
		}
		
		
		// Kept for the next call's tier-change check.
		oldColor = color;
	}

	/**
	 * Draws a single-direction effect 20 pixels off centre: 0 right, 1 up, 2 left, 3 down,
	 * following the fxBoostSpecial order; any other value draws nothing.
	 */
	public void playBoostSaw(GameContext context, int x, int y, int direction, float timer) {
		
		switch (direction) {
	        case 0: playDir(context, x + 20, y, 0, 0, timer); break;
	        case 1: playDir(context, x, y + 20, 1, 90, timer); break;
	        case 2: playDir(context, x - 20, y, 2, 180, timer); break;
	        case 3: playDir(context, x, y - 20, 3, 270, timer); break;
		}
	}
	
	/**
	 * Codes the step between node k and its neighbour (the next node when k is 0, otherwise the
	 * previous one): 3 when y grows along the path, 0 when x shrinks, 1 when y shrinks, otherwise
	 * 2. For example, (2,3) then (2,4) gives 3. Returns -1 on paths of two nodes or fewer.
	 */
	public int sawDir(int k) {
		if (nodePath.size > 2) {
			if (k == 0) {
				if (nodePath.get(k).getY() < nodePath.get(k + 1).getY()) 
					return 3;
				else {
					
					if (nodePath.get(k).getX() > nodePath.get(k + 1).getX()) return 0; 
					
					if (nodePath.get(k).getY() > nodePath.get(k + 1).getY()) return 1; 
				}
			} else {
				
				if (nodePath.get(k - 1).getY() < nodePath.get(k).getY()) return 3;
				
				if (nodePath.get(k - 1).getX() > nodePath.get(k).getX()) return 0; 
				
				if (nodePath.get(k - 1).getY() > nodePath.get(k).getY()) return 1; 
			}
		
		} else {
			return -1;
		}
		
		return 2;
	}
	
	public void playAround8(GameContext context, int x, int y, float timer) {
		fxBoostSpecial[6].draw(context.getBatch(), x, y);
	}
	
	/**
	 * Direction 0 selects entry 4 of fxBoostSpecial and direction 1 selects entry 5.
	 */
	public void playLine(GameContext context, int x, int y, int angle, float timer) {
		fxBoostSpecial[angle + 4].draw(context.getBatch(), x, y);
	}
	
	public void playDir(GameContext context, int x, int y, int dir, float angle, float timer) {
		fxBoostSpecial[dir].draw(context.getBatch(), x, y);
	}
	
	/**
	 * Picks the boost's texture and draws it pulsing with fxItemFlash, whose bone 1 drives the
	 * scale and slot 0 the opacity. RAIN, CHAMELEON and DYNAMITE are scaled and shifted to panel
	 * size through PanelMap; CIRCULAR_SAW uses frame 4 of its effect at scale 1 with no shift.
	 */
	public void playBoostPosition(GameContext context, int x, int y, BoostType boostType, float timer) {
        
    	TextureRegion textureRegion = null;
        float baseScale = 1f;
        int adjustWidthValue = 0;
        
        switch (boostType) {
            case RAIN:
            	textureRegion = context.getAnimationData().getBoosts()[BoostType.RAIN.ordinal()];
            	baseScale = panelMap.getPanelBaseScale(textureRegion.getRegionWidth());
            	adjustWidthValue = panelMap.getAdjustWidthOffset(textureRegion.getRegionWidth());
                break;
            case CHAMELEON:
                {
                    Animation animationChameleon = context.getAnimationData().getChameleonColor();
                    // The chameleon frame is chosen by passing timer modulo the frame count as the
                    // animation time.
                    textureRegion = (TextureRegion) animationChameleon.getKeyFrame(timer % animationChameleon.getKeyFrames().length);
                    baseScale = panelMap.getPanelBaseScale(textureRegion.getRegionWidth());
                    adjustWidthValue = panelMap.getAdjustWidthOffset(textureRegion.getRegionWidth());
                }
                break;
            case CIRCULAR_SAW:
            	textureRegion = context.getAnimationData().getCircularSawFx()[4];
                break;
            case DYNAMITE:
                textureRegion = context.getAnimationData().getBoosts()[BoostType.DYNAMITE.ordinal()];
            	baseScale = panelMap.getPanelBaseScale(textureRegion.getRegionWidth());
            	adjustWidthValue = panelMap.getAdjustWidthOffset(textureRegion.getRegionWidth());
                break;
            default :
        }

        Skeleton sk = fxItemFlash.getSkeleton();
        
        Bone bone = sk.getBones().get(1);
	    Slot slot = sk.getSlots().get(0);
	        
	    // Nothing is drawn when either the bone or the slot is null.
	    if (bone == null || slot == null) {
	            
	    } else {
	    	SmartDrawer.drawScale(context.getBatch(), textureRegion,Anchor.CENTER, x + adjustWidthValue, y - adjustWidthValue, baseScale * bone.getScaleX(), baseScale * bone.getScaleY(), 0, 0, slot.getColor().a);
	    }
	}
	
	/**
	 * Draws the coloured special-panel image for a node, animated by fxBoostItemBaseAnim: its bone
	 * 1 offsets, scales and rotates the image, and slot 0 gives its alpha. The colour indexes the
	 * first dimension of getSpecialPanels and must be below 5; the effect ordinal indexes the
	 * second.
	 */
	public void playSpecialPanelPosition(GameContext context, int x, int y, SpecialEffect.EffectType specialEffectType, int color, int angle, float timer) {
        float scale = timer % 1.0f;
        
        // Fallback alpha over each one-second cycle: 1 for the first 0.2 s, then linear down to 0
        // at 0.8 s, then 0; at 0.5 s it is 0.5. It is used only when the bone or slot is null.
        float alpha = scale < 0.2f ? 1.0f : (scale > 0.8f ? 0.0f : Interpolation.linear.apply(1.0f, 0, (scale - 0.2f) / 0.6f));
        
        float rot = 0;
        
        if (color >= 5) return;
        
        TextureRegion textureRegion = context.getAnimationData().getSpecialPanels()[color][specialEffectType.ordinal()];

        // With the dynamic-clear setting on, CLEAR_AROUND8 uses the image at the next ordinal.
        if (specialEffectType == SpecialEffect.EffectType.CLEAR_AROUND8) {
	        if (GameSettingFacade.get().getDynamicClearFlg() != 0) {
	        	textureRegion = context.getAnimationData().getSpecialPanels()[color][specialEffectType.ordinal() + 1];
	        }
        }

        
        switch (specialEffectType) {
	        case CLEAR_AROUND8:
	            break;
	        case CLEAR_LINE:
	        	// Line effects rotate 90 only for direction 1; direction effects rotate by
	        	// direction times 90.
	        	switch (angle) {
		            case 0:
		            case 2:
		            case 3:
		            	rot = 0;
		            	break;
		            case 1:
		            	rot = 90;
		            	break;
	        	}
	            break;
	        case CLEAR_DIR:
	        	switch (angle) {
		            case 0:
		            	rot = 0;
		            	break;
		            case 1:
		            	rot = 90;
		            	break;
		            case 2:
		            	rot = 180;
		            	break;
		            case 3:
		            	rot = 270;
		            	break;
	        	}
	            break;
	        case BOOST:

	        	break;
	    }
        
        Skeleton sk = fxBoostItemBaseAnim.getSkeleton();
        
        Bone bone = sk.getBones().get(1);
        Slot slot = sk.getSlots().get(0);
        
        if (bone == null || slot == null) {
        	SmartDrawer.drawScale(context.getBatch(), textureRegion,Anchor.CENTER, x , y , 1 * 1, 1 * 1, rot, 0, alpha);
        } else {
        	SmartDrawer.drawScale(context.getBatch(), textureRegion,Anchor.CENTER, x + (int)bone.getX() , y + (int)bone.getY() , 1 * bone.getScaleX(), 1 * bone.getScaleY(), bone.getRotation() + rot, 0, slot.getColor().a);
        	
        }
	}
	
	public void playSpecialEffect(GameContext context, int x, int y, float timer) {}

	
	/**
	 * Called after a fold step. Once the fold has reached or passed back beyond the finger, the
	 * last node, which lies beyond foldPos, is dropped. Example: 5 nodes, touchPos 2, foldPos
	 * stepped from 4 to 3; since 3 >= 2 and 3 < 4, node 4 is removed.
	 */
	public void foldCompleted(int insId) {
		if (foldPos >= touchPos) {
			// cancella dalla posizione piu' avanzata in poi
			if (foldPos < (nodePath.size - 1)) {
				nodePath.removeIndex(nodePath.size - 1);
			}
		}
	}

	/**
	 * Returns the next fold step and moves foldPos one node toward touchPos. It returns null when
	 * there are fewer than two nodes or the fold is already at the finger. Example: foldPos 0 and
	 * touchPos 3 give node 0 to node 1 with dir +1 and leave foldPos at 1; foldPos 4 and touchPos
	 * 2 give node 4 to node 3 with dir -1.
	 */
	public FoldDirection nextFold() { // restituisce una FoldDirection

		if (nodePath.size < 2) return null;

		if (foldPos == touchPos) return null;

		FoldDirection foldDirection = new FoldDirection();
		foldDirection.dir = (foldPos > touchPos) ? -1 : 1;
		foldDirection.from = nodePath.get(foldPos);
		foldDirection.to = nodePath.get(foldPos + foldDirection.dir);

		foldPos += foldDirection.dir;

		return foldDirection;
	}
	
	/**
	 * Layer 0 is read when it holds a panel, otherwise layer 1.
	 */
	private PanelType getGimmickPanelType(PanelMap panelMap, int x, int y) {
		if (panelMap.panelExists(0,x, y)) {
			return panelMap.getPanelType(0, x, y);
		} else {
			return panelMap.getPanelType(1, x, y);
		}
	}

	private int getGimmickPanelHp(PanelMap panelMap, int x, int y) {
		if (panelMap.panelExists(0,x, y)) {
			return panelMap.getPanelHp(0, x, y);
		} else {
			return panelMap.getPanelHp(1, x, y);
		}
	}

	private boolean gimmickPanelExists(PanelMap panelMap, int x, int y) {
		return panelMap.panelExists(0,x, y);
	}
	
	/**
	 * The node stores the layer-1 data passed in. If layer 0 also holds a panel, its type and hp
	 * are stored too; otherwise they stay null and -1.
	 */
	private void addNode(int x, int y, int foldCount, int color, SpecialEffect effect, PanelType type, int hp, PanelMap panelMap) {
		
		if (gimmickPanelExists(panelMap, x, y)) {
			PanelType gimmickType = getGimmickPanelType(panelMap, x, y);
			int gimmickHp = getGimmickPanelHp(panelMap, x, y);
			nodePath.add(new PathNode(x, y, foldCount, color, effect, type, hp, gimmickType, gimmickHp));
		}
		else
			nodePath.add(new PathNode(x, y, foldCount, color, effect, type, hp));
		
	}
	
	/**
	 * True when both cells hold layer-1 panels, the target fits the path colour, and it is one
	 * orthogonal step from the node: (3,4) to (4,4) passes, (3,4) to (4,5) does not.
	 */
	private boolean canFold(PanelMap panelMap, PathNode node, int x, int y) {
		
		boolean result = true;
		
		if (!panelMap.panelExists(1,x, y)) {
			return false;
		}
		if (!panelMap.panelExists(1, node.x, node.y)) {
			return false;
		}

		do {

			if (!colorCompatible(panelMap, x, y)) {
				result = false;
				break;
			}
			
			// 3. controllare che il panel sia contiguo su x,y
			int dx = Math.abs(x - node.getX());
			int dy = Math.abs(y - node.getY());

			if (!((dx == 1 && dy == 0) || (dy == 1 && dx == 0))) {
				result = false;
				break;
			}

		} while (false);

		return result;
	}

	/**
	 * Only a different, colour-compatible cell with a layer-1 panel reaches PathFinder, which
	 * searches from the given node; its result is returned unchanged.
	 */
	private Array<Integer> canJump(PanelMap panelMap, PathNode from, int x, int y) {
		
		if (from.x == x && from.y == y) return null;

		if (!panelMap.panelExists(1,x, y)) {
			return null;
		}

		if (!panelMap.panelExists(1, from.x, from.y)) {
			return null;
		}

		do {

			if (!colorCompatible(panelMap, x, y)) {
				break;
			}

			Array<Integer> path = PathFinder.searchPath(this, panelMap, from.x, from.y, x, y, false);
			return path;

		} while (false);

		return null;
	}

	/**
	 * Same gate as canJump, but the route starts at the path's first node and the final search
	 * flag is true; the given node is used only for the same-cell and existence checks.
	 */
	private Array<Integer> canSuperJump(PanelMap panelMap, PathNode from, int x, int y) {

		if (from.x == x && from.y == y) return null;
		
		if (!panelMap.panelExists(1,x, y)) {
			return null;
		}

		if (!panelMap.panelExists(1, from.x, from.y)) {
			return null;
		}

		do {

			if (!colorCompatible(panelMap, x, y)) break;

			Array<Integer> path = PathFinder.searchPath(this, panelMap, nodePath.get(0).x, nodePath.get(0).y, x, y, true);
			return path;

		} while (false);

		return null;
	}

	/**
	 * Checks in order. A missing panel, an uncoloured path or an unfoldable type rejects the cell.
	 * A wildcard path, a wildcard panel, or a one-node path whose effect pairs with the target's
	 * effect in YakuTable accepts it. Otherwise the colours must match.
	 */
	public boolean colorCompatible(PanelMap panelMap, int x, int y) {

		boolean result = true;

		do {

			if (!panelMap.panelExists(1,x, y)) {
				result = false; break;
			}

			if (getPathColor() == -1) {
				result = false; break;
			}

			if (!panelMap.getPanelType(1, x, y).isFoldable()) {
				result = false; break;
			}

			if (getPathColor() == PanelMap.ALL_COLORS) {
				result = true;
				break;
			}


			if (panelMap.isAllColors(1, x, y)) {
				result = true;
				break;
			}

			// The effect-pair exception applies only while the path has exactly one node.
			if ((getPath().size == 1) &&
				(YakuTable.isYaku(getPath().get(0).effect, panelMap.getSpecialEffect(1,x, y)))) {
				result = true;
				break;
			}

			if (panelMap.getPanelColor(1, x, y) != getPathColor()) {
				result = false;
				break;
			}

		} while (false);

		return result;
	}
	
	public boolean pathHasSpecialEffect() {
		for (PathNode node : nodePath) {
			if (node.getEffect() != null) return true;
		}
		
		return false;
	}
	
	/**
	 * Restores the board from the path, walking from the last node to the first. For each pair,
	 * the later cell's count loses the earlier node's cumulative count, then the earlier panel is
	 * recreated from its node. With cumulative counts 1, 2, 3 and 3 on the last cell: the last
	 * cell becomes 1, node 1 is recreated with 2 and reduced to 1 on the next step, node 0 is
	 * recreated with 1. Needs at least one node, since the first reversed entry is removed
	 * unconditionally.
	 */
	public void undoAllPath(PanelMap panelMap) {
		
		Array<PathNode> reverse = new Array<>(nodePath);
		reverse.reverse();
		
		PathNode prev = reverse.removeIndex(0);
		
		int foldTot = 0, fold = 0;
		for(PathNode n : reverse) {
			foldTot = panelMap.getPanelFoldCount(1,prev.getX(), prev.getY());
			fold = n.getFoldCount();
			
			panelMap.setPanelFoldCount(1,prev.getX(), prev.getY(), foldTot - fold);
			panelMap.setNewPanel(1,n.getX(), n.getY(), n.getColor(), n.getType(), n.getHp(), fold, n.getEffect());
			panelMap.setPanelFoldCount(1,n.getX(), n.getY(), fold);
			
			prev = n;
		}
	}

	public int getPathColor() {
		return pathColor;
	}

	/**
	 * Rescans every node and starts from the current value rather than -1. Colours below 10 must
	 * agree: a second, different concrete colour sets -1 and stops the scan, so colours 2 then 3
	 * give -1 and 2, 2 give 2. A node with ALL_COLORS sets it only while nothing is set, and a
	 * concrete colour replaces ALL_COLORS.
	 */
	private void updatePathColor() {
		
		for (PathNode item : getPath()) {

			if (item.getColor() < 10) {
			
				if (pathColor != -1 && pathColor != PanelMap.ALL_COLORS) {
					if (pathColor != item.getColor()) {
						pathColor = -1;
						break;
					}
				}
							
				pathColor = item.getColor();
				
			} else if (item.getColor() == PanelMap.ALL_COLORS) {
				if (pathColor == -1)
					pathColor = PanelMap.ALL_COLORS;
			}
		}	
	}

	// metodi per la gestione esterna ----------------

	public boolean isYaku() {

		// True only for a path of exactly two nodes whose effects form a pair in YakuTable.
		if (nodePath.size != 2) return false;

		PathNode n1 = nodePath.get(0);
		PathNode n2 = nodePath.get(1);

		return YakuTable.isYaku(n1.effect, n2.effect);
	}

	public boolean isCompleted() {
		return completed;
	}

	public PathNode getLastNode() {

		if (nodePath.size == 0) return null;

		return nodePath.get(nodePath.size - 1);
	}

	public Array<PathNode> getPath() {

		return nodePath;
	}

	/**
	 * Codes the last step: 3 when y fell from the previous node, 0 when x grew, 1 when y grew,
	 * otherwise 2; -1 with fewer than two nodes.
	 */
	public int getLastFoldDirection() {

		if (nodePath.size < 2) return -1;

		if (getLastNode().getY() < nodePath.get(nodePath.size - 2).getY()) {
			return 3; // sul pannello scivola verso il basso
		} else
		if (getLastNode().getX() > nodePath.get(nodePath.size - 2).getX()) {
			return 0; // sul pannello scivola verso destra
		} else
		if (getLastNode().getY() > nodePath.get(nodePath.size - 2).getY()) {
			return 1; // sul pannello scivola verso l'alto
		} else {
			return 2; // sul pannello scivola verso sinistra
		}
	}

	public boolean pathContains(int x, int y) {
		
		if (nodePath.size == 0) return false;
		
		for (PathNode node : nodePath) {
			if (node.isAt(x, y))
				return true;
		}
		
		return false;
	}

	public PathNode getPathNode(int x, int y) {
		
		if (nodePath.size == 0) return null;

		for (PathNode node : nodePath) {
			if (node.isAt(x, y))
				return node;
		}
		
		return null;
	}

	public int getFoldPos() {
		return foldPos;
	}
	
	/**
	 * The last node's cumulative count is the whole path total; needs a non-empty path.
	 */
	public int getTotFolds() {
		return nodePath.get(nodePath.size - 1).getFoldCount();
	}

	/**
	 * Linear scan for a node already at (x, y), used to keep a cell from entering the path twice
	 * through the checked cases.
	 */
	private boolean isInNewNode(Array<PathNode> newNodes, int x, int y) {

		for (int k=0; k<newNodes.size; k++){
			PathNode newNode = newNodes.get(k);
			if (newNode.getX() == x && newNode.getY() == y) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Snapshot of a path cell: layer-1 panel data taken when it was added, a fold count
	 * accumulated along the path up to this node, and optional layer-0 data with a null type and
	 * -1 hp when absent.
	 */
	public static class PathNode {
		int x = 0;
		int y = 0;

		int foldCount = 0;
		int color = 0;
		PanelType gimmickType = null;
		int gimmickHp = -1;

		float timer = 0;

		SpecialEffect effect;
		PanelType type;

		int hp;

		public PathNode(int x, int y, int foldCount, int color, SpecialEffect effect, PanelType type, int hp) {
			this.x = x;
			this.y = y;
			this.foldCount = foldCount;
			this.color = color;
			this.effect = effect;
			this.type = type;
			this.hp = hp;
		}

		public PathNode(int x, int y, int foldCount, int color, SpecialEffect effect, PanelType type, int hp, PanelType gimmickType, int gimmickHp) {
			this.x = x;
			this.y = y;
			this.foldCount = foldCount;
			this.color = color;
			this.effect = effect;
			this.type = type;
			this.hp = hp;
			this.gimmickType = gimmickType;
			this.gimmickHp = gimmickHp;
		}

		public boolean isAt(int x, int y) {
			
			return this.x == x && this.y == y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getFoldCount() {
			return foldCount;
		}

		public int getColor() {
			return color;
		}

		public SpecialEffect getEffect() {
			return effect;
		}
		
		public PanelType getType() {
			return type;
		}

		public int getHp() {
			return hp;
		}

		public PanelType getGimmickType() {
			return gimmickType;
		}

		public int getGimmickHp() {
			return gimmickHp;
		}

		public void setEffect(SpecialEffect effect) {
			this.effect = effect;
		}

		public float getTimer() {
			return timer;
		}

		public void setTimer(float timer) {
			this.timer = timer;
		}

		public boolean isBoost() {
			return effect != null && effect.getType() == SpecialEffect.EffectType.BOOST;
		}
	}

	/**
	 * One fold step between neighbouring nodes; dir is +1 toward the end of the path and -1 back
	 * toward its start.
	 */
	public static class FoldDirection {
		public int dir;
		public PathNode from;
		public PathNode to;

		public boolean isHorizontal() {
			// Horizontal when the two nodes differ in x.
			return (from.getX() - to.getX() != 0);
		}
	}

	public void setIsEnable(boolean enable) {
		isEnable = enable;
	}
	
	public boolean isEnable() {
		return isEnable;
	}
	
	/**
	 * Rebuilds the list of panels reachable from the path's last non-boost node by a four-way
	 * search that requires that node's colour. If every node is a boost, colour -1 lets any colour
	 * through. The start cell is always entry 0.
	 */
	private void updateCanFoldPanelList() {
		
        if (completed) return;

        if (nodePath.size == 0) return;

        PathNode node = nodePath.get(nodePath.size - 1);

        if (node.isBoost()) {
        	// Walks back past trailing boost nodes to the last node with a real colour.
        	for (int i=nodePath.size-2; i>=0; i--) {
        		node = nodePath.get(i);
        		if (!node.isBoost()) break;
        	}
        }
        
        int color = node.isBoost() ? -1 : node.getColor();

        canFoldPanelsNum = 0;
        
        canFoldPanels[0].set(node.getX(), node.getY());
        canFoldPanelsNum++;
        
        serachCanFoldPanel(panelMap, node.getX(), node.getY(), color, canFoldPanels);

	}
	
	/**
	 * Depth-first recursion over the neighbours at y+1, y-1, x+1 and x-1. A cell joins only if it
	 * is not already listed, so each cell is visited once and the recursion depth grows with the
	 * size of the reachable area.
	 */
	private void serachCanFoldPanel(PanelMap panelMap, int x, int y, int color, Int2[] canFoldPanelsBuffer) {
		if (!isExistCanFoldPanelsBuffer(x, y + 1) && canFold(panelMap, color, x, y + 1)) {
			canFoldPanelsBuffer[canFoldPanelsNum].set(x, y + 1);
			canFoldPanelsNum++;
			serachCanFoldPanel(panelMap, x, y + 1, color, canFoldPanelsBuffer);
		}
		
		if (!isExistCanFoldPanelsBuffer(x, y - 1) && canFold(panelMap, color, x, y - 1)) {
			canFoldPanelsBuffer[canFoldPanelsNum].set(x, y - 1);
			canFoldPanelsNum++;
			serachCanFoldPanel(panelMap, x, y - 1, color, canFoldPanelsBuffer);
		}

		if (!isExistCanFoldPanelsBuffer(x + 1, y) && canFold(panelMap, color, x + 1, y)) {
			canFoldPanelsBuffer[canFoldPanelsNum].set(x + 1, y);
			canFoldPanelsNum++;
			serachCanFoldPanel(panelMap, x + 1, y, color, canFoldPanelsBuffer);
		}
		
		if (!isExistCanFoldPanelsBuffer(x - 1, y) && canFold(panelMap, color, x - 1, y)) {
			canFoldPanelsBuffer[canFoldPanelsNum].set(x - 1, y);
			canFoldPanelsNum++;
			serachCanFoldPanel(panelMap, x - 1, y, color, canFoldPanelsBuffer);
		}
		
	}

	/**
	 * Linear search over the filled prefix of the buffer, so building the list costs roughly
	 * quadratic time in its length.
	 */
	public boolean isExistCanFoldPanelsBuffer(int x, int y) {
		for (int k=0; k<canFoldPanelsNum; k++) {
			if (x == canFoldPanels[k].x && y == canFoldPanels[k].y) {
				return true;
			}
		}
		return false;
	} 	
 
	
	/**
	 * Cell test for the reachable search. BLACKHOLE never passes, a BOOST effect always passes,
	 * and otherwise the colour must equal the given colour unless it is -1.
	 */
	private boolean canFold(PanelMap panelMap, int color, int x, int y) {
		
		PathNode findNode = null;

		// Path cells may already be folded away on the board, so their stored node data is read
		// instead.
		if (!panelMap.panelExists(1, x, y)) {
			findNode = getPathNode(x, y);
			if (findNode == null) return false;
		}

		// 2. il panel su x,y deve rispettare la condizione di foldabilita'
		PanelType panelType = null;
		int panelColor = 0;
		SpecialEffect specialEffect = null;
		
		if (findNode != null) {// sul path
			panelType = findNode.getType();
		} else {
			panelType = panelMap.getPanelType(1, x, y);
		}
		
		switch (panelType) {

			case BLACKHOLE:
				return false;
		}

		if (findNode != null) {
			specialEffect = findNode.getEffect();
			if (specialEffect != null && specialEffect.getType() == SpecialEffect.EffectType.BOOST) return true;
		} else {
			specialEffect = panelMap.getSpecialEffect(1, x, y);
			if (specialEffect != null && specialEffect.getType() == SpecialEffect.EffectType.BOOST) return true;
		}

		if (color != -1) {
			
			if (findNode != null) {
				panelColor = findNode.getColor();
			} else {
				panelColor = panelMap.getPanelColor(1, x, y);
			}
			
			if (color != panelColor) return false;
		}

		return true;
	}

	
	/**
	 * Finds panels enclosed by the path. Cells reachable from the border through non-path cells,
	 * including diagonal steps, are open; every layer-1 PANEL that is neither on the path nor open
	 * gets the circular-bonus highlight. Fewer than 8 nodes cannot enclose a cell (the smallest
	 * loop is the 8 cells around one centre), so shorter paths only reset the highlight.
	 */
	private void updateCircularPanelList() {

		circularBonusExist = false;
		
		if (nodePath.size < 8) { 
			panelMap.resetDrawCircularBonus();
			return;
		}
		
		for (int x=0; x<circularBonusOpen.length; x++) {
			for (int y=0; y<circularBonusOpen[x].length; y++) {
				circularBonusOpen[x][y] = false;
			}
		}

		// The fill starts from every border cell; a border cell on the path stops it there.
		for (int x = 0; x < panelMap.getWidth(); x++) {
			floodFillOpen(panelMap, circularBonusOpen, x, 0);
			floodFillOpen(panelMap, circularBonusOpen, x, panelMap.getHeight() - 1);
		}
		for (int y = 0; y < panelMap.getHeight(); y++) {
			floodFillOpen(panelMap, circularBonusOpen, 0, y);
			floodFillOpen(panelMap, circularBonusOpen, panelMap.getWidth() - 1, y);
		}

		for (int x = 0; x < panelMap.getWidth(); x++) {
			for (int y = 0; y < panelMap.getHeight(); y++) {
				// Path cells and non-PANEL types keep their current highlight flag.
				if (panelMap.is(1, x, y, PanelType.PANEL) && !pathContains(x, y)) {
					if (!circularBonusOpen[x][y]) {
						circularBonusExist = true;
						panelMap.getPanels()[1][x][y].setDrawCircularBonus(true);
					} else {
						panelMap.getPanels()[1][x][y].setDrawCircularBonus(false);
					}
				}
			}
		}

		// With nothing enclosed, the circular effect rewinds so it starts fresh next time.
		if (!circularBonusExist) {
			fxPanelCircular.setTime(0, 0);
		}
	}
	
	/**
	 * Recursive fill marking cells open, stopped by cells already open or on the path; recursion
	 * depth can reach the number of open cells.
	 */
	private void floodFillOpen(PanelMap panelMap, boolean[][] open, int x, int y) {

		if (open[x][y]) return;
		if (pathContains(x, y)) return;

		open[x][y] = true;

		for (int d = 0; d < 8; ++d)
		{
			int x2 = x + circular_dx[d];
			int y2 = y + circular_dy[d];

			if ((x2 < panelMap.getWidth() && x2 >= 0) && (y2 < panelMap.getHeight() && y2 >= 0)) {
				floodFillOpen(panelMap, open, x2, y2);
			}
		}
	}

	/**
	 * Shows the last node's cumulative fold count beside it. The animation variant depends on the
	 * column: columns 0 and 1 use left1 and left2, the last two columns right1 and right2, others
	 * center. For 27, the tens slots get digit 2 and the ones slots digit 7.
	 */
	private void updateCombo() {
		
		if (nodePath.size == 0) return;
		
		PathNode node = getLastNode();
		
		int x = node.getX();
		int y = node.getY();
		
		if (this.fxFoldCombo != null) {
			
			int width = panelMap.getWidth();
			
			if (x == 0) {
				fxFoldCombo.setAnimation(0, "left1", false);
			}
			else
			if (x == 1) {
				fxFoldCombo.setAnimation(0, "left2", false);
			}
			else
			if (x == width - 1) {
				fxFoldCombo.setAnimation(0, "right1", false);
			}
			else
			if (x == width - 2) {
				fxFoldCombo.setAnimation(0, "right2", false);
			}
			else {
				fxFoldCombo.setAnimation(0, "center", false);
			}
			
			fxFoldCombo.setSkeletonPosition(panelMap.panelToPointX(x) + panelMap.getPanelSize() / 2, panelMap.panelToPointY(y) + panelMap.getPanelSize() / 2);
			
			int combo = node.getFoldCount();
			
			if (combo >= 10) {
				TextureRegion textureRegion = ResourceNumberNames.IMG_ID_COMBO_TEXT.getRegion(combo / 10);
				((RegionAttachment) fxFoldComboDigitSlots[2].getAttachment()).setRegion(textureRegion);
				((RegionAttachment) fxFoldComboDigitSlots[3].getAttachment()).setRegion(textureRegion);
				// Keeps only the ones digit: 27 becomes 7.
				combo -= ((int) (combo / 10)) * 10;
				isFxFoldCombo2ndDigit = true;
			}
			else {
				isFxFoldCombo2ndDigit = false;
			}
			
			TextureRegion textureRegion = ResourceNumberNames.IMG_ID_COMBO_TEXT.getRegion(combo);
			((RegionAttachment) fxFoldComboDigitSlots[0].getAttachment()).setRegion(textureRegion);
			((RegionAttachment) fxFoldComboDigitSlots[1].getAttachment()).setRegion(textureRegion);
		}
	}
	
	public void resetCanFoldPanels() {
		canFoldPanelsNum = 0;
	}	
	
	public int getCanFoldPanelsNum() {
		return canFoldPanelsNum;
	}

	public boolean isExistBonusPanel() {
		return circularBonusExist;
	}
	
	
}
