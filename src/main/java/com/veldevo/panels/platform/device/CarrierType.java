/*
 * Lists the recognized mobile carriers, plus UNKNOWN.
 */
package com.veldevo.panels.platform.device;

public enum CarrierType {

	UNKNOWN,
	DOCOMO,
	AU,
	SOFTBANK,
}
