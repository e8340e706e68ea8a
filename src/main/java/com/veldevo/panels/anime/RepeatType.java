/*
 * Lists the repeat modes stored in a Curve's RepeatType_2 field.
 */
package com.veldevo.panels.anime;

public enum RepeatType {
	Once,
	Loop,
	Reverse
}
