/*
 * Receives the friends checked in the ask picker, which may be an empty list.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.veldevo.panels.friend.FBPanelsUserData;

import java.util.List;

public interface OnSelectFriendListener {
	void onSelect(List<FBPanelsUserData> userDatas);
}
