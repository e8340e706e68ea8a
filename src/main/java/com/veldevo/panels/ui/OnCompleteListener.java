/*
 * Callback reporting on completion whether an operation succeeded.
 */
package com.veldevo.panels.ui;

public interface OnCompleteListener {
	public void onCompleted(boolean success);
}
