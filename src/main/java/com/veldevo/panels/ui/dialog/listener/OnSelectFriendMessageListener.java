/*
 * Callback that receives the list of friend mails chosen in a selection dialog.
 */
package com.veldevo.panels.ui.dialog.listener;

import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;

import java.util.List;

public interface OnSelectFriendMessageListener {
    public void onSelect(List<MailBoxFriendMail> mailBoxFriendMailList);
}
