/*
 * Goal that is met once enough of each fruit kind has been cleared. It stores per-kind targets and
 * spawn ratios plus spawn settings: an on-screen count, turn and time intervals, and per-column
 * drop flags. createComponent hands this object to a TargetItemsComponent. isCompleted and the
 * failure text then read the cleared counts back from that component in the game state. Goal and
 * failure wording come from two TextDataManager keys, and the failure text is formatted with the
 * remaining fruit count.
 */
package com.veldevo.panels.level;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameParts;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.gamestate.component.TargetItemsComponent;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;

public class FruitsGoal implements GameGoal {

	/**
	 * フルーツをゴールとするときの設定情報、達成判定とか
	 */

	private int[] fruitsTarget = new int[5];	//指定された果物を指定個数割る
	/**
	 * Both arrays have five slots, one per fruit kind, and the indexes match those of the
	 * component's cleared counts.
	 */
	private int[] fruitsProb = new int[5];		//各果物がその画面で出現する比率

	/**
	 * These are the defaults kept by the no-argument constructor; the three-argument constructor
	 * overwrites them.
	 */
	int maxScreenFruits = 2;					// N個未満で画面に出現
	int fruitAfterNoClearTurns = 15;			// N ターン経つまで出現しない
	float fruitAfterNoClearTime = 30.0F;		// N 秒経つまで出現しない

	boolean [] appearColumn = new boolean [16];	// falseの列はフルーツが落下しない

	public static final String KEY_TEXT_CONDITIONS_06 = "conditions_06_0015";
	public static final String KEY_TEXT_FAILURE_03 = "failure_03_0227";

	public FruitsGoal() {
		for(int i = 0; i < appearColumn.length; ++i) {
			appearColumn[i] = true;
		}
	}

	public FruitsGoal(int maxOnScreen, int intervalTurns, float intervalTimeSec) {
		// Calling this() first enables every column before the interval values are replaced.
		this();
		maxScreenFruits = maxOnScreen;
		fruitAfterNoClearTurns = intervalTurns;
		fruitAfterNoClearTime = intervalTimeSec;

		// Targets stay 0 here, so until a caller fills the array from getFruitsTarget, isCompleted
		// is true.
		for (int i = 0 ; i < fruitsTarget.length ; i++) {
			fruitsTarget [i] = 0;
		}
	}

	/** 指定された果物を指定個数割る **/
	public int[] getFruitsTarget() {
		// Returns the live array, so callers set targets by writing into it.
		return fruitsTarget;
	}
	/** 各果物がその画面で出現する比率 **/
	public int[] getFruitsProb() {
		return fruitsProb;
	}

	public int getMaxScreenFruits() {
		return maxScreenFruits;
	}

	public int getFruitAfterNoClearTurns() {
		return fruitAfterNoClearTurns;
	}

	public float getFruitAfterNoClearTime() {
		return fruitAfterNoClearTime;
	}

	public boolean[] getAppearColumn() {
		return appearColumn;
	}

	public void setAppearColumn(boolean[] appearColumn) {
		this.appearColumn = appearColumn;
	}

	@Override
	public boolean isCompleted(GameState state) {
		TargetItemsComponent targetItemsComponent = state.getGameParts().getComponent(TargetItemsComponent.class);
		// Without the tracking component nothing is counted, so the goal is reported as met.
		if (targetItemsComponent == null) {
			return true;
		}
		int[] fruitsCleared = targetItemsComponent.getFruitsCleared();

        // Every kind must reach its target, and kinds past the end of the cleared array are
        // skipped, so they count as met. Example: targets {3,2,0,0,0} with cleared {3,1,0,0,0}
        // returns false at index 1 because 1 < 2.
        for (int i = 0 ; i < fruitsTarget.length ; i++) {
        	if (i >= fruitsCleared.length) {
                continue;
            }

			int fruitsNum = fruitsCleared[i];
			if (fruitsNum < fruitsTarget[i]) {
				return false;
			}
		}
		return true;
	}

