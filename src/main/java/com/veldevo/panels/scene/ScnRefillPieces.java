/*
 * Runs the refill phase, in which panels fall step by step after pieces are cleared, and hands
 * control to the next scene once nothing moves. On each step, update waits out the fall time and
 * hits covers under cells that just received a panel. It then calls dropBlocks, which plans every
 * move into the shared directionMap, stamps fall and landing state, moves the panels in the map,
 * and spawns new panels and special items in top-row cells that were vacated. Moves are planned
 * from the bottom row up, and the column scan direction flips each step. directionMap, fromLeft
 * and the column buffers are static and shared by every instance.
 */
package com.veldevo.panels.scene;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.FallDirection;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.WarpPoint;
import com.veldevo.panels.gamestate.component.RockBallComponent;
import com.veldevo.panels.gamestate.component.SuggestionsComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;
import com.veldevo.panels.gamestate.component.TornadoComponent;
import com.veldevo.panels.net.entity.entity.PanelSetting;
import com.veldevo.panels.sound.SmartSE;

public class ScnRefillPieces extends GameSceneHittable {

	/**
	 * Planned move for each panel this step, indexed [column][row] with row 0 at the bottom. The
	 * extra row at index height marks a new panel entering the top cell from above. Null means the
	 * panel stays where it is.
	 */
	static FallDirection directionMap[][] = null;
	/**
	 * Flips at the end of each dropBlocks call, so the scan order within a row alternates between
	 * left-to-right and right-to-left from step to step.
	 */
	private static boolean fromLeft = true;
	/**
	 * Reused lists of column indexes filled by dropBlocks: columns that got a new panel, and
	 * columns chosen for fruit and rock ball spawns.
	 */
	private static Array<Integer> newPanels = new Array<Integer>();
	private static Array<Integer> genFruitCol = new Array<Integer>();
	private static Array<Integer> genBallsCol = new Array<Integer>();
	/**
	 * Seconds elapsed in the current fall step; draw divides it by the fall time to interpolate
	 * panel positions.
	 */
	float timer = 0f;
	/**
	 * When set, returnToGame jumps straight to this scene and skips every other check.
	 */
	GameScene gotoScene;
	/**
	 * Chooses continueGame over the special-effects scene when no other scene is needed.
	 */
	boolean gotoPlay=false;

	/**
	 * The static map is reused if its size matches width by height plus one, and is reallocated
	 * otherwise; clearing it keeps moves from an earlier refill out of the first step.
	 */
	public ScnRefillPieces(GameState gameState, GameContext gameContext, GameScene gotoScene){
		super(gameState, gameContext);
		this.gotoScene = gotoScene;

		PanelMap map = gameState.getPanelMap();
		int width = map.getWidth(), height = map.getHeight() + 1;
		if(directionMap != null && directionMap.length == width && directionMap[0].length == height){
			for(int i = 0; i < width; i++){
				for(int j = 0; j < height; j++){
					directionMap[i][j] = null;
				}
			}

		}else{
			directionMap = new FallDirection[width][height];
		}
	}

	/**
	 * Shared across instances. It is allocated once here, and the two-argument constructor clears
	 * it.
	 */
	private static Array<Integer> toFall = new Array<Integer>();
	/**
	 * Also empties the shared toFall queue before first use.
	 */
	public ScnRefillPieces(GameState gameState, GameContext gameContext){
		this(gameState, gameContext, (GameScene)null);
		if(toFall == null){
			toFall = new Array<Integer>();
		}
		toFall.clear();
	}

	public ScnRefillPieces(GameState gameState, GameContext gameContext, boolean gotoPlay) {
		this(gameState, gameContext, (GameScene)null);
		this.gotoPlay=gotoPlay;
	}

