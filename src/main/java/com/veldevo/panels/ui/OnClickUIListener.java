/*
 * Callback for a UI click, taking no arguments.
 */
package com.veldevo.panels.ui;

public interface OnClickUIListener {
	public abstract void onClick( );
}
