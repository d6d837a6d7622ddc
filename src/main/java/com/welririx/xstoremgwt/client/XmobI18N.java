/*
 * Resolves localized UI text, country properties and date/time formats for the GWT client from
 * static state that two initializers set up. initAppLocale loads up to three message Dictionary
 * levels (language_country, language, default). get, getWithThrow and lookup search them from most
 * to least specific, then fill "{i}" placeholders. initStoreLocale does the same for the country
 * properties that getCountryprop reads. getDateTimeFormatInfo maps the store locale to a CLDR
 * DateTimeFormatInfo and caches it until initStoreLocale runs again. The matching initializer must
 * run before message or country property lookups; until initStoreLocale is called, the store
 * locale is en-US.
 */
package com.welririx.xstoremgwt.client;

import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_de;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_de_AT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_CA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_GB;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_IN;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_en_NZ;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_CL;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_es_MX;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_fr_CA;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_it;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ja;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_nl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pl;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pt;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_pt_PT;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_ru;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_sv;
import com.google.gwt.i18n.client.impl.cldr.DateTimeFormatInfoImpl_zh;
import com.google.gwt.i18n.shared.DateTimeFormatInfo;

import java.util.MissingResourceException;

public class XmobI18N {
	/**
	 * Store locale used by getDateTimeFormatInfo until initStoreLocale is called, and the fallback
	 * when initStoreLocale is given null.
	 */
	private static final String DEFAULT_STORE_LOCALE = "en-US";
	private static String s_storeLocale = DEFAULT_STORE_LOCALE;
	/**
	 * Built lazily by getDateTimeFormatInfo; null means it hasn't been built yet or
	 * initStoreLocale has invalidated it.
	 */
	private static DateTimeFormatInfo s_cachedDateTimeFormatInfo = null;
	/**
	 * A null dictionary level makes its get call throw NullPointerException, which the lookup
	 * chains catch so they move on to the next level.
	 */
	private static Dictionary s_messagesLanguageCountry = null;
	private static Dictionary s_messagesLanguage = null;
	private static Dictionary s_messagesDefault = null;
	private static Dictionary s_countrypropsLanguageCountry = null;
	private static Dictionary s_countrypropsLanguage = null;
	private static Dictionary s_countrypropsDefault = null;

	// looks the key up in the language_country, language and default message
	// dictionaries in that order; returns "?key?" when it can't be found
	public static String get(String argKey, String... argSubstitutions) {
		try {
			// Any exception from the chain becomes the marker instead of reaching the caller,
			// including a key missing from defaultMessages or a default dictionary that was never
			// initialized.
			return applySubstitutions(lookup(argKey), argSubstitutions);
		} catch (Exception ex) {
			return "?" + argKey + "?";
		}
	}

	// looks the key up in the language_country, language and default country
	// property dictionaries in that order; returns "?key?" when it can't be found
	public static String getCountryprop(String argKey) {
		try {
			return s_countrypropsLanguageCountry.get(argKey);
		} catch (Exception ex) {
			try {
				return s_countrypropsLanguage.get(argKey);
			} catch (Exception ex2) {
				try {
					// Only a MissingResourceException from the default level is turned into the
					// marker here.
					return s_countrypropsDefault.get(argKey);
				} catch (MissingResourceException ex3) {
					return "?" + argKey + "?";
				}
			}
		}
	}

	public static DateTimeFormatInfo getDateTimeFormatInfo() {
		if (s_cachedDateTimeFormatInfo != null) {
			return s_cachedDateTimeFormatInfo;
		}
		
		// Splits on either "-" or "_". For example, "fr_ca" gives language "fr" and country "CA"
		// (uppercased), while "zh-Hant-TW" has three parts, so its country is treated as empty.
		// The language is compared as given, so "DE" falls through to the English default.
		String[] storeLocaleParts = s_storeLocale.split("-|_");
		String storeLanguage = storeLocaleParts[0];
		String storeCountry = (storeLocaleParts.length == 2) ? storeLocaleParts[1].toUpperCase() : "";
		DateTimeFormatInfo result;
		switch (storeLanguage) {
		case "de":
			result = "AT".equals(storeCountry)? new DateTimeFormatInfoImpl_de_AT() : new DateTimeFormatInfoImpl_de();
			break;
		case "en":
			if ("GB".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_en_GB();
			} else if ("CA".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_en_CA();
			} else if ("NZ".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_en_NZ();
			} else if ("IN".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_en_IN();
			} else {
				// Covers "en-US", plain "en" and any other English country.
				result = new DateTimeFormatInfoImpl_en();
			}
			break;
		case "es":
			if ("MX".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_es_MX();
			} else if ("CL".equals(storeCountry)) {
				result = new DateTimeFormatInfoImpl_es_CL();
			} else {
				result = new DateTimeFormatInfoImpl_es();
			}
			break;
		case "fr":
			result = "CA".equals(storeCountry) ? new DateTimeFormatInfoImpl_fr_CA() : new DateTimeFormatInfoImpl_fr();
			break;
		case "it":
			result = new DateTimeFormatInfoImpl_it();
			break;
		case "ja":
			result = new DateTimeFormatInfoImpl_ja();
			break;
		case "nl":
			result = new DateTimeFormatInfoImpl_nl();
			break;
		case "pl":
			result = new DateTimeFormatInfoImpl_pl();
			break;
		case "pt":
			// CLDR's "pt" is Brazilian Portuguese
			result = "PT".equals(storeCountry) ? new DateTimeFormatInfoImpl_pt_PT() : new DateTimeFormatInfoImpl_pt();
			break;
		case "ru":
			result = new DateTimeFormatInfoImpl_ru();
			break;
		case "sv":
			result = new DateTimeFormatInfoImpl_sv();
			break;
		case "zh":
			result = new DateTimeFormatInfoImpl_zh();
			break;
		default:
			// unknown languages fall back to English
			result = new DateTimeFormatInfoImpl_en();
			break;
		}
		
		// Kept until initStoreLocale clears it, so a change of store locale takes effect on the
		// next call.
		s_cachedDateTimeFormatInfo = result;
		
		return s_cachedDateTimeFormatInfo;
	}
	
