/*
 * Base callback for news requests: subclasses must implement onSuccess to receive the parsed news
 * list, while the raw-response and failure hooks do nothing by default.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.entity.MailBoxNews;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MessageBoxNewsRequestListener implements DataRequestListener {
    @Override
    public void onHttpResponseReceived(String response) {

    }

    public abstract void onSuccess(final List<MailBoxNews> messageBoxNews);

    @Override
    public void onFailed(final Throwable e) {

    }
}
