/*
 * Receives the Facebook users checked in the invite picker, which may be an empty list.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.veldevo.panels.platform.facebook.FacebookUserData;

import java.util.List;

public interface OnSelectInviteFriendListener {
	void onSelect(List<FacebookUserData> userDatas);
}
