/*
 * Names the scanned-objects table for leads, the same table contacts use.
 */
package com.dralatix.quickstart.model;

/** The user's scanned leads (rows of myscannedobjects in UserInfoDB.db). */
public class MyLead {
	public static final String TABLE_NAME = "myscannedobjects";
}
