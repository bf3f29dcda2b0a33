/*
 * Checks LocaleFactory: two- and three-letter country codes give their locale, an unknown
 * two-letter code gives English for that country, and an unknown three-letter code throws
 * UnrecognisedLocaleException.
 */
package com.bridatro.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocaleFactoryTest {

	@Test
	public void findsLocalesByTwoAndThreeLetterCodes() {
		assertEquals("GB", LocaleFactory.getLocaleForCountryCode("GB").getCountry());
		assertEquals("FR", LocaleFactory.getLocaleForCountryCode("fra").getCountry());
	}

	@Test
	public void unknownTwoLetterCodeIsMadeEnglish() {
		assertEquals(new Locale("en", "ZZ"), LocaleFactory.getLocaleForCountryCode("ZZ"));
	}

	@Test(expected = UnrecognisedLocaleException.class)
	public void unknownThreeLetterCodeIsRefused() {
		LocaleFactory.getLocaleForCountryCode("ZZZ");
	}
}
