/*
 * Same stepping ray as the diagonal clear but along a single axis: each clearNext call hits the
 * next cell, and the run ends past the map edge or after a cell that can't be passed through.
 */
package com.veldevo.panels.scene.dynamicclear;

import com.veldevo.panels.gamestate.HitType;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.scene.GameSceneHittable;

public class DynamicClearDirection implements DynamicClear {

	// 現在位置
	private int x;
	private int y;
	private int dir;
	private int combo;

	/**
	 * From (2,3) with dir 1 the constructor moves to (2,4), so the first hit is (2,4) and the
	 * start cell itself is never hit.
	 */
	public DynamicClearDirection(int startX, int startY, int dir, int combo) {

		x =startX;
		y = startY;
		this.dir = dir;
		this.combo = combo;

		next();
	}

	/**
	 * isBlocked is read before hitPanel, so a blocking cell is still hit once and the run still
	 * ends there.
	 */
	@Override
	public boolean clearNext(GameSceneHittable panels, PanelMap map, boolean triggerTap) {
		// マップ外なら終了
		if(x < 0 || y < 0 || x >= map.getWidth() || y >= map.getHeight()){
			return true;
		}

		// 貫通可能判定
		boolean isBlocked = !map.canPassThrough(x, y);
		// 攻撃
		panels.hitPanel(x, y, 1, HitType.INDIRECT, combo + 1, triggerTap);

		// 座標更新
		next();

		// 貫通できないブロックなら終了
		if(isBlocked){
			return true;
		}

		return false;
	}

	private void next(){
		// dir 0 and 2 move along x by +1 and -1; dir 1 and 3 move along y by +1 and -1.
		switch (dir) {
		case 0: x++; break;
		case 1: y++; break;
		case 2: x--; break;
		case 3: y--; break;
		}
	}

}
