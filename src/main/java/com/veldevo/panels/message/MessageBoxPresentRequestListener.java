/*
 * Base callback for present requests: subclasses must implement onSuccess to receive the parsed
 * presents, while the raw-response and failure hooks do nothing by default.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MessageBoxPresentRequestListener implements DataRequestListener {
    @Override
    public void onHttpResponseReceived(String response) {

    }
    public abstract void onSuccess(final List<MailBoxPresent> messageBoxPresents);

    @Override
    public void onFailed(final Throwable e) {

    }
}
