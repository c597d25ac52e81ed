/*
 * Parses the update-check reply into plain fields. A missing key leaves an empty string, false or
 * zero, and only malformed JSON throws.
 */
package com.dralatix.quickstart.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The checkDBUpdates answer; JSON keys are the field names. */
public class DatabaseUpdateCheckObject {
	public String timezoneId;
	public boolean isUpdateAvailable;
	public long deltaSize;
	public long packageUpdateTime;
	public String packageUpdateUrl;

	public DatabaseUpdateCheckObject(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		timezoneId = o.optString("timezoneId");
		isUpdateAvailable = o.optBoolean("isUpdateAvailable");
		deltaSize = o.optLong("deltaSize");
		packageUpdateTime = o.optLong("packageUpdateTime");
		packageUpdateUrl = o.optString("packageUpdateUrl");
	}
}
