/*
 * Serializable description of one level: a grid of PanelSetup cells, warp points, goal and
 * limitation lists, a color count, three score thresholds, an optional tutorial, per-column color
 * counts and cells barred from booster items. standardize fills in defaults: colors below 2 become
 * 4, missing column colors copy colors across the map width, and a null warp list becomes empty.
 * getLimitation, hasGoal and hasLimitation search the lists by runtime type.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.WarpPoint;
import com.veldevo.panels.tutorial.Tutorial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameLevel implements Serializable {

	private static final long serialVersionUID = 3432971311793678801L;
	
	/**
	 * Indexed [x][y], so the first dimension is the width and the second the height.
	 */
	private PanelSetup[][] panelSetupMap;
	private List<WarpPointSetup> warpPoints = new ArrayList<WarpPointSetup>();
	private List<GameGoal> objectives = new ArrayList<GameGoal>();
	private List<GameLimitation> limitations = new ArrayList<GameLimitation>();
	
	private int colors = 4;
	private int[] scoreGoal = new int[]{3000, 5000, 10000};
	private Tutorial tutorial;

	private int[] colColors;		// 列ごとのカラーブロック色。nullなら全列同じ

	// ブースターアイテムを付けないマス
	private NoBoostItemPos noBoostItemPos;
	
	/**
	 * Leaves panelSetupMap null, so the size getters, and standardize when colColors is null,
	 * throw until setPanelSetupMap is called.
	 */
	public GameLevel() {
	}

	public GameLevel(int width, int height) {
		panelSetupMap = new PanelSetup[width][height];
	}

	public int getMapWidth() {
		return panelSetupMap.length;
	}

	public int getMapHeight() {
		// Reads the height from column 0, so the map needs at least one column.
		return panelSetupMap[0].length;
	}

	public PanelSetup getPanelSetup(int x, int y) {
		return panelSetupMap[x][y];
	}

	public PanelSetup[][] getPanelSetupMap() {
		return panelSetupMap;
	}

	public List<WarpPointSetup> getWarpPoints() {
		return warpPoints;
	}

	public List<GameGoal> getGoals() {
		return objectives;
	}

	public List<GameLimitation> getLimitations() {
		return limitations;
	}

	public void setPanelSetupMap(PanelSetup[][] panelSetupMap) {
		this.panelSetupMap = panelSetupMap;
	}

	public void setObjectives(List<GameGoal> tasks) {
		this.objectives = tasks;
	}

	public void setLimitations(List<GameLimitation> limitations) {
		this.limitations = limitations;
	}

	@SuppressWarnings("unchecked")
	public <T> T getLimitation(Class<T> clas) {
		// Returns the first entry that is an instance of clas, so subclasses match too, or null
		// when none does.
		for (GameLimitation limitation : getLimitations()) {
			if (clas.isInstance(limitation)) {
				return (T) limitation;
			}
		}
		return null;
	}

	public int getColors() {
		return colors;
	}

	public void setColors(int colors) {
		this.colors = colors;
	}

	public void standardize() {
		// Example: colors 0 or 1 become 4, while 2 and above are kept.
		if (colors < 2) {
			colors = 4;
		}

		// 列ごとの色が未指定なら全列を基本の色数にする
		if ( colColors == null ) {
			// Runs after the colors fix, so the columns get the corrected count; e.g. width 9 and
			// colors 5 give nine entries of 5.
			colColors = new int[ getMapWidth() ];
			for ( int i = 0; i < colColors.length ; i++ ) {
				colColors[i] = colors;
			}
		}

		// A null warp list is replaced by an empty one so callers can iterate it.
		if (warpPoints == null) {
			warpPoints = new ArrayList<GameLevel.WarpPointSetup>();
		}
	}

	public boolean hasGoal(Class<?> clas) {
		for (GameGoal goal : getGoals()) {
			if (clas.isInstance(goal)) {
				return true;
			}
		}
		return false;
	}
	public boolean hasLimitation(Class<?> clas){
		for (GameLimitation limitation : getLimitations()) {
			if (clas.isInstance(limitation)) {
				return true;
			}
		}
		return false;
	}

	public int[] getScoreGoal() {
		return scoreGoal;
	}

	/**
	 * Stores the array itself, and its length is not checked.
	 */
	public void setScoreGoal(int[] scoreGoal) {
		this.scoreGoal = scoreGoal;
	}

	public Tutorial getTutorial() {
		return tutorial;
	}

	public void setTutorial( Tutorial tutorial ) {
		this.tutorial = tutorial;
	}

	public int[] getColColors() {
		return colColors;
	}

	public void setColColors( int[] colColors ) {
		this.colColors = colColors;
	}

	public void setNoBoostItemPos( NoBoostItemPos pos ) {
		this.noBoostItemPos = pos;
	}

	public NoBoostItemPos getNoBoostItemPos() {
		return noBoostItemPos != null ? noBoostItemPos: null;
	}

	/**
	 * Settings for one cell; child links to another PanelSetup, forming a chain that contains
	 * searches.
	 */
	public static class PanelSetup implements Serializable {
		PanelType type;
		BoostType boostType;
		int color;
		int hp;
		PanelSetup child;

		public PanelSetup() {
		}

		public PanelSetup(PanelType type, BoostType boostItem, int color, int hp) {
			this.type = type;
			this.boostType = boostItem;
			this.color = color;
			this.hp = hp;
		}

		public BoostType getBoostType() {
			return boostType;
		}

		public PanelType getType() {
			return type;
		}

		public int getColor() {
			return color;
		}

		public int getHp() {
			return hp;
		}

		public void setBoostType(BoostType type) {
			boostType = type;
		}

		public void setType(PanelType type) {
			this.type = type;
		}

		public void setColor(int c) {
			color = c;
		}

		public void setHp(int hp) {
			this.hp = hp;
		}

		public PanelSetup getChild() {
			return child;
		}

		public void setChild(PanelSetup child) {
			this.child = child;
		}

		/**
		 * Recursive check: true if this setup or any setup down the child chain has the given
		 * type, and false once the chain ends without a match.
		 */
		public boolean contains(PanelType type) {
			if (getType() == type) {
				return true;
			}
			if (getChild() == null) {
				return false;
			}
			if (getChild().contains(type)) {
				return true;
			}
			return false;
		}
	}

	public static class WarpPointSetup implements Serializable {
		/**
		 * ordinal is not set by either constructor and stays 0 unless assigned.
		 */
		public WarpPoint.WarpType type;
		public int x, y;
		public int ordinal;

		public WarpPointSetup() {
		}

		public WarpPointSetup(WarpPoint.WarpType type, int x, int y) {
			this.type = type;
			this.x = x;
			this.y = y;
		}
	}
}
