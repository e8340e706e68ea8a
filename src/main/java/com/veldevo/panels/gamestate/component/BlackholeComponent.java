/*
 * Lets each blackhole on layer 1 pull one neighbouring panel into itself, at most once per turn. A
 * panel clear or fold event sets the newTurn flag, and the next doSuckIn call consumes that flag
 * and scans the whole map. For each blackhole, blackhole() collects the in-range neighbours that
 * hold a panel able to special-fall. It picks one of them with the context's dice, plays a
 * BlackholeEffect with the extracted panel, and removes that panel from the map. The GameComponent
 * hooks do nothing here.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.BlackholeEffect;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class BlackholeComponent implements GameComponent, PanelClearListener {
	
	/**
	 * Set by onClear and onFold and cleared by doSuckIn; a turn with neither event gives no
	 * suck-in.
	 */
	boolean newTurn = false;
	GameContext context;
	
	public BlackholeComponent(GameContext context) {
		this.context = context;
		this.context.getGameEvents().addPanelClearListener(this);
	}
	
	/**
	 * Copies the flag and context, then registers the new instance as a clear listener of its own.
	 */
	public BlackholeComponent(BlackholeComponent c) {
		newTurn = c.newTurn;
		context = c.context;
		context.getGameEvents().addPanelClearListener(this);
	}
	
	/**
	 * Overwrites this instance's flag and context from c, then registers this instance with that
	 * context's events.
	 */
	public void setBlackholeComponent(BlackholeComponent c) {
		newTurn = c.newTurn;
		context = c.context;
		context.getGameEvents().addPanelClearListener(this);
	}
	
	public boolean doSuckIn(GameState state, GameContext context) {
		
		// 変化が起きていなければ何もしない
		if( !newTurn ) return false;
		// The flag is reset before the scan, so a turn in which no blackhole pulls anything still
		// uses it up.
		newTurn = false;
		
		PanelMap map = state.getPanelMap();
		boolean ret = false;
		for( int x = 0 ; x < map.getWidth() ; x++ ) {
			for( int y = 0 ; y < map.getHeight() ; y++ ) {
				// ブラックホールがあった
				if( map.is( 1, x, y, PanelType.BLACKHOLE)) {
					// 対象パネルを取得する
					ret |= blackhole(x, y, state, context);
				}
			}
		}
		
		return ret;
	}
	/**
	 * 
	 * @return 発動したかどうか
	 */
	private boolean blackhole(int x, int y, GameState state, GameContext context) {
		
		PanelMap map = state.getPanelMap();
		// Neighbour offsets in the order +x, +y, -x, -y.
		final int[] directionX = {1, 0,-1, 0};
		final int[] directionY = {0, 1, 0,-1};
		// Candidates fill the first count slots; the -1 left in unused slots is never read,
		// because rand is always below count.
		int[] suckDirX = {-1, -1, -1, -1};
		int[] suckDirY = {-1, -1, -1, -1};
		int count = 0;
		for( int dir = 0 ; dir < 4 ; dir++ ) {
			final int subDirX = x + directionX[dir];
			final int subDirY = y + directionY[dir];
			// 範囲外ならNG
			if( subDirX < 0 || subDirX >= map.getWidth() || subDirY < 0 || subDirY >= map.getHeight() )
				continue;
			// パネルが無い、または特殊落下できないものはNG
			if( !map.panelExists(1, subDirX, subDirY) || !map.getPanelSettings(1, subDirX, subDirY).isSpecialFall() )
				continue;
			suckDirX[count] = subDirX;
			suckDirY[count] = subDirY;
			++count;
		}
		// 4方向塞がれていたら終了
		if (count == 0) return false;
		
		// Example: if only the +x and -y neighbours qualify, count is 2 and rand picks (x+1, y) or
		// (x, y-1).
		int rand = context.getDice().nextInt(count);
		// Direction from the blackhole to the chosen panel; each component is -1, 0 or 1.
		int blockToSuckInX = suckDirX[rand] - x;
		int blockToSuckInY = suckDirY[rand] - y;

		EffectManager em = state.getEffectManager();
		BlackholeEffect effect = em.getEffect(BlackholeEffect.class);
		// The panel is extracted for the effect before removePanel runs, so the effect gets it
		// while it is still on the map.
		effect.initialize(context, state, map.extractPanel(1, suckDirX[rand], suckDirY[rand]), x, y, blockToSuckInX, blockToSuckInY);
		em.playEffect(effect);
		map.removePanel(1, suckDirX[rand], suckDirY[rand]);
		
		return true;
	}

	@Override
	public void addImageView(GameHeaderUI header) {

	}

	@Override
	public void draw(GameContext context, GameState state) {

	}

	@Override
	public void update(GameContext context, GameState state) {

	}

	@Override
	public void updateView(GameHeaderUI header, float delta) {

	}

	@Override
	public void onClear(PanelClearEvent event) {
		newTurn = true;
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {

	}

	@Override
	public void onFold(PanelFoldEvent event) {
		newTurn = true;
	}

}
