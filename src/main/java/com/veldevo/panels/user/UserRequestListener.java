/*
 * Base listener for user requests; a raw response that is not overridden goes to onFailed with
 * null, so implementations must accept a null throwable.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class UserRequestListener implements DataRequestListener {
	public abstract void onSuccess(UserInfo info);
	public abstract void onNeedAppVersionUp(String title,String des,String url);
	public abstract void onMaintenance(String title);
	@Override
	public void onHttpResponseReceived(String response) {
		onFailed(null);
	}
}
