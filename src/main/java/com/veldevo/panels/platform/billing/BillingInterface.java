/*
 * Declares the billing operations a platform layer provides: buying a named item with a result
 * listener, requesting and reading an integer-keyed price list, restoring transactions, and
 * reading receipt data.
 */
package com.veldevo.panels.platform.billing;

import com.google.gson.JsonObject;

import java.util.Map;

public interface BillingInterface {
	/**
	 * 商品購入リクエスト
	 */
	void requestBuy(String itemname,BillingResultListener response);
	/**
	 * 価格表取得
	 */
	void requestPriceList();
	/**
	 * 価格表取得
	 */
	Map<Integer, String> getPriceList();
	/**
	 * 決済リストア
	 */
	void requestRestoreTransaction();

	void release();

	void sendTransactionCompleted();

	String getReceiptData();

	JsonObject getReceiptJson();
}
