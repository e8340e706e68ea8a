/*
 * Receives a friend-list outcome: a success flag and the friends.
 */
package com.veldevo.panels.platform.facebook;

import java.util.List;

public interface FacebookFriendsResult {
	void onCompleted(boolean result,List<FacebookUserData> friends);
}
