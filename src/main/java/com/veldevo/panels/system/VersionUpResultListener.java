/*
 * Version-check callback base adding update and success hooks; a raw response text is treated as
 * onFailed without a throwable.
 */
package com.veldevo.panels.system;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class VersionUpResultListener implements DataRequestListener {

	@Override
	public void onHttpResponseReceived(String rspTxt) {
		onFailed(null);
	}
	
	public abstract void onNeedAppVersionUp(String title, String message, String url);
	public abstract void onUpdateFiles();
	public abstract void onSuccess();

}
