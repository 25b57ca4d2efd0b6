package com.b.a.b;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The base of the document: the owner of the nodes, and the locale their messages use.
 */
abstract class LocaleSource extends ChildList implements b.a.a.e {

	/** The locale; null means the JVM default. */
	private Locale locale;

	public Locale getLocale() {
		// A null locale follows Locale.getDefault() at each call, not the default at construction.
		return locale == null ? Locale.getDefault() : locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * The messages of this package.
	 */
	static class Messages {

		/** Key and English pattern pairs. */
		private static final String[][] PATTERNS = {
			{ "parse.error", "{0} (line {1}, column {2})" },
			{ "parser.unavailable", "No XML parser is available: {0}" },
			{ "no.root", "The document has no element" },
		};

		/**
		 * Formats the message for key with args; an unknown key is used as the pattern itself.
		 */
		static String format(Locale locale, String key, Object[] args) {
			// A key that isn't in the table is formatted as its own pattern.
			String pattern = key;
			for (int i = 0; i < PATTERNS.length; i++) {
				if (PATTERNS[i][0].equals(key)) {
					pattern = PATTERNS[i][1];
					break;
				}
			}
			// Without args the pattern is returned as it is, so MessageFormat never processes its
			// quotes or braces.
			if (args == null) {
				return pattern;
			}
			return new MessageFormat(pattern, locale).format(args);
		}
	}
}
