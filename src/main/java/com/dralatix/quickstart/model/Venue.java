/*
 * Looks up the venue of an event by joining venues with events on venueId.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/** Venues of events (Events.venueId). */
public class Venue extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Venues.toString();

	private Venue() {
		super(TABLE_NAME);
	}

	/** The venue of the event (column name, ...). */
	public static Cursor getVenueByEventId(String eventId) {
		// Only venue columns are selected, so the rows look like plain venue rows; the caller owns
		// the returned cursor and must close it.
		return new QueryBuilder().setSelect(TABLE_NAME + ".*").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, "venueId")
				.setWhereClause(Event.TABLE_NAME, Event.EventId, eventId).execute();
	}
}
