package com.veldevo.panels.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageCodeTypeTest {

	@Test
	public void storedLanguageCodeReadsBackAsItsLanguage() {
		// UserSettings keeps the chosen language as its code and reads it back through codeOf.
		for (LanguageCodeType type : LanguageCodeType.values()) {
			assertSame(type, LanguageCodeType.codeOf(type.getLanguageCode()));
		}
		assertNull(LanguageCodeType.codeOf("sv"));
	}
}
