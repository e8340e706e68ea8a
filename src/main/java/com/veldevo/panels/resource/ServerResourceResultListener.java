/*
 * Listener base for resource downloads that treats any plain string response as a failure with a
 * null throwable.
 */
package com.veldevo.panels.resource;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class ServerResourceResultListener implements DataRequestListener {
    public abstract void onSuccess();

    @Override
    public void onHttpResponseReceived(String s) {
        onFailed(null);
    }
}
