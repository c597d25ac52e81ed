package com.dralatix.common;

/** Bundle keys shared between screens. */
public class QMBundleKeys {
	/** Attendee category of a listing; "" selects the General listing. */
	public static final String ATTENDEE_TRACKS_TRACK_ID = "attendee_tracks_track_id";
	/** Set before launching the login screen on the user's request. */
	public static final String APPLICATION_START_REQUEST_FOR_LOGIN = "application_start_request_for_login";
}
