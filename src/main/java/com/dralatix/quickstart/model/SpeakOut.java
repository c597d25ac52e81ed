package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import org.json.JSONObject;

/** A speak-out as the server sends it (not stored). */
public class SpeakOut extends ActiveRecord {
	public SpeakOut(JSONObject json) {
		super(json, Database.TABLES_INFO.TABLES.SpeakOuts.toString());
	}
}
