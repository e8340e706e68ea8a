/*
 * Callback receiving the new on/off state when a toggle changes.
 */
package com.veldevo.panels.ui;

public interface OnToggleUIListener {
	abstract public void onChange(boolean isOn);
}
