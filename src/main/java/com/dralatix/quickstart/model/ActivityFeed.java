/*
 * Names the activity feed table, taking the name from the database's table enum.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.Database;

/** Activity feed entries (entityTableName, entityId, qmActive). */
public class ActivityFeed {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.ActivityFeeds.toString();
}
