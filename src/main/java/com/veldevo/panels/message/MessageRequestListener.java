/*
 * Base listener for requests that return a list of Message; the response-received and failure
 * hooks do nothing unless a subclass overrides them.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class MessageRequestListener implements DataRequestListener {
	@Override
	public void onHttpResponseReceived(String s) {
	}

	public abstract void onSuccess(List<Message> list);
	@Override
	public void onFailed(Throwable t) {
	}

	public abstract void onFinish();
}
