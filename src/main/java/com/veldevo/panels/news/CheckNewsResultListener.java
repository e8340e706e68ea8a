/*
 * Receives the outcome of a news check: either a news URL or a failure.
 */
package com.veldevo.panels.news;

/**
 * ニュースチェック通信後のコールバック
 */
public interface CheckNewsResultListener {
	public void onSuccess(String newsUrl);
	public void onFailed();
}
