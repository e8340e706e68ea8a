/*
 * Callback with one completion and one failure notification, neither carrying data.
 */
package com.veldevo.panels.friend;

public interface UpdatePlayingFriendsResultListener {
    public void onCompleted();
    public void onFailed();
}