	/**
	 * Each time the timer passes the fall time, one step runs: covers are hit for the step just
	 * finished, then the next step is planned and applied. When no panel moves, fall numbers are
	 * zeroed, droppedNum goes back to -1 and the scene exits. Otherwise droppedNum counts the step
	 * and the next, shorter fall time is set. The map and the effects animate on every frame.
	 */
	@Override
	public void update() {
		GameState state = getGameState();
		PanelMap map = getPanelMap();
		EffectManager effectManager = state.getEffectManager();
		timer += getGameContext().getDelta();
		if(timer >= getPanelMap().getFallTime()){
			timer = 0f;
			// hitCovers must run before dropBlocks clears directionMap, because it reads the moves
			// of the step that just ended.
			hitCovers();
			if(!dropBlocks()){
				resetFallNum(getPanelMap()); //自由落下を止めるので落下数（順番）リセットが必要
				map.setDroppedNum(-1);
				returnToGame();
				return;
			}
			getPanelMap().setDroppedNum(getPanelMap().getDroppedNum()+1);
			calculateNextFallTime();
		}
		map.update();
		effectManager.animate(getGameContext().getDelta());
	}

	/**
	 * Fall times follow free fall from rest with an acceleration of 3376: the time to cover
	 * droppedNum+1 panel heights minus the time to cover droppedNum heights. With a panel size of
	 * 80, droppedNum 0 gives sqrt(160/3376) ≈ 0.218, and droppedNum 1 gives 0.308 − 0.218 ≈ 0.090,
	 * so steps get shorter as the fall goes on. A droppedNum of zero or less counts as no distance
	 * fallen yet.
	 */
	public void calculateNextFallTime() {
		PanelMap map = getPanelMap();
		int lastNum = 0;
		if(map.getDroppedNum()>0)
			lastNum = map.getDroppedNum() * map.getPanelSize();
		map.setFallTime((float) Math.sqrt((map.getDroppedNum()+1) * map.getPanelSize() * 2 / 3376.0F) - (float) Math.sqrt(lastNum * 2 / 3376.0F));
	}

	/**
	 * The checks run in a fixed order. An explicit target scene wins first, then pending fruit
	 * clears, then ScnGameTedumari when the stage is not yet cleared and suggestions report
	 * isTedumari. Otherwise the shuffle count is reset, and play either continues or moves on to
	 * special-panel effects.
	 */
	@Override
	public void returnToGame() {
		GameContext gameContext = getGameContext();
		GameState gameState = getGameState();

		if(gotoScene != null){
			jumpToScene(gotoScene);
			return;
		}

		for(int i = 0; i < getPanelMap().getWidth(); i++){
			if(getPanelMap().anyFruitsToClear()){
				jumpToScene(new ScnClearFruits(gameState, gameContext));
				return;
			}
		}
		SuggestionsComponent suggestion = getGameParts().getComponent(SuggestionsComponent.class);
		// Suggestions are refreshed first so that isTedumari reflects the settled board.
		suggestion.refresh(gameState);
		if(!getGameParts().stageClearReached(gameState) && suggestion.isTedumari()){
			jumpToScene(new ScnGameTedumari(gameState, gameContext));
		}else{
			ScnGameTedumari.resetShuffleNum();
			if(gotoPlay){
				// プレイに戻る場合は引数をtrueにして戻す
				continueGame(true, true);
			}else{
				jumpToScene(new ScnSpecialPanelsEffects(gameState, gameContext));
			}
		}
	}

	@Override
	public void draw(){
		drawBgFrame();
		// The fraction timer / fallTime, between 0 and 1, gives how far the current step has
		// progressed, alongside the planned moves.
		getPanelMap().draw(null, directionMap, timer / getPanelMap().getFallTime(), getGameState(), 1.0f);
		getGameParts().draw(getGameContext(), getGameState());

		getGameContext().getGameHeaderUI().draw(getGameContext());

		//エフェクト
		getGameState().getEffectManager().draw();
	}

