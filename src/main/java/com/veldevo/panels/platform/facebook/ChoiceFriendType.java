/*
 * Selects which friends to list: those with the app installed, or those without.
 */
package com.veldevo.panels.platform.facebook;

public enum ChoiceFriendType {
	INSTALLED,
	NOT_INSTALLED
}
