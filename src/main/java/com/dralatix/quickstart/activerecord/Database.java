/*
 * Caches one open SQLiteDatabase per file name and rebuilds it when the file's path changes or the
 * connection was closed. On first open (user_version 0) the schema script from assets runs in one
 * transaction and the version becomes 1, so the script does not run again.
 * getInstanceWithAttachedDB attaches the other of the two files under its base name for
 * cross-database queries. TABLES_INFO maps the model tables to their names, object types and id
 * columns, and the project modification time lives in shared preferences.
 */
package com.dralatix.quickstart.activerecord;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.quickstart.configuration.Globals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

/**
 * One open SQLite database per file (ConferenceDB.db is the default, UserInfoDB.db holds the
 * user's data). A new file gets its tables from assets/schema/<name>.sql.
 */
public class Database {
	public static final String DEFAULT_DB = "ConferenceDB.db";
	public static final String USER_DB = "UserInfoDB.db";
	private static final String PREFS = "Database";
	private static final String MOD_TIME = "lastProjectModTime";
	/**
	 * Keyed by file name, not path; only the synchronized getters touch it.
	 */
	private static final HashMap<String, Database> sInstances = new HashMap<String, Database>();

	/**
	 * Package-private, so ActiveRecord and its QueryBuilder use the connection directly.
	 */
	final SQLiteDatabase mDb;
	private final String mPath;
	/**
	 * Set once the other file is attached to this connection; a reopened instance starts at false
	 * again.
	 */
	private boolean mAttached;

	/** The tables: toString() is the table name, getObjectName() the objectType value stored for its rows. */
	public static class TABLES_INFO {
		public enum TABLES {
			Article, Attendees, AttendeeCategorys, AttendeeEventLinks, Events, EventSpeakerLinks, EventTrackLinks,
			Speakers, ActivityFeeds, Venues, Exhibitors, Landmarks, Maps, Literals, SpeakOuts,
			MySchedules, Meetings, AirInfos, HotelStays;

			@Override
			public String toString() {
				// Only Article differs from its table name: Article.toString() is "Articles".
				return this == Article ? "Articles" : name();
			}

			/** Singular name ("Event", "Meeting"); schedule rows from the server are event entries, so MySchedules gives "Event". */
			public String getObjectName() {
				// Drops one trailing s, e.g. Attendees gives Attendee and AttendeeCategorys gives
				// AttendeeCategory, while Article stays Article.
				return this == MySchedules ? Events.getObjectName() : name().replaceAll("s$", "");
			}

			/** Column holding the model's object id: eventId for Events, objectId for MySchedules. */
			String getIdColumn() {
				String n = this == MySchedules ? "object" : getObjectName();
				// Lower-cases the first letter and appends Id, e.g. AttendeeEventLinks gives
				// attendeeEventLinkId and MySchedules gives objectId.
				return Character.toLowerCase(n.charAt(0)) + n.substring(1) + "Id";
			}
		}
	}

	private Database(Context context, String file, String path) {
		// Creates the parent folder first, so the open can create the file.
		new File(path).getParentFile().mkdirs();
		mPath = path;
		mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
		// ATTACH lives on one connection, so stay on the single-connection journal mode.
		mDb.disableWriteAheadLogging();
		// The schema runs only while user_version is 0. If any statement fails, the transaction
		// rolls back, the version stays 0 and the next open tries again.
		if (mDb.getVersion() == 0) {
			mDb.beginTransaction();
			try {
				// E.g. ConferenceDB.db reads schema/ConferenceDB.sql. Statements are split on
				// every semicolon, so the script must hold none inside literals or triggers.
				for (String sql : readAsset(context, "schema/" + file.replace(".db", "") + ".sql").split(";")) {
					if (sql.trim().length() > 0) mDb.execSQL(sql);
				}
				mDb.setVersion(1);
				mDb.setTransactionSuccessful();
			} finally {
				mDb.endTransaction();
			}
		}
	}

	private static String readAsset(Context context, String name) {
		try (InputStream in = context.getAssets().open(name); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file.
			return s.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new IllegalStateException("Missing schema " + name, e);
		}
	}

	/** The database of that file, reopened when the context's database directory changed. */
	public static synchronized Database getInstance(Context context, String dbFile) {
		String path = context.getDatabasePath(dbFile).getPath();
		Database db = sInstances.get(dbFile);
		// A changed path (e.g. after the database directory moved) or a closed connection forces a
		// fresh instance, which also resets mAttached.
		if (db == null || !db.mPath.equals(path) || !db.mDb.isOpen()) {
			if (db != null && db.mDb.isOpen()) db.mDb.close();
			db = new Database(context, dbFile, path);
			sInstances.put(dbFile, db);
		}
		return db;
	}

	/** The database of that file with the other file attached as "UserInfoDB" or "ConferenceDB". */
	public static synchronized Database getInstanceWithAttachedDB(Context context, String dbFile) {
		Database db = getInstance(context, dbFile);
		if (!db.mAttached) {
			String other = DEFAULT_DB.equals(dbFile) ? USER_DB : DEFAULT_DB;
			// The attached schema is named after the file without .db, e.g. UserInfoDB. The other
			// file is opened first, with its schema created if needed, to get its path.
			db.mDb.execSQL("ATTACH DATABASE ? AS " + other.replace(".db", ""), new Object[]{getInstance(context, other).mPath});
			db.mAttached = true;
		}
		return db;
	}

	/** Runs the statement at once (also DELETE/UPDATE) and returns its cursor. */
	public Cursor runQuery(String sql, String... args) {
		Cursor cursor = mDb.rawQuery(sql, args.length == 0 ? null : args);
		// getCount forces the statement to execute now, which is what makes DELETE or UPDATE text
		// passed here take effect.
		cursor.getCount();
		return cursor;
	}

	/** Deletes the rows whose column equals the value. */
	public int delete(String table, String column, String value) {
		return mDb.delete(table, column + " = ?", new String[]{value});
	}

	/** Empties the table of that file (the app id names the app whose database it is). */
	public static void clearTable(String appId, String table, String dbFile) {
		// A null where clause deletes every row of the table.
		getInstance(Globals.context, dbFile).mDb.delete(table, null, null);
	}

	/** The project modification time stored by setLastProjectModTime, 0 before. */
	public static long getLastProjectModTime(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(MOD_TIME, 0);
	}

	public static void setLastProjectModTime(long time) {
		// commit() writes synchronously, so the value is stored when this returns.
		Globals.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(MOD_TIME, time).commit();
	}
}
