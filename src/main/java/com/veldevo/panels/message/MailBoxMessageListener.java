/*
 * Base callback for mailbox message requests: subclasses must implement onSuccess to receive the
 * parsed message list, while the raw-response and failure hooks do nothing by default.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.entity.MailBoxMessage;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MailBoxMessageListener implements DataRequestListener {

    @Override
    public void onHttpResponseReceived(String response) {

    }

    public abstract void onSuccess(final List<MailBoxMessage> messageBoxMessages);

    @Override
    public void onFailed(final Throwable e) {

    }
}
