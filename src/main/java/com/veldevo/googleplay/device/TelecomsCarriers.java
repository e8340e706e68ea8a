/*
 * Carrier kinds; BillingAndroid sends the ordinal, so keep this order.
 */
package com.veldevo.googleplay.device;

/**
 * 通信キャリア.
 */
public enum TelecomsCarriers {
	UNKNOWN,
	DOCOMO,
	KDDI,
	SOFTBANK
}
