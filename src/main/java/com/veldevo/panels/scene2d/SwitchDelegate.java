/*
 * Gives read and write access to the on/off value that a switch drag changes.
 */
package com.veldevo.panels.scene2d;

public interface SwitchDelegate {
	public boolean get();
	public void set(boolean b);
}
