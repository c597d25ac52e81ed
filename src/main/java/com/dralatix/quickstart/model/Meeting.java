/*
 * A meeting record in the user database, built from JSON and paired with a cursor over any stored
 * row that has the same meetingId.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

/** A quick meeting (table Meetings in UserInfoDB.db). */
public class Meeting extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Meetings.toString();
	private static final String DB = "UserInfoDB.db";

	/** The JSON's values; save() updates the stored meeting with the same meetingId, else inserts. */
	public Meeting(JSONObject json) {
		super(json, TABLE_NAME, DB);
		// getString reads the JSON passed to super, so the superclass constructor must already
		// hold it before this query runs.
		mCursor = new QueryBuilder(Globals.context, DB).setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("meetingId", getString("meetingId")).execute();
	}
}
