/*
 * Base listener for item requests that turns a raw HTTP response or a failure into an unsuccessful
 * onCompleted call with ERROR and an empty item list, unless a subclass overrides them.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.item.PresentItemResult;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.ArrayList;
import java.util.List;

public abstract class UserItemRequestListener implements DataRequestListener {
	public abstract void onCompleted(boolean isSuccess,PresentItemResult result,List<UserItem> items);
	@Override
	public void onHttpResponseReceived(String response) {
		onCompleted(false,PresentItemResult.ERROR,new ArrayList<UserItem>());
	}

	@Override
	public void onFailed(Throwable throwable) {
		onCompleted(false,PresentItemResult.ERROR,new ArrayList<UserItem>());
	}
}
