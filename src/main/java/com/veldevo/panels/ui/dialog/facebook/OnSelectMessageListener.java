/*
 * Callback for a list of chosen messages, accepted by the message dialog's show and
 * addMessageButton.
 */
package com.veldevo.panels.ui.dialog.facebook;

import com.veldevo.panels.net.entity.Message;

import java.util.List;

public interface OnSelectMessageListener {
	void onSelect(List<Message> receives);
}
