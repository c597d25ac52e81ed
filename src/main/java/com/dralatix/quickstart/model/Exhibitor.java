/*
 * Maps rows of the exhibitors table to records and builds the SQL queries that list and search
 * them. Instance constructors either wrap a cursor the caller already holds or run a query by _id
 * or exhibitorId and keep the result in mCursor for the inherited getters. The static search
 * methods return open cursors, all sorted by category order, lowercased category, sort order, then
 * lowercased company. The landmark variants add an inner join so that only exhibitors placed on a
 * map come back. Search text passes through escapeSql before it is spliced into a quoted LIKE
 * pattern.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Exhibitor extends ActiveRecord {
	
	/**
	 * Column names in the exhibitors table; each is used both to build queries and as the key for
	 * the inherited getString lookups.
	 */
	public final static String Address = "address";
	public final static String BoothNumber = "boothNumber";
	public final static String Category = "category";
	public final static String City = "city";
	public final static String Company = "company";
	public final static String Country = "country";
	public final static String Description = "description";
	public final static String Email = "email";
	public final static String ExhibitorId = "exhibitorId";
	public final static String ImageUrl = "imageUrl";
	public final static String Phone = "phone";
	public final static String State = "state";
	public final static String Url = "url";
	public final static String ZipCode = "zipCode";
	public final static String Location = "location";
	public static final String MainContactFirstName = "mainContactFirstName";
	public static final String MainContactLastName = "mainContactLastName";
	public static final String MainContactTitle = "mainContactTitle";
	public static final String MainContactPhone = "mainContactPhone";
	public static final String SortOrder = "sortOrder";
	public static final String CategoryOrder = "categoryOrder";
	public static final String MainContactEmail = "mainContactEmail";
	
	/**
	 * Resolved once from the database's table list, so every query and the superclass share the
	 * same name.
	 */
	public final static String TABLE_NAME = Database.TABLES_INFO.TABLES.Exhibitors.toString();

	public Exhibitor() {
		super(TABLE_NAME);
	}

	/**
	 * Runs the query at once and keeps the cursor in mCursor; an id of 5 gives the condition
	 * _id=5, and a missing row leaves an empty cursor.
	 */
	public Exhibitor(long id) {
		super(TABLE_NAME);

		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + id).execute();

	}

	/**
	 * Quotes are doubled before the value enters the literal, so an id of ab'c becomes the
	 * condition exhibitorId='ab''c'.
	 */
	public Exhibitor(String exhibitorId) {
		super(TABLE_NAME);

		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("exhibitorId='" + escapeSql(exhibitorId) + "'").execute();

	}

	public Exhibitor(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Exhibitor(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * Returns the _id of the first match, or 0 when nothing matches, and closes its own cursor
	 * before returning, so callers get only the number.
	 */
	public static long getIdForExhibitorWithExhibitorId(String exhibitorId) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereLowerClause(Exhibitor.ExhibitorId, exhibitorId).execute();
		long ret = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			Exhibitor e = new Exhibitor(cursor, 0);
			ret = e.getId();
		}

		cursor.close();
		return ret;

	}

	/**
	 * Only rows with qmActive = 1 are listed; rows are ordered first by category order and
	 * lowercased category, then by sort order and lowercased company.
	 */
	public static Cursor getExhibitorsListSortedByCompany() {
		Cursor cursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive = 1")
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	/**
	 * Applies the same filter and order as the method above, but sets the qmActive condition
	 * through setWhereClause instead of a raw string.
	 */
	public static Cursor getExhibitorsListSortedByCategoryCompany() {
		Cursor cursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	/**
	 * In the format string %% becomes a literal percent, so a query of acme yields
	 * Exhibitors.company like '%acme%', a substring match anywhere in the name; DISTINCT drops
	 * repeated rows.
	 */
	public static Cursor getExhibitorsFilterByName(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setWhereOr(String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.Company + " like '%%%s%%' ", escapeSql(queryString)))
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}
	
	public static Cursor getExhibitorsFilterByCountry(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereOr(String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.Country + " like '%%%s%%' ", escapeSql(queryString)))
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	public static Cursor getExhibitorsFilterByLocation(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setWhereOr(String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.Location + " like '%%%s%%' ", escapeSql(queryString)))
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	public static Cursor getExhibitorsFilterByNumberBooth(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setWhereOr(String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.BoothNumber + " like '%%%s%%' ", escapeSql(queryString)))
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	/**
	 * Both patterns are built from the same escaped text and go to setWhereOr together, so a query
	 * of 12 builds boothNumber like '%12%' and company like '%12%' as the two alternatives a row
	 * can match.
	 */
	public static Cursor getExhibitorsFilterByNameAndNumberBooth(String queryString) {
		Cursor cursor = new QueryBuilder()
				.setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setWhereOr(String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.BoothNumber + " like '%%%s%%' ", escapeSql(queryString)),
						String.format(Database.TABLES_INFO.TABLES.Exhibitors.toString() + "." + Exhibitor.Company + " like '%%%s%%' ", escapeSql(queryString)))
				.setOrderBy(CategoryOrder, lowerFunction(Category), SortOrder, lowerFunction(Company))
				.execute();
		return cursor;
	}

	public static Cursor getExhibitorsWithLandmarkFilterByName(String queryString) {
		return getExhibitorsWithLandmarkFilterByName(queryString, null);
	}

	/**
	 * When no map is passed, the map named by the interactiveMapId literal is used, but only if
	 * that id is non-empty and the map row exists. If neither route yields a map, the search falls
	 * back to getExhibitorsFilterByName without the landmark join.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByName(String queryString, Map mapObject) {
		if (mapObject == null) {
			String mapId = Literal.getLiteralStringByKey("interactiveMapId");
			if (!TextUtils.isEmpty(mapId)) {
				Map map = new Map(mapId);
				if (map.exists()) {
					mapObject = map;
				}
			}

			if (mapObject == null) {
				return getExhibitorsFilterByName(queryString);
			}
		}
		// The inner join pairs landmark tableId with exhibitorId, so exhibitors without a landmark
		// drop out; the landmark must also sit on the chosen map and refer to the exhibitors
		// table.
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, "tableId", Exhibitor.ExhibitorId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
				.setWhereClause(Landmark.TABLE_NAME + "." + "mapId", mapObject.getString("mapId"))
				.setWhereClause(Landmark.TABLE_NAME + "." + "tableReference", Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
				.setWhereOr(String.format(Exhibitor.Company + " like '%%%s%%'", escapeSql(queryString)))
				.setOrderBy(CategoryOrder,
						lowerFunction(Category),
						SortOrder, 
						lowerFunction(Company))
				.execute();
		return cursor;
	}

	/**
	 * Unlike the name search, no map is chosen here, so landmarks on any map satisfy the join.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, "tableId", Exhibitor.ExhibitorId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
				.setWhereClause(Landmark.TABLE_NAME + "." + "tableReference", Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
				.setWhere(String.format(Exhibitor.BoothNumber + " like '%%%s%%'", escapeSql(queryString)))
				.setOrderBy(CategoryOrder,
						lowerFunction(Category),
						SortOrder, 
						lowerFunction(Company))
				.execute();
		return cursor;
	}

	public static Cursor getExhibitorsWithLandmarkFilterByNameAndBoothNumber(String queryString) {
		Cursor cursor = new QueryBuilder().setSelect("*")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, "tableId", Exhibitor.ExhibitorId)
				.setWhereClause(TABLE_NAME + "." + "qmActive", "1")
				.setWhereClause(Landmark.TABLE_NAME + "." + "tableReference", Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
				.setWhereOr(String.format(Exhibitor.BoothNumber + " like '%%%s%%'", escapeSql(queryString)),
						String.format(Exhibitor.Company + " like '%%%s%%'", escapeSql(queryString)))
				.setOrderBy(CategoryOrder,
						lowerFunction(Category),
						SortOrder, 
						lowerFunction(Company))
				.execute();
		return cursor;
	}

	/**
	 * Uses the company column as the label for this record.
	 */
	@Override
	public String getDisplayName() {
		return getString(Exhibitor.Company);
	}

	/**
	 * Each row's objectId value is passed to the String constructor, so every row costs one more
	 * query matching it against exhibitorId.
	 */
	public static ArrayList<Exhibitor> getExhibitors(Cursor cursor, String quickeventId) {

		ArrayList<Exhibitor> list = new ArrayList<Exhibitor>();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {

				Exhibitor e = new Exhibitor(cursor.getString(cursor.getColumnIndex("objectId")));
				list.add(e);
				cursor.moveToNext();
			}
		}

		return list;
	}
	
	/**
	 * Starts at the first row and advances once per record, passing the loop index as the position
	 * each record binds to; an empty cursor yields an empty list.
	 */
	public static ArrayList<Exhibitor> getExhibitors(Cursor cursor) {

		ArrayList<Exhibitor> list = new ArrayList<Exhibitor>();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {

				 Exhibitor e = new Exhibitor(cursor, i);
				list.add(e);
				cursor.moveToNext();
			}
		}

		return list;
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
