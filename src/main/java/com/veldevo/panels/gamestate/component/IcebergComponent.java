/*
 * Freezes panels next to icebergs on layer 1 after a set number of turns. turnsNoFreeze starts at
 * the iceberg repeat-turn setting and drops by one on every clear event and on every fold of two
 * or more panels. When doFreeze finds it at zero or below, each iceberg freezes one neighbouring
 * panel or weak grille, plays an IceBreezeEffect, and the counter is reset from the settings. Only
 * the context constructor registers for panel events.
 */
package com.veldevo.panels.gamestate.component;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.fx.EffectManager;
import com.veldevo.panels.fx.IceBreezeEffect;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.ui.information.GameHeaderUI;

public class IcebergComponent implements GameComponent, PanelClearListener {

	private GameContext context;
	/**
	 * Several events before the next doFreeze call can push this below zero.
	 */
	private int turnsNoFreeze;

	public IcebergComponent( GameContext context ){
		this.context = context;
		this.context.getGameEvents().addPanelClearListener(this);
		turnsNoFreeze = context.getGameSettings().getIcebergRepTurns();
	}
	
	/**
	 * This constructor does not register for panel events, so events never lower the copy's
	 * counter.
	 */
	public IcebergComponent(IcebergComponent c) {
		context = c.context;
		turnsNoFreeze = c.turnsNoFreeze;
	}
	
	public void setIcebergComponent(IcebergComponent c) {
		context = c.context;
		turnsNoFreeze = c.turnsNoFreeze;
	}

	@Override
	public void addImageView(GameHeaderUI header) {
		// 何もしない
	}

	@Override
	public void draw(GameContext context, GameState state) {
		// 何もしない
	}

	@Override
	public void update(GameContext context, GameState state) {
		// 何もしない
	}

	@Override
	public void updateView(GameHeaderUI header, float delta) {
		// 何もしない
	}


	@Override
	public void onClear(PanelClearEvent event) {
		turnsNoFreeze-- ;
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
		// 何もしない
	}

	@Override
	public void onFold(PanelFoldEvent event) {
		// 一手で２枚以上折りたたんだらカウントを減らす
		if(event.getFoldNum() > 1) {
			--turnsNoFreeze;
		}	
	}
	

	public void doFreeze(GameState state) {
		// The check is <= rather than ==, so a counter pushed below zero still triggers one freeze
		// and a reset.
		if( turnsNoFreeze <= 0 ){
			freeze(state.getPanelMap(), state);
			turnsNoFreeze = context.getGameSettings().getIcebergRepTurns();
		}
	}

	private void freeze(PanelMap panelMap, GameState state) {

		final int[] directionX = {0, 1, 0,-1};
		final int[] directionY = {1, 0,-1, 0};
		
		EffectManager em = state.getEffectManager();
		
		for(int i =0 ; i < panelMap.getWidth(); ++i){
			for(int j = 0; j < panelMap.getHeight(); ++j){
				if(panelMap.is(1, i, j, PanelType.ICEBERG)){
					// The search starts in a random direction and walks the other three in turn
					// with % 4 wrap; for example, a start of 3 checks 3, 0, 1, 2.
					int dir = context.getDice().nextInt(4);
					int panelSize = panelMap.getPanelSize();
					for( int k = 0 ; k < 4 ; ++k, ++dir, dir %= 4 ) {
						int freezeX = directionX[dir] + i;
						int freezeY = directionY[dir] + j;
						if( freezeX < 0 || freezeX >= panelMap.getWidth() || freezeY < 0 || freezeY >= panelMap.getHeight() )
							continue;
						// パネルマップにパネルがあったときにだけ凍らせる
						if( panelMap.is(1, freezeX, freezeY, PanelType.PANEL )) {
							panelMap.freeze(1, freezeX, freezeY, false );
							IceBreezeEffect effect = em.getEffect(IceBreezeEffect.class);
							// The effect starts at the centre of the iceberg's cell (cell corner
							// plus half the panel size) and aims at the frozen cell.
							effect.initialize(context, panelMap.panelToPointX(i) + (panelSize/2), panelMap.panelToPointY(j) + (panelSize/2), freezeX, freezeY, true);
							em.playEffect(effect);
							break;
						}
						// 鉄格子はHPが5未満のときだけ凍結
						else if( panelMap.is(1, freezeX, freezeY, PanelType.GRILLE )) {
							// A grille with HP 5 or more is passed over and the search moves on to
							// the next direction.
							if(panelMap.getPanelHp(1, freezeX, freezeY) <5 ) {
								panelMap.freeze(1, freezeX, freezeY, false );
								IceBreezeEffect effect = em.getEffect(IceBreezeEffect.class);
								effect.initialize(context, panelMap.panelToPointX(i) + (panelSize/2), panelMap.panelToPointY(j) + (panelSize/2), freezeX, freezeY, true);
								em.playEffect(effect);
								break;
							}
						}
					}
				}
			}
		}
	}


}
