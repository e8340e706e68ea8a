/*
 * Reduces each send outcome to one onCompleted(boolean) call; a raw response received or a failure
 * both report false.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class MessageSendListener implements DataRequestListener {
	@Override
	public void onHttpResponseReceived(String s) {
		onCompleted(false);
	}

	public abstract void onCompleted(boolean success);

	@Override
	public void onFailed(Throwable t) {
		onCompleted(false);
	}
}
