/*
 * Receives a single success flag when a login or logout call finishes.
 */
package com.veldevo.panels.platform.twitter;

public interface TwitterStatusResult {
	void onCompleted(boolean result);
}
