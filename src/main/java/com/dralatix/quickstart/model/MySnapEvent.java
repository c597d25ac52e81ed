/*
 * Reports the selected locale as the device's default locale string; there is no per-event
 * setting.
 */
package com.dralatix.quickstart.model;

import java.util.Locale;

/** Settings of the user's snap event. */
public class MySnapEvent {
	/** The device's default locale, e.g. "en_US". */
	public static String getCurrentSnapEventSelectedLocale() {
		return Locale.getDefault().toString();
	}
}