	/**
	 * Draws a line from the centre of each planned panel's cell to the cell it moves to: one row
	 * down, shifted one column for diagonal moves.
	 */
	private void drawDirectionMap(){
		PanelMap map = getPanelMap();
		for(int i = 0; i < map.getWidth(); i++){
			for(int j = 0; j <= map.getHeight(); j++){
				if(directionMap[i][j] == null) continue;
				int ii = i, jj = j - 1;
				switch(directionMap[i][j]){
				case DOWN:
					break;
				case DOWNLEFT:
					ii--;
					break;
				case DOWNRIGHT:
					ii++;
					break;
				}
				int w = map.getPanelSize();
				SmartDrawer.drawLine(getGameContext(), map.panelToPointX(i) + w/2, map.panelToPointY(j) + w / 2, map.panelToPointX(ii) + w/2, map.panelToPointY(jj) + w/2, 2, 0, 0, 0);
			}
		}
	}



	public void resetFallNum(PanelMap map){
		//自由落下し終わった時に再初期化
		for(int j = 0; j < map.getHeight(); j++ ){
			for(int i = 0; i < map.getWidth(); i++){
				if(map.panelExists(1, i, j)){
					map.setPanelFallNum(1,i, j,0);
				}
			}
		}
	}
	/**
	 * Runs after setFallNum and before any panel moves. A panel that still carries a fall number
	 * but has no planned move this step has landed, so it is notified and reset, plays the landing
	 * sound and, if it is fruit, restarts its spine animation.
	 */
	public static void checkLanding(PanelMap map, FallDirection[][] directionMap){
		//落とす準備のできたブロックの着地シグナルを発動
		for(int j = 0; j < map.getHeight(); j++ ){
			for(int i = 0; i < map.getWidth(); i++){
				if(!map.panelExists(1, i, j)) continue;
				if(map.getPanelFallNum(1, i, j)==0) continue;
				if(directionMap[i][j] == null){
					// 落下情報リセット
					map.setPanelLanding(1, i, j); 	// mapに落下終了を通知
					map.setPanelFallNum(1, i, j, 0);   // 落下番号のリセット
					//着地SE
					SmartSE.get().play(SmartSE.ListSE.PANEL_FALL);
					// 一部SPパネルは着地時に再生する
					if(map.is(1, i, j, PanelType.FRUIT)){
						// スパインを再生
						map.getPanels()[1][i][j].getSpinePanel().replay();
						map.getPanels()[1][i][j].setNoUpdateSpinePanel(false);
					}
				}
			}
		}

	}

