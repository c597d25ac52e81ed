/*
 * Instance wrapper that forwards to L's static lookup, so it can be held as a field.
 */
package com.dralatix.quickstart.localization;

/** Instance access to the localized strings (the type of the screens' localer fields). */
public class Localer {

	public String getString(L key, String fallback) {
		return L.getString(key, fallback);
	}
}
