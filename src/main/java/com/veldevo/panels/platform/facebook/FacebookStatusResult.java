/*
 * Receives a single success flag when a call finishes.
 */
package com.veldevo.panels.platform.facebook;

public interface FacebookStatusResult {
	void onCompleted(boolean result);
}
