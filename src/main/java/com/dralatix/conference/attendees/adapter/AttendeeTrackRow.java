/*
 * Value holder that pairs an optional title with an attendee for one list row; nothing changes
 * after construction.
 */
package com.dralatix.conference.attendees.adapter;

import com.dralatix.quickstart.model.Attendee;

/** One row of the attendee tracks list: a titled entry or an attendee category row (the component key is not kept). */
public class AttendeeTrackRow {
	private String title;
	private Attendee attendee;

	public AttendeeTrackRow(String title, Attendee attendee, String componentKey) {
		this.title = title;
		this.attendee = attendee;
	}

	public AttendeeTrackRow(Attendee attendee) {
		this(null, attendee, null);
	}

	public Attendee getAttendee() {
		return attendee;
	}

	/**
	 * Null for rows made with the one-argument constructor.
	 */
	public String getTitle() {
		return title;
	}
}
