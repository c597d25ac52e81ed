package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One row of a table: read from a cursor (or from the query a subclass puts in mCursor), changed
 * with setValue and written with save().
 */
public class ActiveRecord {
	/** Query result whose first row is this record (set by subclass constructors). */
	protected Cursor mCursor;
	/**
	 * Table name as written in SQL; it is also matched case-insensitively against the TABLES names
	 * to find the object id column.
	 */
	private final String mTable;
	/**
	 * File name passed to Database.getInstance; this record and its QueryBuilder read and write
	 * only this file.
	 */
	private final String mDbFile;
	/**
	 * Column name to the text of the loaded row. Null means no stored row has been read, which
	 * exists() reports as not stored.
	 */
	private HashMap<String, String> mRow;
	/**
	 * Pending changes; they shadow mRow in every getter until save() clears them.
	 */
	private final ContentValues mValues = new ContentValues();

	public ActiveRecord(String table) {
		this(table, Database.DEFAULT_DB);
	}

	public ActiveRecord(String table, String dbFile) {
		mTable = table;
		mDbFile = dbFile;
	}

	/** Reads the cursor's current row. */
	public ActiveRecord(String table, Cursor cursor) {
		this(table, cursor, Database.DEFAULT_DB);
	}

	public ActiveRecord(String table, Cursor cursor, String dbFile) {
		this(table, dbFile);
		// Reads the cursor's current row as is, so the caller must have positioned it on a row.
		mRow = readRow(cursor);
	}

	/** Reads the row at position; the cursor keeps its own position. */
	public ActiveRecord(String table, Cursor cursor, int position) {
		this(table, cursor, position, Database.DEFAULT_DB);
	}

	public ActiveRecord(String table, Cursor cursor, int position, String dbFile) {
		this(table, dbFile);
		// Remembers and restores the position, so a cursor shared with, e.g., a list adapter is
		// left where it was.
		int old = cursor.getPosition();
		cursor.moveToPosition(position);
		mRow = readRow(cursor);
		cursor.moveToPosition(old);
	}

	/** A new record holding the JSON's values; save() stores those that are columns. */
	public ActiveRecord(JSONObject json, String table) {
		this(json, table, Database.DEFAULT_DB);
	}

