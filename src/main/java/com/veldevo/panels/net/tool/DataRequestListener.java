/*
 * Callback pair for a request: raw response text, or failure with a possibly null throwable.
 */
package com.veldevo.panels.net.tool;

public interface DataRequestListener {
	public void onHttpResponseReceived(String text);
	public void onFailed(Throwable t);
}
