/*
 * Reads stored texts by key from the literals table; L uses it to find localized strings.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/** Texts stored by key (table Literals). */
public class Literal extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Literals.toString();

	private Literal() {
		super(TABLE_NAME);
	}

	/** The value stored for the key, "" when there is none. */
	public static String getLiteralStringByKey(String key) {
		// Only the first matching row counts; a missing row or a null value gives "", and the
		// cursor is closed before returning.
		Cursor c = new QueryBuilder().setSelect("value").setFrom(TABLE_NAME).setWhereClause("key", key).execute();
		String value = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		c.close();
		return value;
	}
}
