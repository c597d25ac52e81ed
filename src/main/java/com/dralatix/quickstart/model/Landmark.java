/*
 * Names the map landmarks table, taken from the database's table enum.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.Database;

/** Landmarks on maps (mapId, tableReference, tableId). */
public class Landmark {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Landmarks.toString();
}
