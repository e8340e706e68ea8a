/*
 * Receives the outcome of fetching app requests: a success flag and entries.
 */
package com.veldevo.panels.platform.facebook;

import java.util.List;

public interface FacebookGetRequestResult {
	void onCompleted(boolean result,List<AppRequestData> requestDatas);
}
