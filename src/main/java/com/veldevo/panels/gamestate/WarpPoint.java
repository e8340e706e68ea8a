/*
 * Shows a warp or goal marker on the panel map with Spine effects chosen by WarpType: GOAL gets an
 * arrow, while ENTER and EXIT get an idle effect plus an active one. update advances the effects
 * and a timer, and rings the active effect shortly after notifyPanelPassThrough. The draw methods
 * show it until its track completes; update sets activeFlag and draw clears it, so the order of
 * those calls decides when the effect stops.
 */
package com.veldevo.panels.gamestate;

import com.badlogic.gdx.math.Interpolation;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.spine.SpineObject;

public class WarpPoint {

	
	private static final float PANEL_THROUGH_TIME = 0.5f;

	private static final Transition[] floorArrowY = {
		new Transition(0, -20, 20, Interpolation.sine),
		new Transition(-20, 0, 40, Interpolation.sine),
	};

	public enum WarpType {
		EXIT, 
		ENTER,
		GOAL;
		
		/**
		 * GOAL has no counterpart and yields null.
		 */
		public WarpType opposite() {
			if(this == ENTER) return EXIT;
			if(this == EXIT) return ENTER;
			return null;
		}
	}

	/**
	 * Stay at -1 until a caller sets the linked cell.
	 */
	public int otherEndX = -1;
	public int otherEndY = -1;
	public WarpType type;
	/**
	 * Starts far in the past, so the pass-through window in update stays closed until the first
	 * notification.
	 */
	public float timePanelThrough = -999999;
	private GameContext context;
	public float timeRing = 0.0f;
	private boolean activeFlag;
	protected float timer = 0.0f;

	private SpineObject fxItemArrow;
	private SpineObject fxWarpIdle;
	private SpineObject fxWarpActive;

	public WarpPoint(GameContext context, WarpType setType) {
		type = setType;
		this.context = context;
		activeFlag = false;

		switch (setType) {
		case GOAL:
			fxItemArrow = new SpineObject(context.getSpineData().getFxItemArrow());
			fxItemArrow.setAnimation(0, context.getSpineData().getFxItemArrow().getAnimation(0), true);
			break;
		case ENTER:
			fxWarpIdle = new SpineObject(context.getSpineData().getFxWarpEnter0());
			fxWarpIdle.setAnimation(0, context.getSpineData().getFxWarpEnter0().getAnimation(0), true);
			fxWarpActive = new SpineObject(context.getSpineData().getFxWarpEnter1());
			fxWarpActive.setAnimation(0, context.getSpineData().getFxWarpEnter1().getAnimation(0), true);
			break;
		case EXIT:
			fxWarpIdle = new SpineObject(context.getSpineData().getFxWarpExit0());
			fxWarpIdle.setAnimation(0, context.getSpineData().getFxWarpExit0().getAnimation(0), true);
			fxWarpActive = new SpineObject(context.getSpineData().getFxWarpExit1());
			fxWarpActive.setAnimation(0, context.getSpineData().getFxWarpExit1().getAnimation(0), true);
			break;
		default:
			break;
		}
	}

	public void draw(PanelMap panelMap, int gridX, int gridY) {
		switch (type) {
		case ENTER:
			drawEnter(panelMap, gridX, gridY);
			break;
		case EXIT:
			drawExit(panelMap, gridX, gridY);
			break;
		case GOAL:
			drawGoal(panelMap, gridX, gridY);
			break;
		default:
			break;
		}
	}

	public void update(float delta) {
		if(fxItemArrow != null)
			fxItemArrow.updateAnimationState(delta);
		if(fxWarpIdle != null)
			fxWarpIdle.updateAnimationState(delta);
		// The active effect only advances while activeFlag is set, so it holds still between
		// rings.
		if(fxWarpActive != null && activeFlag)
			fxWarpActive.updateAnimationState(delta);
		timer += delta;
		// Rings when a pass happened less than 0.5 ago and the last ring is more than 0.4 old; for
		// a pass at 2.0, a ring fires on the next update and can fire again 0.4 later if that is
		// still before 2.5.
		if((timer - timePanelThrough) < PANEL_THROUGH_TIME && (timer - timeRing) > 0.4f) {
			activeFlag = true;
			fxWarpActive.setTime(0, 0.0f);
			timeRing = timer;
		}
	}

	private void drawGoal(PanelMap panelMap, int gridX, int gridY) {
		// Effects are anchored at the cell's horizontal centre, panelToPointX plus half a panel,
		// and at panelToPointY.
		if(fxItemArrow != null)
			fxItemArrow.draw(context.getBatch(), panelMap.panelToPointX(gridX) + panelMap.getPanelSize() / 2,
				panelMap.panelToPointY(gridY));
	}


	private void drawEnter(PanelMap panelMap, int gridX, int gridY) {
		if(fxWarpIdle != null)
			fxWarpIdle.draw(context.getBatch(), panelMap.panelToPointX(gridX) + panelMap.getPanelSize() / 2,
				panelMap.panelToPointY(gridY));
		if(fxWarpActive != null && activeFlag) {
			// Once track 0 reports complete, the flag clears and the active effect is neither
			// drawn nor updated until the next ring.
			if(fxWarpActive.isComplete(0)) {
				activeFlag = false;
			} else
				fxWarpActive.draw(context.getBatch(), panelMap.panelToPointX(gridX) + panelMap.getPanelSize() / 2,
					panelMap.panelToPointY(gridY));
		}
	}

	private void drawExit(PanelMap panelMap, int gridX, int gridY) {
		if(fxWarpIdle != null)
			fxWarpIdle.draw(context.getBatch(), panelMap.panelToPointX(gridX) + panelMap.getPanelSize() / 2,
				panelMap.panelToPointY(gridY));
		if(fxWarpActive != null && activeFlag) {
			if(fxWarpActive.isComplete(0)) {
				activeFlag = false;
			} else
				fxWarpActive.draw(context.getBatch(), panelMap.panelToPointX(gridX) + panelMap.getPanelSize() / 2,
					panelMap.panelToPointY(gridY));
		}
	}

	public void notifyPanelPassThrough() {
		timePanelThrough = timer;
		fxWarpActive.setTime(0, 0.0f);
	}
}
