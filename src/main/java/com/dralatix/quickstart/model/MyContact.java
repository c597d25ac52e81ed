/*
 * Names the scanned-objects table for contacts; leads use the same table.
 */
package com.dralatix.quickstart.model;

/** The user's scanned contacts (rows of myscannedobjects in UserInfoDB.db). */
public class MyContact {
	public static final String TABLE_NAME = "myscannedobjects";
}
