/*
 * Keeps the logged-in user's state in a private SharedPreferences file through one shared
 * instance. Nothing is cached in fields, so every getter reads the stored value again.
 */
package com.dralatix.conference.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;

/**
 * The logged-in user: attendee id, logged-in flag and authentication token, kept in the app's
 * SharedPreferences (read on each call, so they survive restarts).
 */
public class QPUserManagerClassic {

	private static final String PREFS = "QPUserManager";
	private static final String LOGGED_IN = "userLoggedIn";
	private static final String ATTENDEE_ID = "userAttendeeId";
	private static final String TOKEN = "userAuthenticationToken";
	/**
	 * Created eagerly when the class loads; every caller shares this one instance.
	 */
	private static final QPUserManagerClassic shared = new QPUserManagerClassic();

	public static QPUserManagerClassic sharedUserManager() {
		return shared;
	}

	/**
	 * Needs Globals.context to be set already, which ConferenceApplication.onCreate does first.
	 */
	private SharedPreferences prefs() {
		return Globals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean getUserLoggedIn() {
		return prefs().getBoolean(LOGGED_IN, false);
	}

	public void setUserLoggedIn(boolean loggedIn) {
		// commit() writes synchronously; its boolean result is ignored.
		prefs().edit().putBoolean(LOGGED_IN, loggedIn).commit();
	}

	/** Keeps the attendee's id and marks the user logged in. */
	public void logInUser(Attendee attendee) {
		String id = attendee.getObjectId();
		// When the object id is empty, the attendee's "attendeeId" field is used instead.
		if (TextUtils.isEmpty(id)) id = attendee.getString("attendeeId");
		// A single edit commits the id and the logged-in flag together.
		prefs().edit().putString(ATTENDEE_ID, id).putBoolean(LOGGED_IN, true).commit();
	}

	/** The logged-in attendee's id, "" when none. */
	public String getUserAttendeeId() {
		return prefs().getString(ATTENDEE_ID, "");
	}

	/** The token of the last login, "" when none. */
	public String getUserAuthenticationToken() {
		return prefs().getString(TOKEN, "");
	}

	public void setUserAuthenticationToken(String token) {
		prefs().edit().putString(TOKEN, token).commit();
	}
}
