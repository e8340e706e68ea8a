/*
 * Event kinds, each holding the integer id that EventManager uses to group events.
 */
package com.veldevo.panels.news;

/**
 * イベント種別
 */
public enum EventType {
	Unknown(0),

	HappyTime(1),
	;

	private int id;

	private EventType(int id) {
		this.id = id;
	}

	public int getId() { return id; }
}
