/*
 * Callback that receives the list of mailbox presents chosen in a selection dialog.
 */
package com.veldevo.panels.ui.dialog.listener;

import com.veldevo.panels.net.entity.entity.MailBoxPresent;

import java.util.List;

public interface OnSelectPresentListener {
    public void onSelect(List<MailBoxPresent> mailBoxPresentList);
}