	/**
	 * Marks every panel that has a planned move with fall number 1, which checkLanding later uses
	 * to tell which panels were in motion. The entry row is not scanned because its panel does not
	 * exist yet.
	 */
	public static void setFallNum(PanelMap map, FallDirection[][] directionMap){
		// 落下したブロックに番号を設定
		for(int i = 0; i < map.getHeight();i++){
			for(int j = 0; j < map.getWidth(); j++){
				if (directionMap[j][i] == null) continue;
				if (!map.panelExists(1, j, i)) continue;
				map.setPanelFallNum(1, j, i, 1);
			}
		}

	}
	/**
	 *
	 * ボタンPOSから見たブロック操作
	 */
	public static boolean dropBlocks(PanelMap map, GameState gameState, FallDirection[][] directionMap, Array<Integer> toFall) {

		// directionMapクリア
		for (int j = 0; j < map.getWidth(); j++) {
			for (int i = 0; i <= map.getHeight(); i++) {
				directionMap[j][i] = null; // directionMap...ブロックの落ちる方向
			}
		}

		// The result reports whether any move was planned; false ends the refill.
		boolean droppedAny = false;

		// 落ちるブロックを決定（一番下の段以外）
		for (int i = 0; i <= map.getHeight()-1; i++) {
			// Rows are scanned from the bottom up, so the plan for each lower cell is already
			// known when the panel above asks canFallThrough whether that cell will be free.
			if(fromLeft){
				//左から
				for (int j = 0; j < map.getWidth(); j++) {
					// A panel on a warp entrance falls to the warp's other end instead of the cell
					// below, and both ends are notified.
					WarpPoint wp = map.getWarp(j, i);
					if (wp != null && wp.type == WarpPoint.WarpType.ENTER) {
						if (trySetDownFall(map, j, i, wp.otherEndX, wp.otherEndY, directionMap)) {
							droppedAny = true;
							wp.notifyPanelPassThrough();
							map.getWarp(wp.otherEndX, wp.otherEndY).notifyPanelPassThrough();
						}
					} else if (dropBlock(map, j, i, directionMap)) {
						droppedAny = true;
					}
				}
			}else{
				//右から
				for (int j = map.getWidth()-1; j >=0; j--) {
					WarpPoint wp = map.getWarp(j, i);
					if (wp != null && wp.type == WarpPoint.WarpType.ENTER) {
						if (trySetDownFall(map, j, i, wp.otherEndX, wp.otherEndY, directionMap)) {
							droppedAny = true;
							wp.notifyPanelPassThrough();
							map.getWarp(wp.otherEndX, wp.otherEndY).notifyPanelPassThrough();
						}
					} else if (dropBlock(map, j, i, directionMap)) {
						droppedAny = true;
					}
				}
			}
		}
		// 一番上の段
		for (int j = 0; j < map.getWidth(); j++) {
			WarpPoint w = map.getWarp(j, map.getHeight()-1);
			// A top-row cell gets a new panel from above whenever it can be filled, unless it is a
			// warp exit, which is fed through its warp instead.
			if (canFallThrough(map, j, map.getHeight()-1, directionMap) && (w == null || w.type != WarpPoint.WarpType.EXIT)) {
				directionMap[j][map.getHeight()] = FallDirection.DOWN;
				droppedAny = true;
			}
		}

		// 落下するブロックに落下番号を設定
		setFallNum(map, directionMap);

		// 着地したブロックに着地を通知
		checkLanding(map, directionMap);

		// Runs after the fall numbers and landings are set, because both of those read panels at
		// their positions before the move.
		commitFallChanges(map, directionMap, toFall); // blocks...実際にブロックを移動している

		//最上段から落下した列に新しいブロックを追加
		TargetItemsComponent fruitsLimit = gameState.getGameParts().getComponent(TargetItemsComponent.class);
		RockBallComponent rockBallsLimit = gameState.getGameParts().getComponent(RockBallComponent.class);
		newPanels.clear();
		genFruitCol.clear();
		genBallsCol.clear();
		for(int i = 0; i < map.getWidth(); i++){
			// A column gets a fresh top panel only if its top cell received a straight move from
			// the entry row and is not a warp exit.
			if(map.fallingFrom(directionMap, i, map.getHeight()-1)== FallDirection.DOWN){
				PanelType createType = PanelType.PANEL;
				WarpPoint w = map.getWarp(i, map.getHeight()-1);
				if(w == null || w.type != WarpPoint.WarpType.EXIT){
					// The number of colors comes from the per-column list when the level has one,
					// and from the shared count otherwise; the color is a random index below that
					// number.
					int col = gameState.getGameLevel().getColColors() == null ? gameState.getGameLevel().getColors() : gameState.getGameLevel().getColColors()[i];
					int color = map.getGameContext().getDice().nextInt(col);
					map.setNewPanel(1, i, map.getHeight() - 1, color, createType, 1, 1 ,null);
					map.setPanelFallNum(1, i, map.getHeight()-1, 1); // 落下番号のセット
					newPanels.add(i);
					// A fruit spawn needs both a column flagged for it and a passing
					// canGenerateTool check, while a rock ball only needs the flag. Tornados and
					// boosts may use any refilled column.
					if(fruitsLimit != null && fruitsLimit.getFruitsGoal().getAppearColumn()[i]){
						if(canGenerateTool(map, directionMap, i)){
							genFruitCol.add(i);
						}
					}
					if(rockBallsLimit != null && rockBallsLimit.getBallsLimit().getAppearColumn()[i]){
						genBallsCol.add(i);
					}
				}
			}
		}
		generateRockBalls(map, gameState, genBallsCol);
		generateFruits(map, gameState, genFruitCol);
		generateTornados(map, gameState, newPanels);
		generateBoostItems(map, gameState, newPanels);
		fromLeft = !fromLeft;
		return droppedAny;
	}


