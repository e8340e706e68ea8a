/*
 * Base callback for friend-mail requests: subclasses must implement onSuccess to receive the
 * parsed friend mails, while the raw-response and failure hooks do nothing by default.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MessageBoxFriendMailRequestListener implements DataRequestListener {
    @Override
    public void onHttpResponseReceived(String response) {

    }
    public abstract void onSuccess(final List<MailBoxFriendMail> mailBoxFriendMails);

    @Override
    public void onFailed(final Throwable e) {

    }

}
