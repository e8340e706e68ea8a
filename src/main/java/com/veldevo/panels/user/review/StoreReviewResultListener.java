/*
 * Answers a store review registration with either the page to open or a failure.
 */
package com.veldevo.panels.user.review;

public interface StoreReviewResultListener {
	/** @param targetURL レビューを書くストアのページ */
	public void onSuccess(String targetURL);
	public void onFailed();
}
