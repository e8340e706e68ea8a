/*
 * Callback invoked with no arguments when something finishes.
 */
package com.veldevo.panels.ui;

public interface OnFinishListener {
	public abstract void onFinish( );
}
