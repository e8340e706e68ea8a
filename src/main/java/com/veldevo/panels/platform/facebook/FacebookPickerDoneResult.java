/*
 * Reports picked ids as one string, and a request send's success and id.
 */
package com.veldevo.panels.platform.facebook;

public interface FacebookPickerDoneResult {
	void onSelected(String ids);
	void onRequestSend(boolean result,String requestId);
}
