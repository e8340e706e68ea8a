/*
 * Base request listener whose handler treats any received response text as a failure, passing no
 * throwable.
 */
package com.veldevo.panels.net.file;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class EntityDataFileRequestListener implements DataRequestListener {
	@Override
	public void onHttpResponseReceived(String text) {
		onFailed(null);
	}
	
	public abstract void onSuccess();

}
