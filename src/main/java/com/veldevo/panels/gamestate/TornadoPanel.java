/*
 * A Panel that also stores a timer count; one constructor builds it from a level's PanelSetup, the
 * other directly as a TORNADO panel.
 */
package com.veldevo.panels.gamestate;

import com.veldevo.panels.level.GameLevel;

public class TornadoPanel extends Panel {
	
	private int timerCount;
	
	public TornadoPanel(PanelMap map, GameLevel.PanelSetup setup, int setTimerCount) {
		super(map, setup, null, 0);
		this.setTimerCount(setTimerCount);
	}
	
	public TornadoPanel(PanelMap map, int setTimerCount) {
		super(map, -1, PanelType.TORNADO, 1);
		this.setTimerCount(setTimerCount);
	}

	public int getTimerCount() {
		return timerCount;
	}

	public void setTimerCount(int timerCount) {
		this.timerCount = timerCount;
	}
}
