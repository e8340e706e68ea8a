/*
 * Receives a sent request's success flag along with a message string.
 */
package com.veldevo.panels.platform.facebook;

public interface FacebookSendRequestResult {
	void onCompleted(boolean result,String message);
}