	/**
	 * Same lookup and substitution as get, but a key missing from every level throws to the caller
	 * instead of yielding the "?key?" marker.
	 */
	public static String getWithThrow(String argKey, String... argSubstitutions) throws Exception {
		return applySubstitutions(lookup(argKey), argSubstitutions);
	}

	/**
	 * For "fr_CA" this loads messages_fr_CA, messages_fr and defaultMessages. A null argument
	 * becomes "", which still tries "messages_". A level that isn't found stays empty, so the
	 * lookups skip it.
	 */
	public static void initAppLocale(String argLocaleString) {
		String localeString = (argLocaleString != null) ? argLocaleString : "";
		String[] localeParts = localeString.split("-|_");
		// Cleared first so that dictionaries from a previous locale don't survive when the new
		// locale's levels are missing.
		s_messagesLanguageCountry = null;
		s_messagesLanguage = null;
		
		if (localeParts.length == 2) {
			try {
				s_messagesLanguageCountry = Dictionary.getDictionary("messages_" + localeParts[0] + "_" + localeParts[1]);
			} catch (MissingResourceException ignored) {}
		}
		
		if ((localeParts.length == 1) || (localeParts.length == 2)) {
			try {
				s_messagesLanguage = Dictionary.getDictionary("messages_" + localeParts[0]);
			} catch (MissingResourceException ignored) {}
		}
		
		// Not guarded: if defaultMessages is missing, MissingResourceException leaves
		// initAppLocale after the two specific levels have already been set.
		s_messagesDefault = Dictionary.getDictionary("defaultMessages");
	}

	public static void initStoreLocale(String argStoreLocale) {
		s_storeLocale = (argStoreLocale != null) ? argStoreLocale : DEFAULT_STORE_LOCALE;
		// Invalidating the cache here makes getDateTimeFormatInfo rebuild its result for the new
		// locale.
		s_cachedDateTimeFormatInfo = null;
		String[] localeParts = s_storeLocale.split("-|_");
		s_countrypropsLanguageCountry = null;
		s_countrypropsLanguage = null;
		
		if (localeParts.length == 2) {
			try {
				s_countrypropsLanguageCountry = Dictionary.getDictionary("countryprops_" + localeParts[0] + "_" + localeParts[1]);
			} catch (MissingResourceException ignored) {}
		}
		
		if ((localeParts.length == 1) || (localeParts.length == 2)) {
			try {
				s_countrypropsLanguage = Dictionary.getDictionary("countryprops_" + localeParts[0]);
			} catch (MissingResourceException ignored) {}
		}
		
		// Loaded unguarded, like defaultMessages in initAppLocale, so a missing
		// defaultCountryprops throws out of this method.
		s_countrypropsDefault = Dictionary.getDictionary("defaultCountryprops");
	}

	// replaces every "{i}" in the translation with the i-th substitution
	private static String applySubstitutions(String argTranslation, String[] argSubstitutions) {
		String result = argTranslation;
		
		// Placeholders are numbered from 0 by argument position: "{0} of {1}" with ("3", "5")
		// gives "3 of 5". Placeholders with no matching argument stay as written, extra arguments
		// are ignored, and a null argument is inserted as "null".
		for (int i = 0; i < argSubstitutions.length; i++) {
			String substitution = argSubstitutions[i];
			String param = "{" + i + "}";
			
			int indexOfParam = -1;
			// Each search restarts just after the last match, so repeated placeholders are all
			// replaced: "{0}-{0}" with ("a") gives "a-a".
			while ((indexOfParam = result.indexOf(param, indexOfParam + 1)) != -1) {
				String leftStr = result.substring(0, indexOfParam);
				String rightStr = result.substring(indexOfParam + param.length());
				result = leftStr + substitution + rightStr;
			}
		}
		
		return result;
	}

	/**
	 * A level whose dictionary is null throws NullPointerException, and a level lacking the key
	 * throws MissingResourceException; both move the search to the next level. Only a failure at
	 * the default level leaves the method.
	 */
	private static String lookup(String argKey, String... argSubstitutions) throws Exception {
		try {
			return s_messagesLanguageCountry.get(argKey);
		} catch (Exception ex) {
			try {
				return s_messagesLanguage.get(argKey);
			} catch (Exception ex2) {
				return s_messagesDefault.get(argKey);
			}
		}
	}
}
