/*
 * Answers two event questions from configuration: whether login is global, and whether an app key
 * names an event.
 */
package com.dralatix.quickstart.configuration;

import android.text.TextUtils;

/** The configured snap event. */
public class QMSnapEvent {

	/** The GLOBAL_LOGIN setting: the user must log in before using the app. */
	public static boolean isGlobalLogin() {
		return Globals.SETTINGS.GLOBAL_LOGIN;
	}

	/** True when the configuration names an event (its appKey). */
	public static boolean isInSnapEvent() {
		// A null key and an empty key both count as no event.
		return !TextUtils.isEmpty(QMComponent.getAppKey());
	}
}