	public ActiveRecord(JSONObject json, String table, String dbFile) {
		this(table, dbFile);
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object v = json.opt(key);
			// _id is never copied, so getId stays -1 and save() inserts a new row for a JSON
			// record.
			if ("_id".equals(key)) continue;
			// Integers and longs are stored as long and other numbers as double. Booleans become 1
			// or 0, and everything else, including nested objects and arrays, is stored as its
			// JSON text; e.g. {"qmActive": true} puts qmActive = 1.
			if (v == null || v == JSONObject.NULL) mValues.putNull(key);
			else if (v instanceof Integer || v instanceof Long) mValues.put(key, ((Number) v).longValue());
			else if (v instanceof Number) mValues.put(key, ((Number) v).doubleValue());
			else if (v instanceof Boolean) mValues.put(key, (Boolean) v ? 1 : 0);
			else mValues.put(key, v.toString());
		}
	}

	/**
	 * Copies every column as text, so numbers come back as strings and SQL NULL as a null value.
	 */
	private static HashMap<String, String> readRow(Cursor cursor) {
		HashMap<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// With joins the first table's column wins (the FROM table's).
			if (!row.containsKey(cursor.getColumnName(i))) row.put(cursor.getColumnName(i), cursor.getString(i));
		}
		return row;
	}

	private HashMap<String, String> row() {
		// Loads from the first row of mCursor; a closed or empty cursor leaves mRow null. Once
		// loaded, the row is kept even after invalidate closes the cursor.
		if (mRow == null && mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst()) mRow = readRow(mCursor);
		return mRow;
	}

	private SQLiteDatabase db() {
		// Resolved on every call, so a database that getInstance reopened is picked up.
		return Database.getInstance(Globals.context, mDbFile).mDb;
	}

	/** The value of the column ("table.column" reads column), "" when there is none. */
	public String getString(String column) {
		// Drops any qualifier, so "Events.title" and "title" read the same key; for "title",
		// lastIndexOf gives -1 and substring(0) keeps the whole name.
		String c = column.substring(column.lastIndexOf('.') + 1);
		Object v = mValues.containsKey(c) ? mValues.get(c) : (row() == null ? null : row().get(c));
		// SQL NULL and an unknown column both read as "", which getInt turns into 0.
		return v == null ? "" : v.toString();
	}

	public int getInt(String column) {
		String s = getString(column);
		try {
			// Parsed as a double, then truncated: "3.9" gives 3 and "1e3" gives 1000. Values past
			// int range clamp to Integer.MAX_VALUE or MIN_VALUE.
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			// Any other text gives 0, except true in any letter case, which gives 1; "" also gives
			// 0.
			return "true".equalsIgnoreCase(s) ? 1 : 0;
		}
	}

	/** True for 1 or "true". */
	public boolean getBoolean(String column) {
		return getInt(column) != 0;
	}

	/** The row's _id, -1 when the record is not stored. */
	public long getId() {
		String id = getString("_id");
		// Empty means no stored _id; a non-numeric _id throws NumberFormatException.
		return id.length() == 0 ? -1 : Long.parseLong(id);
	}

	/** The model's object id: attendeeId for Attendees, eventId for Events, objectId for MySchedules ... */
	public String getObjectId() {
		return getString(idColumn());
	}

	private String idColumn() {
		// Matches mTable against each constant's table name, ignoring case, so "articles" finds
		// Article, whose toString is Articles.
		for (Database.TABLES_INFO.TABLES t : Database.TABLES_INFO.TABLES.values()) {
			if (t.toString().equalsIgnoreCase(mTable)) return t.getIdColumn();
		}
		// Tables outside the enum fall back to objectId.
		return "objectId";
	}

	public boolean containsField(String column) {
		// Unlike getString, the name is used as given, so a "table.column" name is not stripped
		// and reports false.
		return mValues.containsKey(column) || (row() != null && row().containsKey(column));
	}

	public void setValue(String column, String value) {
		mValues.put(column, value);
	}

	public void setValue(String column, int value) {
		mValues.put(column, value);
	}

	/** True when the record is a stored row. */
	public boolean exists() {
		// True once a row was read from a cursor or reloaded by save(); a record built from JSON
		// is not stored until it is saved.
		return row() != null;
	}

	/** Updates the stored row, or inserts a new one; only values whose names are columns are written. */
	public void save() {
		SQLiteDatabase db = db();
		Set<String> columns = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		// Column names come from the live schema and are compared case-insensitively, so a JSON
		// key "EventId" still matches a column eventId.
		Cursor info = db.rawQuery("PRAGMA table_info(" + mTable + ")", null);
		while (info.moveToNext()) columns.add(info.getString(1));
		info.close();
		// Works on a copy. Keys that are not columns, and _id, are left out of the write, but they
		// are still discarded from mValues at the end.
		ContentValues values = new ContentValues(mValues);
		for (String key : new HashSet<String>(values.keySet())) {
			if (!columns.contains(key) || "_id".equals(key)) values.remove(key);
		}
		long id = getId();
		// An update needs both a loaded row and a real _id. With nothing left to write, the row is
		// not updated but is still reloaded below.
		if (exists() && id >= 0) {
			if (values.size() > 0) db.update(mTable, values, "_id = ?", new String[]{String.valueOf(id)});
		} else {
			// insertOrThrow throws on a constraint failure before mValues is cleared, so the
			// pending values survive. Passing "_id" as the null-column hack lets an empty set of
			// values insert a row of defaults.
			id = db.insertOrThrow(mTable, "_id", values);
		}
		// Closes the subclass cursor first; otherwise, if the reload below found no row, row()
		// would refill mRow from that older cursor.
		invalidate();
		// Reads the row back by _id, so mRow holds what the database stored, including defaults
		// and converted types; e.g. after an insert that returns 42, mRow is the row with _id 42.
		Cursor c = db.rawQuery("SELECT * FROM " + mTable + " WHERE _id = ?", new String[]{String.valueOf(id)});
		mRow = c.moveToFirst() ? readRow(c) : null;
		c.close();
		mValues.clear();
	}

	/** Deletes the stored row. */
	public void delete() {
		// Only a stored row is deleted, by its _id; deleting a record that was never saved changes
		// nothing in the database.
		if (exists()) db().delete(mTable, "_id = ?", new String[]{String.valueOf(getId())});
		invalidate();
		// Pending values in mValues stay, so a later save() inserts them as a new row.
		mRow = null;
	}

	/** Sets qmActive to 0 and saves. */
	public void inactivate() {
		// The change is written at once, together with any other pending values.
		setValue("qmActive", 0);
		save();
	}

	/** Releases the cursor; the values already read stay. */
	public void invalidate() {
		// Repeated calls do nothing more once mCursor is null.
		if (mCursor != null) mCursor.close();
		mCursor = null;
	}

	public String getDisplayName() {
		return "";
	}

	public String getHeaderText() {
		return "";
	}

	/** The rows of this table with that object id. */
	public Cursor getFragmentContent(String objectId) {
		// Filters on the table's object id column, e.g. eventId for Events, with the value bound
		// as an argument. The caller owns the returned cursor and must close it.
		return new QueryBuilder(Globals.context, mDbFile).setSelect("*").setFrom(mTable).setWhereClause(idColumn(), objectId).execute();
	}

	/** SQL lower-case of the column, e.g. as an ORDER BY key. */
	public static String lowerFunction(String column) {
		// qualify recognises this form and can prefix the column inside it, e.g. lower(title)
		// becomes lower(Events.title).
		return "lower(" + column + ")";
	}

	/**
	 * Builds and runs a SELECT. Values of setWhereClause are bound as arguments. When tables are
	 * joined, plain column names (also inside lower()) that several of them hold are qualified with
	 * the first of them, the FROM table first.
	 */
	public static class QueryBuilder {
		public enum JOIN_TYPE { INNER_JOIN, LEFT_OUTER_JOIN }

		/**
		 * Matches a bare column name, optionally wrapped in lower( ) and followed by ASC or DESC;
		 * group 2 is the name, and groups 1 and 3 are the parentheses.
		 */
		private static final Pattern TERM = Pattern.compile("(?i)(lower\\()?([a-z_][a-z0-9_]*)(\\))?(\\s+(asc|desc))?");
		/**
		 * Takes the first word after JOIN in a raw clause as the joined table's name.
		 */
		private static final Pattern JOIN_TABLE = Pattern.compile("(?i)JOIN\\s+(\\S+)");
		private final Context mContext;
		private final String mDbFile;
		private String mSelect = "*";
		private boolean mDistinct;
		private String mGroupBy;
		private String mLimit = "";
		/**
		 * Slot 0 is the FROM table, empty until setFrom, followed by each joined table in join
		 * order; qualify searches them in this order.
		 */
		private final ArrayList<String> mTables = new ArrayList<String>();
		private final StringBuilder mJoins = new StringBuilder();
		/**
		 * Each entry holds one element for a raw clause, or three (term, operator with ?, value)
		 * for a bound condition.
		 */
		private final ArrayList<String[]> mWhere = new ArrayList<String[]>();
		/**
		 * Pairs of order text and an optional table that overrides automatic qualification.
		 */
		private final ArrayList<String[]> mOrder = new ArrayList<String[]>();
		private final HashMap<String, Set<String>> mColumns = new HashMap<String, Set<String>>();

		/** A query on the default database. */
		public QueryBuilder() {
			this(Globals.context, Database.DEFAULT_DB);
		}

		public QueryBuilder(Context context, String dbFile) {
			mContext = context;
			mDbFile = dbFile;
			// Reserves slot 0 for the FROM table, so joins added later land after it.
			mTables.add("");
		}

		public QueryBuilder setSelect(String... columns) {
			mSelect = TextUtils.join(", ", columns);
			return this;
		}

		public QueryBuilder addDistinct() {
			mDistinct = true;
			return this;
		}

		public QueryBuilder setFrom(String table) {
			mTables.set(0, table);
			return this;
		}

		/** Joins on the same column name in both tables. */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String column) {
			return setJoinClause(type, table, column, column);
		}

		/** Joins on table.tableColumn = FROM-table.baseColumn. */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String tableColumn, String baseColumn) {
			// Uses the FROM table's name at call time, so setFrom must come before this overload;
			// otherwise the ON clause names an empty table.
			return setJoinClause(type, table, table + "." + tableColumn + " = " + mTables.get(0) + "." + baseColumn, true);
		}

		/** Joins on the expression (or, with isExpression false, on that column name in both tables). */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String on, boolean isExpression) {
			// With isExpression false, on is a column name and the call becomes the same-name
			// join.
			if (!isExpression) return setJoinClause(type, table, on, on);
			mJoins.append(type == JOIN_TYPE.INNER_JOIN ? " INNER JOIN " : " LEFT OUTER JOIN ").append(table).append(" ON ").append(on);
			mTables.add(table);
			return this;
		}

		/** Adds a raw JOIN clause. */
		public QueryBuilder setJoin(String join) {
			mJoins.append(' ').append(join);
			Matcher m = JOIN_TABLE.matcher(join);
			// A clause without the word JOIN is still appended but adds no table to qualify
			// against.
			if (m.find()) mTables.add(m.group(1));
			return this;
		}

		/** Raw conditions, each ANDed. */
		public QueryBuilder setWhere(String... clauses) {
			for (String c : clauses) mWhere.add(new String[]{c});
			return this;
		}

		/** One condition: any of the raw clauses. */
		public QueryBuilder setWhereOr(String... clauses) {
			// E.g. ("a = 1", "b = 2") becomes one condition, (a = 1) OR (b = 2), which is ANDed
			// with the others.
			mWhere.add(new String[]{"(" + TextUtils.join(") OR (", clauses) + ")"});
			return this;
		}

		/** column = value; a column ending in " !" gives column != value. */
		public QueryBuilder setWhereClause(String column, String value) {
			// E.g. "status !" gives "status != ?": the ! is removed and the rest trimmed.
			boolean not = column.endsWith("!");
			mWhere.add(new String[]{column.replace("!", "").trim(), not ? " != ?" : " = ?", value});
			return this;
		}

		public QueryBuilder setWhereClause(String table, String column, String value) {
			return setWhereClause(table + "." + column, value);
		}

		/** Case-insensitive column = value. */
		public QueryBuilder setWhereLowerClause(String column, String value) {
			// lower is applied to both sides, so "Title" matches "title"; the column side may
			// still get a table prefix in execute.
			mWhere.add(new String[]{lowerFunction(column), " = lower(?)", value});
			return this;
		}

		public QueryBuilder setGroupBy(String column) {
			mGroupBy = column;
			return this;
		}

		/** Order keys; a key may hold several, comma-separated, with ASC/DESC. */
		public QueryBuilder setOrderBy(String... keys) {
			for (String k : keys) mOrder.add(new String[]{k, null});
			return this;
		}

		/** An order key whose column is taken from that table. */
		public QueryBuilder setOrderByWithOverride(String column, String table) {
			mOrder.add(new String[]{column, table});
			return this;
		}

		public QueryBuilder setLimit(int offset, int limit) {
			// Puts offset and limit into SQL's LIMIT n OFFSET m order, e.g. setLimit(20, 10) gives
			// rows 21 to 30.
			mLimit = " LIMIT " + limit + " OFFSET " + offset;
			return this;
		}

		/** "table.column = 'value'". */
		public static String createParameter(String table, String column, String value) {
			// DatabaseUtils quotes and escapes the value, e.g. O'Neil becomes 'O''Neil', for use
			// in raw where or join clauses.
			return table + "." + column + " = " + DatabaseUtils.sqlEscapeString(value);
		}

		/** "table.column = otherTable.otherColumn". */
		public static String createParameter(String table, String column, String otherTable, String otherColumn) {
			return table + "." + column + " = " + otherTable + "." + otherColumn;
		}

		public Cursor execute() {
			SQLiteDatabase db = Database.getInstance(mContext, mDbFile).mDb;
			ArrayList<String> args = new ArrayList<String>();
			// Clauses are emitted in a fixed order (SELECT, FROM with joins, WHERE, GROUP BY,
			// ORDER BY, LIMIT), whatever order the setters were called in.
			StringBuilder sql = new StringBuilder("SELECT ").append(mDistinct ? "DISTINCT " : "").append(mSelect)
					.append(" FROM ").append(mTables.get(0)).append(mJoins);
			String sep = " WHERE ";
			for (String[] w : mWhere) {
				sql.append(sep);
				// The first condition gets WHERE and every later one AND.
				sep = " AND ";
				if (w.length == 1) {
					// Raw clauses are wrapped in parentheses, so an OR inside one cannot bind
					// across the AND.
					sql.append('(').append(w[0]).append(')');
				} else {
					// A null value puts a literal NULL in place of ?, e.g. "status = ?" gives
					// "status = NULL", and adds no argument, so placeholders and args stay
					// aligned.
					sql.append(qualify(db, w[0], null)).append(w[2] == null ? w[1].replace("?", "NULL") : w[1]);
					if (w[2] != null) args.add(w[2]);
				}
			}
			if (mGroupBy != null) sql.append(" GROUP BY ").append(qualify(db, mGroupBy, null));
			sep = " ORDER BY ";
			for (String[] o : mOrder) {
				for (String key : o[0].split(",")) {
					// Each comma-separated part is qualified on its own, e.g. "title ASC,
					// lower(name)" gives two keys.
					sql.append(sep).append(qualify(db, key.trim(), o[1]));
					sep = ", ";
				}
			}
			sql.append(mLimit);
			// Runs on the builder's database file; the caller owns the cursor and must close it.
			return db.rawQuery(sql.toString(), args.toArray(new String[0]));
		}

		private String qualify(SQLiteDatabase db, String term, String table) {
			Matcher m = TERM.matcher(term);
			// Terms that are not a plain name, or that have only one of the two parentheses, are
			// used unchanged.
			if (!m.matches() || (m.group(1) == null) != (m.group(3) == null)) return term;
			// With no forced table and with joins present, the name is prefixed only when at least
			// two tables hold it, and then with the first such table in mTables order. E.g. title
			// in both Events and Speakers gives Events.title, while a name that only one table has
			// stays bare.
			if (table == null && mTables.size() > 1) {
				String first = null;
				for (String t : mTables) {
					if (columns(db, t).contains(m.group(2))) {
						if (first != null) {
							table = first;
							break;
						}
						first = t;
					}
				}
			}
			// The prefix goes right before the name, after any lower(, so lower(title) DESC
			// becomes lower(Events.title) DESC.
			return table == null ? term : term.substring(0, m.start(2)) + table + "." + term.substring(m.start(2));
		}

		private Set<String> columns(SQLiteDatabase db, String table) {
			Set<String> set = mColumns.get(table);
			if (set == null) {
				set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
				int dot = table.lastIndexOf('.');
				Cursor c = db.rawQuery("PRAGMA " + table.substring(0, dot + 1) + "table_info(" + table.substring(dot + 1) + ")", null);
				while (c.moveToNext()) set.add(c.getString(1));
				c.close();
				mColumns.put(table, set);
			}
			return set;
		}
	}
}
