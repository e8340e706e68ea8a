/*
 * Receives a tweet's success flag with an int code, or a cancel notice.
 */
package com.veldevo.panels.platform.twitter;

public interface TwitterTweetResult {
	void onCompleted(boolean result,int code);
	void onCancel();
}
