/*
 * Simulates a move on a copy of a PanelMap so the live board stays untouched. The constructor
 * copies each panel of both layers, and makeMove applies a path of cell indices (index = y * width
 * + x) to layer 1. It then repeats cover hits, drops and fruit clears until a pass changes
 * nothing. The private helpers derive the new panel's colour, thickness and fold direction from
 * the path.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.scene.GameSceneHittable;
import com.veldevo.panels.scene.ScnClearFruits;
import com.veldevo.panels.scene.ScnClearPieces;
import com.veldevo.panels.scene.ScnRefillPieces;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstantPanelMap extends PanelMap {

	/** 複製した時点でのパネル情報を構築する */
	public InstantPanelMap(PanelMap src){
		super(src.getGameContext(),src.getStageBgColor());
		// Null cells stay null; every other panel is copied with Panel's copy constructor.
		panels = new Panel[2][src.getWidth()][src.getHeight()];
		colors = src.colors;
		panelSize = src.panelSize;
		for(int i=0;i<panels.length;i++){
			for(int j0=0;j0<panels[i].length;j0++){
				for(int j1=0;j1<panels[i][j0].length;j1++){
					if (src.panels[i][j0][j1]==null)continue;
					panels[i][j0][j1] = new Panel(src.panels[i][j0][j1]);
				}
			}
		}
	}
	
	/** 指定の経路で手を進めた結果をこのマップに反映する */
	public void makeMove(List<Integer>posList, GameState gameState){
		// Colour, thickness, end cell and direction are all read from layer 1 before removePanel
		// or hitPanel modify it.
		final int newColor = findColor(posList);
		final int newThickness = findFoldNum(posList);
		// With width 6, a last index of 14 gives x = 2, y = 2.
		final int newX = posList.get(posList.size() - 1)
				% getWidth();
		final int newY = posList.get(posList.size() - 1)
				/ getWidth();
		final int foldDir = findFoldDir(posList);
		// A path with a total fold count of 2 that is not a yaku pair merges: the first panel is
		// removed and the end panel's fold count rises by one. Any other path gives every cell a
		// DIRECT hit, with one hitSet shared across the cells.
		if(newThickness == 2 && ! isYaku(posList)){
			int x = posList.get(0) %getWidth();
			int y = posList.get(0) /getWidth();
			removePanel(1,x,y);
			setPanelFoldCount(1,newX,newY,getPanelFoldCount(1,newX,newY)+1);
		}else{
			final HashSet<Integer> hitSet = new HashSet<Integer>();
			for (final int pos : posList) { // 指定の座標に対して直接ヒットさせる
				int panelY = pos / getWidth();
				int panelX = pos % getWidth();
				GameSceneHittable.hitPanel(this, gameState, null, panelX, panelY, 1,
						HitType.DIRECT, hitSet, false,0);
			}
		}
		ScnClearPieces.generateSpecialPanel(this,newColor,newThickness,newX,newY,foldDir);
		final FallDirection[][] fallDirs = new FallDirection[getWidth()][getHeight()+1];
		final Array<Integer> delBlocks = new Array<Integer>();
		boolean isComboContinue = true;
		// The non-short-circuit | runs both dropBlocks and clearFruits on every pass, and the loop
		// repeats while either reports a change.
		while (isComboContinue) {
			ScnRefillPieces.hitCovers(this, gameState, fallDirs);
			final boolean result = ScnRefillPieces.dropBlocks(this, gameState, fallDirs, delBlocks)
					| ScnClearFruits.clearFruits(this, gameState, null,false);
			isComboContinue = result;
		}
	}
	/**
	 * Only two-cell paths can qualify; YakuTable judges the pair of layer-1 special effects.
	 */
	private boolean isYaku(List<Integer> posList){
		if(posList.size() != 2)return false;
		int x,y;
		x = posList.get(0) %getWidth();
		y = posList.get(0) /getWidth();
		SpecialEffect col0 = getSpecialEffect(1, x,y);
		x = posList.get(1) %getWidth();
		y = posList.get(1) /getWidth();
		SpecialEffect col1 = getSpecialEffect(1, x,y);
		return YakuTable.isYaku(col0, col1);
	}
	/**
	 * Compares the last two cells in this order: up (smaller y) gives 2, right gives 1, down gives
	 * 0, anything else gives 3. For example, (3,4) to (3,3) gives 2. A path of fewer than two
	 * cells gives -1.
	 */
	private int findFoldDir(List<Integer> posList){
		if(posList.size()<2)return -1;
		final int newX = posList.get(posList.size() - 1)
				% getWidth();
		final int newY = posList.get(posList.size() - 1)
				/ getWidth();
		final int prevX = posList.get(posList.size() - 2)
				% getWidth();
		final int prevY = posList.get(posList.size() - 2)
				/ getWidth();
		if(newY < prevY){
			return 2;
		}
		if(newX > prevX){
			return 1;
		}
		if(newY > prevY){
			return 0;
		}
		return 3;
	}
	/**
	 * Sums layer-1 fold counts along the path; two cells with a count of 1 each give 2, which
	 * selects the merge branch in makeMove.
	 */
	private int findFoldNum(List<Integer> posList){
		int foldNum=0;
		for (final int pos : posList) {
			int panelY = pos / getWidth();
			int panelX = pos % getWidth();
			foldNum += getPanelFoldCount(1, panelX, panelY);
		}
		return foldNum;
	}
	/**
	 * The first normal colour (below 10) fixes the result. White (20) is taken only while no
	 * colour is set, and a later normal colour replaces it. Other values are skipped. Examples:
	 * 20,3,3 gives 3; 20,20 gives 20; 3,5 gives -1.
	 */
	private int findColor(List<Integer> posList) {
		int newColor=-1;
		final int NORMAL_COLOR_WD = 10;
		final int COLOR_WHITE = 20;
		boolean overlapFail=false; // 異なる色が混ざっていたかどうか
		for (final int pos : posList) {
			int panelY = pos / getWidth();
			int panelX = pos % getWidth();
			int color = getPanelColor(1, panelX, panelY);
			if(color < NORMAL_COLOR_WD){
				if(newColor==-1 || newColor == COLOR_WHITE || newColor == color){
					newColor = color;
				}else{
					overlapFail = true;
					break;
				}
			}else if(color == COLOR_WHITE){
				if(newColor == -1){
					newColor = COLOR_WHITE;
				}
			}
		}
		if (overlapFail)
			newColor = -1; 
		return newColor;
	}

}
