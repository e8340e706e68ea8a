/*
 * Completion callback carrying a success flag and a text result.
 */
package com.veldevo.panels.ui;

public interface OnComplitionAndTextListener {
	public abstract void onCompleted( boolean success, String data );
}
