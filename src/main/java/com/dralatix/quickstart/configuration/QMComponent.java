/*
 * Parses configuration.json into static tables. Settings are copied into Globals.SETTINGS, each
 * entry of "components" becomes a QMComponent wrapping its JSON object and position, and the
 * "details" object maps keys to a detail activity and owning component. Lookups by name, id, index
 * or activity scan the list in order, so the first match wins on duplicates. Instance getters read
 * the wrapped JSON on each call, and load must run before any lookup because until then the list
 * is empty.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.quickstart.model.MySchedule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A component of the app's configuration (assets/configuration.json): id, name, title, the
 * activity it opens and its fields. The static side holds every configured component.
 */
public class QMComponent {

	/**
	 * Null until load, then the configuration's appKey, or "" when it is absent.
	 */
	private static String appKey;
	/**
	 * load replaces the whole list rather than clearing it, so a list returned earlier keeps the
	 * old components.
	 */
	private static ArrayList<QMComponent> components = new ArrayList<QMComponent>();
	/**
	 * The "details" object; each key maps to an object with "activity" and "component" names.
	 */
	private static JSONObject details = new JSONObject();

	private final JSONObject json;
	/**
	 * Position in the "components" array, as used by getComponentWithIndex.
	 */
	private final int index;

	private QMComponent(JSONObject json, int index) {
		this.json = json;
		this.index = index;
	}

	/** Reads assets/configuration.json. */
	public static void load(Context context) {
		try {
			InputStream in = context.getAssets().open("configuration.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the asset in 4 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
			// Decodes as UTF-8 only after the whole file is read, so multi-byte characters split
			// across chunks stay intact.
			load(out.toString("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("configuration.json cannot be read", e);
		}
	}

	/** Reads a configuration text: its settings go to Globals.SETTINGS, its components here. */
	public static void load(String configuration) {
		try {
			JSONObject root = new JSONObject(configuration);
			// Every setting is optional, with the default given in each call; e.g. no settings
			// object gives a null web service URL, a threshold of 0 and both flags false.
			appKey = root.optString("appKey", "");
			JSONObject s = root.optJSONObject("settings");
			if (s == null) s = new JSONObject();
			Globals.SETTINGS.WEB_SERVICE_URL = s.optString("WEB_SERVICE_URL", null);
			Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = MySchedule.parseType(s.optString("MYSCHEDULE_TYPE_OPTION", "local"));
			Globals.SETTINGS.DB_UPDATE_THRESHOLD = s.optLong("DB_UPDATE_THRESHOLD", 0);
			Globals.SETTINGS.GLOBAL_LOGIN = s.optBoolean("GLOBAL_LOGIN", false);
			Globals.SETTINGS.PRODUCT_DEVELOPMENT = s.optBoolean("PRODUCT_DEVELOPMENT", false);
			ArrayList<QMComponent> list = new ArrayList<QMComponent>();
			JSONArray array = root.optJSONArray("components");
			// A missing components array gives an empty list. A non-object entry throws
			// JSONException, which becomes IllegalStateException.
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(new QMComponent(array.getJSONObject(i), i));
			}
			// Settings are assigned before this point, so a failure while parsing components
			// leaves the new settings with the old components.
			components = list;
			details = root.optJSONObject("details") != null ? root.optJSONObject("details") : new JSONObject();
		} catch (JSONException e) {
			throw new IllegalStateException("configuration is not valid JSON", e);
		}
	}

	public static String getAppKey() {
		return appKey;
	}

	/** Every configured component, in configuration order. */
	public static ArrayList<QMComponent> getComponents() {
		return components;
	}

	/** The component with that name, or null. */
	public static QMComponent getComponentByName(String name) {
		for (QMComponent c : components) {
			// Returns the first match in configuration order; a component without a name reads as
			// "" and matches only an empty name.
			if (c.getName().equals(name)) return c;
		}
		return null;
	}

	/** The component with that id, or null. */
	public static QMComponent getComponentById(String componentId) {
		for (QMComponent c : components) {
			if (c.getId().equals(componentId)) return c;
		}
		return null;
	}

	/** The component at that position of the configuration, or null. */
	public static QMComponent getComponentWithIndex(int index) {
		// A negative or out-of-range index gives null instead of throwing.
		return index >= 0 && index < components.size() ? components.get(index) : null;
	}

	/** True when some component opens that activity class. */
	public static boolean componentsContain(Class activityClass) {
		for (QMComponent c : components) {
			// Compares the fully qualified class name with each component's "activity" text.
			if (activityClass.getName().equals(c.getActivityClassName())) return true;
		}
		return false;
	}

	/** True when a component of that name is configured. */
	public static boolean componentsContain(String name) {
		return getComponentByName(name) != null;
	}

	/** The activity class name of a "details" entry, or null. */
	public static String getDetailActivityClassName(String detailsKey) {
		JSONObject d = details.optJSONObject(detailsKey);
		// An entry that lacks "activity" gives null.
		return d == null ? null : d.optString("activity", null);
	}

	/** The component a "details" entry belongs to, or null. */
	public static QMComponent getDetailComponent(String detailsKey) {
		JSONObject d = details.optJSONObject(detailsKey);
		// A missing "component" reads as "", which matches only a component with no name.
		return d == null ? null : getComponentByName(d.optString("component"));
	}

	public String getId() {
		// A missing id, name or title reads as "".
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getTitle() {
		return json.optString("title");
	}

	/** The activity class this component opens, or null. */
	public String getActivityClassName() {
		return json.optString("activity", null);
	}

	public int getComponentIndex() {
		return index;
	}

	/** The field of that key as text, or null. */
	public String getExtraWithKey(String key) {
		JSONObject f = json.optJSONObject("fields");
		// Any field value comes back as text, e.g. the number 3 as "3" and an object as its JSON.
		return f == null ? null : f.optString(key, null);
	}

	/** The attributes (e.g. "isVisible") of a field given as an object, or null. */
	public JSONObject getFieldAttributes(String key) {
		JSONObject f = json.optJSONObject("fields");
		// A field whose value is not an object gives null here, even when getExtraWithKey returns
		// text for it.
		return f == null ? null : f.optJSONObject(key);
	}

	/** All fields as text. */
	public Map<String, String> getFields() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject f = json.optJSONObject("fields");
		if (f != null) {
			for (Iterator<String> keys = f.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// Missing fields give an empty map; each value is converted to text the same way
				// as in getExtraWithKey.
				map.put(key, f.optString(key));
			}
		}
		return map;
	}
}