	// blocksを実際に移動
		private static void commitFallChanges(PanelMap map, FallDirection[][] directionMap, Array<Integer> toFall) {
			// Cells are queued as column + 100 × row, so column 3, row 5 becomes 503; this
			// encoding assumes fewer than 100 columns.
			toFall.clear();

			// Seeds the queue with empty cells that will receive a panel; these are the bottoms of
			// the moving chains.
			for (int i = 0; i < map.getHeight(); i++) {
				for (int j = 0; j < map.getWidth(); j++) {
					FallDirection dir = map.fallingFrom(directionMap, j, i);
					if (!map.panelExists(1, j, i) && dir != null) {
						toFall.add(j + 100 * i);
					}
				}
			}

			while (toFall.size != 0) {
				int d = toFall.removeIndex(0), i = d % 100, j = d / 100;
				int ii, jj = j+1;
				FallDirection moving = map.fallingFrom(directionMap, i, j);
				WarpPoint w = map.getWarp(i, j);
				// A warp exit pulls its panel from the warp's other end. Otherwise the source is
				// the cell above, offset opposite to the move: a DOWNLEFT panel comes from the
				// right, and a DOWNRIGHT panel from the left.
				if (w != null && w.type == WarpPoint.WarpType.EXIT) {
					ii = w.otherEndX;
					jj = w.otherEndY;
				}else if (j < map.getHeight()-1) {
					switch (moving) {
					case DOWN:
						ii = i;
						break;
					case DOWNLEFT:
						ii = i+1;
						break;
					case DOWNRIGHT:
						ii = i-1;
						break;
					default:
						continue;
					}
				} else continue;

				map.movePanel(1, ii, jj, i, j);
				// After the move the source cell is empty. If it is also due to receive a panel,
				// it joins the queue, so each chain is filled from the bottom upward.
				if(map.fallingFrom(directionMap, ii, jj) != null) toFall.add(ii + 100 * jj);
			}
		}

		//フルーツが出現するか判定
	//ツールの場合：元からそこにあったブロックetcの上にブロックがずっとある場合のみ

	private static boolean canGenerateTool(PanelMap map, FallDirection[][] dirMap, int i){
		// Skips the run of THROUGH_SPOT cells at the top of the column, then scans downward from
		// three rows below that run. An empty non-through cell makes the check fail unless a
		// through spot seen above it covers it, each through spot covering one such gap. The first
		// panel that cannot fall ends the scan with success, and so does reaching the bottom. For
		// example, a height of 9 with no through spots at the top starts the scan at row 6.
		int width = 3;
		int j, top = 0;

		//穴が掘られている一番上を調べる
		for(j = map.getHeight() -1; j >= 0 && map.is(0, i, j, PanelType.THROUGH_SPOT); j--){
			top++;
		}
		int holes = 0;
		for(j = map.getHeight() - width - top; j >= 0; j--){
			if(map.is(0, i, j, PanelType.THROUGH_SPOT)){
				holes++;
			}else{
				if(!map.panelExists(1, i, j)){
					if(holes == 0) return false;
					holes--;
				}
				if(map.panelExists(1, i, j) && !map.getPanelSettings(1, i, j).isSpecialFall())
					return true;
			}
		}
		return true;
	}

