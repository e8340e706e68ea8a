/*
 * Base listener for roulette requests that delivers RouletteData on success; a raw response that
 * is not overridden is passed to onFailed with a null throwable, which implementations must
 * accept.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.net.entity.RouletteData;
import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class UserRouletteRequestListener implements DataRequestListener {
	public abstract void onSuccess(RouletteData rouletteData);
	public abstract void onNeedAppVersionUp(String title,String des,String url);
	public abstract void onMaintenance(String title);
	@Override
	public void onHttpResponseReceived(String response) {
		onFailed(null);
	}
}
