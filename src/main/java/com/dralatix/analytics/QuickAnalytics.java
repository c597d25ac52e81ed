/*
 * Provides the two ids reported with login calls: one fixed per process and one per device or
 * install.
 */
package com.dralatix.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.util.UUID;

/** Session and device ids sent with the login calls. */
public class QuickAnalytics {

	/**
	 * Made once when the class loads, so every call in the process returns the same value and a
	 * new process gets a new one.
	 */
	private static final String SESSION_ID = UUID.randomUUID().toString();

	/** A random id for this process. */
	public static String getSessionId() {
		return SESSION_ID;
	}

	/** The device's ANDROID_ID, else a random id stored once for this install. */
	public static String getUDID() {
		String id = Settings.Secure.getString(Globals.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) return id;
		SharedPreferences prefs = Globals.context.getSharedPreferences("QuickAnalytics", Context.MODE_PRIVATE);
		id = prefs.getString("udid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			prefs.edit().putString("udid", id).commit();
		}
		return id;
	}
}
