/*
 * Record of an attendee's link to an event, built from server JSON and bound to its table by the
 * enum's name.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import org.json.JSONObject;

/** Link of an attendee to an event (eventId, attendeeId, attendeeEventLinkId, qmActive). */
public class AttendeeEventLink extends ActiveRecord {
	public AttendeeEventLink(JSONObject json) {
		super(json, Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString());
	}
}