	@Override
	public GameComponent createComponent(GameContext context) {
		return new TargetItemsComponent(context, this);
	}

	@Override
	public String toString() {
		for ( int var : fruitsTarget ) {
		}

		return TextDataManager.get().getText( KEY_TEXT_CONDITIONS_06 );
	}

	@Override
	public String toString( boolean isFailure, GameState gs ) {

		// Goal text needs no state. Failure text returns an empty string when the state, its
		// level, its parts or the component is missing.
		if ( !isFailure ) {
			return toString();
		}

		if ( gs == null ) {
			return "";
		}
		GameLevel gl = gs.getGameLevel();
		GameParts gp = gs.getGameParts();
		if ( gl == null || gp == null ) {
			return "";
		}

		TargetItemsComponent tic = gp.getComponent( TargetItemsComponent.class );
		if ( tic == null ) {
			return "";
		}

        // 残りのフルーツを数える
		int fruitsNum = 0;
		// Sum of all five targets, e.g. {5,3,0,0,0} gives 8.
		for ( int var : fruitsTarget ) {
			fruitsNum += var;
		}

        int fruitsCleared = 0;
        int[] clearedArr = tic.getFruitsCleared();
	    // Stops at the shorter of the two arrays, so a short cleared array adds nothing for the
	    // missing kinds.
	    for (int i = 0 ; i < fruitsTarget.length && i < clearedArr.length ; i++ ) {
			fruitsCleared += Math.min( fruitsTarget[i], Math.max( 0, clearedArr[i] ) );
	    }
        // Remaining is total target minus cleared, each fruit's cleared count limited to 0..its
        // target. Example: targets {5,3,0,0,0} and cleared {2,-1,4,0,0} give 8 - 2 = 6.
        int remainFruits = fruitsNum - fruitsCleared;

	    return TextDataManager.get().getTextFormat( KEY_TEXT_FAILURE_03, remainFruits );
	}

	@Override
	public ResourceNames getResourceType(){ return ResourceNames.IMG_ID_DIALOG_GOAL_WINDOW_ICON2; }
	

	@Override
	public int getFontSize( boolean isFailure, int size_id ) { 
		// Looks up the font size under the same key that the matching toString uses.
		if ( !isFailure ) {
			return TextDataManager.get().getFontSize( KEY_TEXT_CONDITIONS_06, size_id );
		}
		else {
			return TextDataManager.get().getFontSize( KEY_TEXT_FAILURE_03, size_id );
		}
	}

	@Override
	public com.veldevo.panels.ui.ResourceNames getIconResourceName(){ return com.veldevo.panels.ui.ResourceNames.IMG_ID_WORLDMAP_IMG_STAGE1; }

	public String logString() {
		// The log shows only the first three targets, the on-screen count, the turn interval and
		// the columns; fruitsProb and the time interval are left out.
		String str = "{" + fruitsTargetToString() + ", " + maxScreenFruits + "個未満で出現, " + fruitAfterNoClearTurns + "ターン経過で出現"+ ", 落下位置=" + appearColumnToString() + "}"; 
		return str;
	}

	private String fruitsTargetToString() {
		final StringBuilder sb = new StringBuilder();
		final String[] names = { "ハンマー", "ナット", "ネジ" };
		sb.append("[");
		// Only indexes 0..2 are printed with the three names, and no separator follows the last
		// one.
		for ( int i = 0; i < 3; ++i ) {
			sb.append( names[ i ] );
			sb.append( "x" );
			sb.append( fruitsTarget[ i ] );
			if ( i != 2 ) {
				sb.append( ", " );
			}
		}
		sb.append("]");

		return sb.toString();
	}

	private String appearColumnToString() {

		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		// One mark per column: ○ for a column that is enabled and × for one that is not.
		for (boolean app : appearColumn) {
			String str = app ? "○" : "×";
			sb.append( str );
		}
		sb.append("]");

		return sb.toString();
	}
}
