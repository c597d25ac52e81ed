/*
 * Static passthroughs to the shared user manager for the logged-in user's attendee id, token and
 * login state.
 */
package com.dralatix.quickstart.model;

import com.dralatix.conference.user.QPUserManagerClassic;

/** The logged-in user, as kept by QPUserManagerClassic. */
public class User {
	public static String getUserAttendeeId() {
		return QPUserManagerClassic.sharedUserManager().getUserAttendeeId();
	}

	public static String getUserAuthenticationToken() {
		return QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken();
	}

	/** A logged-in user's schedule is downloaded from the server. */
	public static boolean getUserShouldDownloadMySchedule() {
		// Downloading depends on login alone; there is no separate setting.
		return QPUserManagerClassic.sharedUserManager().getUserLoggedIn();
	}
}
