/*
 * Four turning items, each with a fixed id from 0 to 3.
 */
package com.veldevo.panels.gamestate;

public enum TurningItem {
	FREE_CHANGE(0), MAGIC_HAND(1), SIDE_CHANGE(2), MULLIGAN(3);

	final int id;

	private TurningItem(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}
}
