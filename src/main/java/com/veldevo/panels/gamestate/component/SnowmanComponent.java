/*
 * Reacts to snowman clears by freezing the surrounding cells on layer 1 and playing an ice breeze
 * effect toward each frozen cell. Only onIndirectClear has behaviour; the other GameComponent and
 * listener callbacks are empty. Both constructors and setSnowmanComponent call
 * addPanelClearListener with this object, so the setter registers an instance that a constructor
 * has already registered a second time.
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

public class SnowmanComponent implements GameComponent, PanelClearListener {
	private GameContext context;
	
	public SnowmanComponent(GameContext context) {
		this.context = context;
		this.context.getGameEvents().addPanelClearListener(this);
	}
	
	public SnowmanComponent(SnowmanComponent snowman) {
		this.context = snowman.context;
		this.context.getGameEvents().addPanelClearListener(this);
	}
	
	public void setSnowmanComponent(SnowmanComponent snowman) {
		this.context = snowman.context;
		this.context.getGameEvents().addPanelClearListener(this);
	}
	
	@Override
	public void draw(GameContext context, GameState state) {
	}

	@Override
	public void addImageView(GameHeaderUI gameHeaderUI) {
	}

	@Override
	public void updateView(GameHeaderUI gameHeaderUI, float delta) {
	}

	@Override
	public void update(GameContext context, GameState state) {
	}

	@Override
	public void onClear(PanelClearEvent event) {
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
		// Only snowman clears trigger freezing; the event's cleared cell is the snowman's
		// position.
		if(event.getClearedType() == PanelType.SNOWMAN) {
			freeze(context.getGameState().getPanelMap(), context.getGameState(), event.getClearedX(), event.getClearedY());
		}
	}
	
	/**
	 * Runs only if layer 1 still holds a snowman at the cleared cell, then visits the four
	 * orthogonal and then the four diagonal neighbours, skipping any outside the map.
	 */
	private void freeze(PanelMap map, GameState gameState, int clearX, int clearY) {
		EffectManager effectManager = gameState.getEffectManager();
		int dirX[] = new int [] {
				0, 1, 0, -1, 1, 1, -1, -1
		};
		int dirY[] = new int [] {
				1, 0, -1, 0, 1, -1, -1, 1
		};
		
		if(map.is(1, clearX, clearY, PanelType.SNOWMAN)) {
			for(int i = 0; i < 8; i++) {
				int nextX = clearX + dirX[i];
				int nextY = clearY + dirY[i];
				if(nextX < 0 || nextY < 0 || nextX >= map.getWidth() || nextY >= map.getHeight()) continue;
				PanelType type;
				if(map.panelExists(1, nextX, nextY)) {
					type = map.getPanelType(1, nextX, nextY);
				} else {
					// An empty cell is handled as a concrete block, which falls to the default
					// case, so nothing is frozen there.
					type = PanelType.CONCRETE_BLOCK;
				}
				switch(type) {
				// Grilles and plain panels are the only types frozen; each breeze starts at the
				// centre of the snowman cell and targets the neighbour.
				case GRILLE:
					map.freeze(1, nextX, nextY, false);
					IceBreezeEffect breezeEffect = effectManager.getEffect(IceBreezeEffect.class);
					// The flag passed to the effect is the grille's hp read after the freeze call,
					// compared with 5.
					breezeEffect.initialize(context, map.panelToPointX(clearX) + map.getPanelSize() / 2, map.panelToPointY(clearY)+map.getPanelSize()/2, nextX, nextY, map.getPanelHp(1, nextX, nextY) < 5);
					effectManager.playEffect(breezeEffect);
					break;
				case PANEL:
					map.freeze(1, nextX, nextY, false);
					IceBreezeEffect b2Effect = effectManager.getEffect(IceBreezeEffect.class);
					b2Effect.initialize(context, map.panelToPointX(clearX) + map.getPanelSize() / 2, map.panelToPointY(clearY)+map.getPanelSize()/2, nextX, nextY, true);
					effectManager.playEffect(b2Effect);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onFold(PanelFoldEvent event) {
	}
}
