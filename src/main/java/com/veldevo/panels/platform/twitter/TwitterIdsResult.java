/*
 * Receives a success flag and the array of user ids returned.
 */
package com.veldevo.panels.platform.twitter;

public interface TwitterIdsResult {
	void onCompleted(boolean result,long[] ids);
}