	/**
	 * Only panels above the bottom row whose settings report isSpecialFall can move. A panel that
	 * isSlipped and rests on a panel that cannot fall, or one that isSlippingFall, tries only
	 * diagonals, right first, and may take a cell that is already claimed. Otherwise the order is:
	 * a diagonal beside a neighbor that cannot fall, then straight down if the column above keeps
	 * supplying panels, then a diagonal into a neighbor column with no supply above, and finally
	 * straight down. Left-half columns try right before left and right-half columns the reverse;
	 * with a width of 7, columns 0–2 prefer right, 4–6 prefer left, and 3 tries straight down
	 * first.
	 */
	private static boolean dropBlock(PanelMap map, int i, int j, FallDirection[][] dirMap) {
		if (j == 0) return false;
		if (!map.panelExists(1, i, j) || map.getPanelSettings(1, i, j).isSpecialFall() == false){
			return false;
		}else{

				if (map.getPanelSettings(1, i, j).isSlipped() && j > 0 && map.panelExists(1, i, j-1)) {
					PanelSetting drop = map.getPanelSettings(1, i, j-1);

					if (!drop.isSpecialFall() || drop.isSlippingFall()){

						if (i < map.getWidth()-1 && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, true, dirMap)) {
							return true;
						}
						return i > 0 && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, true, dirMap);
					}

				}

				// 通常

				//自分の両横のブロックがスペシャルでないnomal落ちの状態の場合、斜めに落下する
				boolean sideDropLeft = false, sideDropRight = false;
				if(i < map.getWidth()-1 && map.panelExists(1, i+1, j)){
					if(!map.getPanelSettings(1, i+1, j).isSpecialFall())
						sideDropRight = true;
				}
				if(i > 0 && map.panelExists(1, i-1, j)){
					if(!map.getPanelSettings(1, i-1, j).isSpecialFall())
						sideDropLeft = true;
				}

				boolean droppedLeft = false;
				boolean droppedRight = false;

