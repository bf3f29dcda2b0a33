package com.bridatro.i18n;

import java.util.Locale;
import java.util.MissingResourceException;

public final class LocaleFactory {

	private static final String ISO_639_LANG_ENGLISH = "en";
	
	/**
	 * Relies on what matches in Locale's getAvailableLocales() if countryCode 
	 * is not 2 chars.
	 * Relies mostly on that if countryCode is 2 chars but creates a new Locale
	 * from it if no match from getAvailableLocales() - uses private makeLocale().
	 * 
	 * @param countryCode
	 * @return <code>Locale</code> for specified code
	 * @throws UnrecognisedLocaleException
	 */
	public static final Locale getLocaleForCountryCode(String countryCode) 
		throws UnrecognisedLocaleException {

		Locale[] availableLocales = Locale.getAvailableLocales();
		Locale result = null;
		// A null countryCode throws NullPointerException here, before any lookup.
		boolean is2LetterISOCode = (countryCode.length() == 2);
		
		// The first available Locale whose 2-letter or 3-letter country matches wins, so the
		// language of the result depends on the platform's locale order.
		for (Locale nextLocale : availableLocales) {
			try {
				if (nextLocale.getCountry().equalsIgnoreCase(countryCode) ||
					nextLocale.getISO3Country().equalsIgnoreCase(countryCode)) {
					result = nextLocale;
					break;
				}
			} catch (MissingResourceException e) {
				// A region with no 3-letter code, such as 001 or XK, cannot match; go on to the next.
			}
		}
		// Only 2-letter codes get a fallback Locale; an unmatched 3-letter or other code falls
		// through to the exception.
		if (result == null && is2LetterISOCode) {
			result = makeLocale(countryCode);
		}
		if (result == null) {
			throw new UnrecognisedLocaleException(
					"Cannot create Locale for country code: " + countryCode);
		}
		return result;
	}
	
	// First argument is language: always English.
	private static final Locale makeLocale(String countryCode) {
		return new Locale(ISO_639_LANG_ENGLISH, countryCode);
	}
}
