/*
 * Base listener that delivers a list of UserItem through onSuccess; the raw-response and failure
 * hooks are empty unless overridden.
 */
package com.veldevo.panels.message;

import com.veldevo.panels.net.tool.DataRequestListener;
import com.veldevo.panels.user.UserItem;

import java.util.List;

public abstract class PresentItemGetListener implements DataRequestListener {
	@Override
	public void onHttpResponseReceived(String s) {
	}

	public abstract void onSuccess(List<UserItem> list);
	@Override
	public void onFailed(Throwable t) {
	}
}