				if (i < map.getWidth()/2) {
					if (sideDropRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
					if (sideDropLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
				} else if (i == map.getWidth()/2) {
					if (trySetDownFall(map, i, j, dirMap)) return true;
					if (sideDropRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
					if (sideDropLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
				} else {
					if (sideDropLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
					if (sideDropRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
				}

				if (willEventuallyFallOn(map, i, j, dirMap)) return trySetDownFall(map, i, j, dirMap);

				// A neighbor column counts as open for a diagonal only when willEventuallyFallOn
				// finds no supply above its target cell.
				if(i < map.getWidth()-1 && !willEventuallyFallOn(map, i + 1, j-1, dirMap)) droppedRight = true;
				if(i > 0 && !willEventuallyFallOn(map, i - 1, j-1, dirMap)) droppedLeft = true;

				if (i < map.getWidth()/2) {
					if (droppedRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
					if (droppedLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
				} else if (i == map.getWidth()/2) {
					if (trySetDownFall(map, i, j, dirMap)) return true;
					if (droppedRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
					if (droppedLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
				} else {
					if (droppedLeft && trySetDiagonalFall(map, i, j, FallDirection.DOWNLEFT, false, dirMap)) return true;
					if (droppedRight && trySetDiagonalFall(map, i, j, FallDirection.DOWNRIGHT, false, dirMap)) return true;
				}
				return trySetDownFall(map, i, j, dirMap);
		}
	}

	/**
	 * Instance wrapper that passes the shared static map and queue.
	 */
	private boolean dropBlocks() {
		PanelMap map = getPanelMap();
		return dropBlocks(map, getGameState(), directionMap, toFall);
	}

	/**
	 * Scans column i upward from row j+1. Reaching the top counts as yes, since new panels enter
	 * there. The first non-hole cell decides by whether its panel can fall, and a hole already
	 * receiving a panel also counts as yes.
	 */
	private static boolean willEventuallyFallOn(PanelMap map, int i, int j, FallDirection[][] dirMap) {
		int jj = j + 1;
		while(true) {
			if (jj >= map.getHeight()) return true;
			if (!map.isHole(i, jj)) return map.getPanelSettings(1, i, jj).isSpecialFall();
			if (map.fallingFrom(dirMap, i, jj) != null) return true;
			jj++;
		}
	}

	/**
	 * Targets the cell one row down; the bottom row has no such cell.
	 */
	private static boolean trySetDownFall(PanelMap map, int i, int j, FallDirection[][] dirMap) {
		if (j < 1) return false;
		return trySetDownFall(map, i, j, i, j-1, dirMap);
	}

	/**
	 * Moves the panel at (i, j) to (pulli, pullj), which is either the cell below or a warp's
	 * other end. The move is refused if the target cannot be filled or another panel already
	 * claims it, so each cell receives at most one panel.
	 */
	private static boolean trySetDownFall(PanelMap map, int i, int j, int pulli, int pullj, FallDirection[][] dirMap) {
		if (!map.panelExists(1, i, j) || !map.getPanelSettings(1, i, j).isSpecialFall() || !canFallThrough(map, pulli, pullj, dirMap)) return false;
		if(map.fallingFrom(dirMap, pulli, pullj) != null){
			return false;
		}else{
			dirMap[i][j] = FallDirection.DOWN;
			return true;
		}
	}

	private static boolean trySetDiagonalFall(PanelMap map, int i, int j, FallDirection moving, boolean kicking, FallDirection[][] dirMap) {
		if (i < 0 || i > map.getWidth()-1) return false;
		// Without kicking, a target already claimed by another panel rules the move out.
		if(!kicking && (map.fallingFrom(dirMap, moving.moveX(i), moving.moveY(j)) != null)) return false;
		if (!map.panelExists(1, i, j) || !map.getPanelSettings(1, i, j).isSpecialFall()) return false;
		int ii = i + (moving == FallDirection.DOWNLEFT ? -1 : 1), jj = j-1;
		if (!canFallThrough(map, ii, jj, dirMap)) return false;

		// A diagonal is refused when either the side column or the panel's own column has
		// THROUGH_SPOT cells in both the current row and the row below.
		boolean throughSidesPossible = (ii >= 0 && ii <= map.getWidth()-1) && map.is(0, ii, j, PanelType.THROUGH_SPOT) && map.is(0, ii, jj, PanelType.THROUGH_SPOT);
		throughSidesPossible |= map.is(0, i, j, PanelType.THROUGH_SPOT) && map.is(0, i, jj , PanelType.THROUGH_SPOT);

		if (!throughSidesPossible) {
			// Kicking cancels the earlier claim on the target before taking it.
			if(kicking)
				overrideFall(map, dirMap, moving, i, j);
			dirMap[i][j] = moving;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the panel that already claimed the target one row down and across, and clears its
	 * planned move so it stays in place. For example, a panel at (2,5) kicking DOWNRIGHT targets
	 * (3,4): a DOWN claim is cleared at (3,5), and a DOWNLEFT claim at (4,5).
	 */
	private static void overrideFall(PanelMap map, FallDirection[][] dirMap, FallDirection moving, int i, int j) {
		int ii, jj = j-1;
		switch (moving) {
		case DOWNLEFT:
			ii = i-1;
			break;
		case DOWNRIGHT:
			ii = i+1;
			break;
		default:
			return;
		}
		// jj now equals j, the row of the claiming panel, while jj-1 is the target row.
		jj++;
		FallDirection m = map.fallingFrom(dirMap, ii, jj-1);
		if (m == null) return;
		switch (m) {
		case DOWNLEFT:
			ii++;
			break;
		case DOWNRIGHT:
			ii--;
			break;
		default:
			break;
		}
		dirMap[ii][jj] = null;
	}

	/**
	 * Every cell above the bottom row that received a panel in the last planned step has the cell
	 * beneath it hit once with HitType.FALL.
	 */
	public static void hitCovers(PanelMap map, GameState gameState, FallDirection[][] directionMap){
		//落下するブロックの下に氷があれば一回壊す
		for (int i = 0; i < map.getWidth(); i++) {
			for (int j = 1; j < map.getHeight(); j++) {
				FallDirection motion = map.fallingFrom(directionMap, i, j);
				if (motion != null) {
					hitPanel(map, gameState, null, i, j-1, 1, HitType.FALL, null, true, 0);
				}
			}
		}
	}
	protected void hitCovers(){
		PanelMap map = getPanelMap();
		hitCovers(map, getGameState(), directionMap);
	}

	/**
	 * Decides whether cell (i, j) can take a panel this step. A THROUGH_SPOT is passed over: every
	 * through spot below it must be empty, and the panel lands in the first non-through cell,
	 * which must be empty or vacating and not already claimed. A run of through spots reaching the
	 * bottom row fails. A cell that isHole reports accepts, and an occupied cell accepts only if
	 * its panel can fall and already has a planned move away.
	 */
	private static boolean canFallThrough(PanelMap map, int i, int j, FallDirection[][] dirMap) {
		if (map.is(0, i, j, PanelType.THROUGH_SPOT)) {
			if (j == 0) return false;
			if (map.panelExists(1, i, j)) return false;
			int jj = j-1;
			while (jj >= 0) {
				if(map.is(0, i, jj, PanelType.THROUGH_SPOT)) {
					if (map.panelExists(1, i, jj)) return false;
					jj--;
				} else break;
			}
			if (jj == -1) return false;
			if (!map.panelExists(1, i, jj) || dirMap[i][jj] != null) return map.fallingFrom(dirMap, i, jj) == null;
			return false;
		} else if (map.isHole(i, j)) {
			return true;
		}
		if (!map.getPanelSettings(1, i, j).isSpecialFall()) return false;
		if (dirMap[i][j] != null) return true;
		return false;
	}

	/**
	 * 果実を生成
	 * @param map
	 * @param state
	 * @param array
	 */
	private static void generateFruits(PanelMap map, GameState state, Array<Integer> array){
		// Each generator runs only when its component is present in the stage's game parts.
		TargetItemsComponent fruitsLimit = state.getGameParts().getComponent(TargetItemsComponent.class);
		if(fruitsLimit != null){
			fruitsLimit.generateFruits(map, state, array);
		}
	}
	private static void generateRockBalls(PanelMap map, GameState state, Array<Integer> array){
		RockBallComponent rockBallsLimit = state.getGameParts().getComponent(RockBallComponent.class);
		if(rockBallsLimit != null){
			rockBallsLimit.generateRockBalls(map, state, array);
		}
	}
	private static void generateTornados(PanelMap map, GameState state, Array<Integer> array){
		TornadoComponent tornadoLimit = state.getGameParts().getComponent(TornadoComponent.class);
		if(tornadoLimit != null){
			tornadoLimit.generateTornados(map, state, array);
		}
	}
	/**
	 * For each boost type, compares map.getUnusedBoostNum with the count already on the board. If
	 * the unused number is higher, one boost of that type goes on the top row of a randomly chosen
	 * refilled column, so at most one per type is added per step. For example, 2 unused and 1 on
	 * the board gives one new boost. Nothing happens when no column was refilled.
	 */
	private static void generateBoostItems(PanelMap map, GameState state, Array<Integer> array){
		if(array.size < 1) return;
		//盤面上の各種類のブースト数を取得
		ObjectIntMap<BoostType> boosts = new ObjectIntMap<BoostType>();
		for(int x = 0; x < map.getWidth(); x++){
			for(int y = 0; y < map.getHeight(); y++){
				if(!map.contains(1, x, y, PanelType.BOOST)) continue;
				BoostType boost = map.getContainedBoost(1, x, y);
				// -1 marks a type not yet counted, so the first match stores 1.
				int typeNum = boosts.get(boost, -1);
				if(typeNum == -1)
					boosts.put(boost, 1);
				else
					boosts.put(boost, ++typeNum);
			}
		}
		for(BoostType type : BoostType.values()){
			int typeNum = boosts.get(type, -1);
			if(typeNum == -1) typeNum = 0;
			if(map.getUnusedBoostNum(type) > typeNum){
				int color = map.getGameContext().getDice().nextInt(array.size);
				map.setNewBoost(array.get(color), map.getHeight() - 1, type);
			}
		}
	}
}
