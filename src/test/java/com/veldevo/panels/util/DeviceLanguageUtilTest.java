/*
 * Sets language and region pairs on the DeviceLanguageUtil singleton and checks the flags, the
 * code sent to the server and the LanguageCodeType. Each call replaces the previous setting, so
 * the order of the cases matters.
 */
package com.veldevo.panels.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldevo.panels.net.LanguageCodeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceLanguageUtilTest {

	@Test
	public void deviceLocaleDecidesTheLanguageSentToTheServer() {
		DeviceLanguageUtil util = DeviceLanguageUtil.get();

		util.setLanguageAndroid("ja", "JP");
		assertTrue(util.isJapanese());
		assertEquals("ja", util.getLanguageCode());

		// Chinese is split by region into simplified and traditional.
		util.setLanguageAndroid("zh", "CN");
		assertTrue(util.isChineseSimplified());
		assertEquals("zh_cn", util.getLanguageCode());
		// Hong Kong gets the traditional code zh_tw even though its region is not TW.
		util.setLanguageAndroid("zh", "HK");
		assertTrue(util.isChineseTraditional());
		assertEquals("zh_tw", util.getLanguageCode());

		// The Canadian region leaves French as FR.
		util.setLanguageAndroid("fr", "CA");
		assertEquals(LanguageCodeType.FR, util.getLanguage());

		// Anything without its own language falls back to English.
		util.setLanguageAndroid("sv", "SE");
		assertEquals(LanguageCodeType.EN, util.getLanguage());
		// The Japanese flag set by the first case is cleared once another language is set.
		assertFalse(util.isJapanese());
	}
}
