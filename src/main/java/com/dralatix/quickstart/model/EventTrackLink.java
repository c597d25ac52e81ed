/*
 * Names the table linking events to tracks, taken from the database's table enum.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.Database;

/** Links of events to tracks (eventId, trackId). */
public class EventTrackLink {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.EventTrackLinks.toString();
}
