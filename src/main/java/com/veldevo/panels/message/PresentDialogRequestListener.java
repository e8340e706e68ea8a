/*
 * Base listener that delivers a PresentDialogMessage through onSuccess; the raw-response and
 * failure hooks are empty unless a subclass overrides them.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.entity.PresentDialogMessage;
import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class PresentDialogRequestListener implements DataRequestListener {
	@Override
	public void onHttpResponseReceived(String s) {
	}

	public abstract void onSuccess(PresentDialogMessage msg);
	@Override
	public void onFailed(Throwable t) {
	}
}
