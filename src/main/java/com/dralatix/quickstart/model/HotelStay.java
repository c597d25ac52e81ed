/*
 * Hotel stay record kept in the separate UserInfoDB.db database rather than the default one, which
 * is why every constructor and query names that file. Records come from a cursor, a JSON object or
 * a lookup by _id, and getMyHotelInformation lists all stays ordered by check-in, then check-out.
 * getLoaderContent lets a loader ask for that list by query type.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecordQueryType;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class HotelStay extends ActiveRecord{
	public final static String CheckinDate= "CheckinDate";
	public final static String CheckoutDate = "CheckoutDate";
	public final static String HotelName= "HotelName";
	public final static String AddressLine1= "AddressLine1";
	public final static String AddressLine2= "AddressLine2";
	public final static String AddressLine3= "AddressLine3";
	public final static String City= "City";
	public final static String Country= "Country";
	public final static String StateProvince= "StateProvince";
	public final static String PhoneAreaCode= "PhoneAreaCode";
	public final static String PhoneCountryCode= "PhoneCountryCode";
	public final static String PhoneNo= "PhoneNo";
	public final static String Zip= "Zip";
	public static final String HOTEL_STAY = "Hotel Information";
	public final static String TABLE_NAME = Database.TABLES_INFO.TABLES.HotelStays.toString();


	public HotelStay () {
		super(TABLE_NAME, "UserInfoDB.db");
	}
	public HotelStay (Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}
	
	public HotelStay (JSONObject bean, String tableName) {
		super(bean, TABLE_NAME, "UserInfoDB.db");
	}
	public HotelStay (Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.db");
	}
	/**
	 * Passes Globals.context and the same file name, so the query reads the database this record
	 * was built for.
	 */
	public HotelStay(long id){
		super(TABLE_NAME, "UserInfoDB.db");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db").setSelect("*").setFrom(TABLE_NAME)
				.setWhere("_id=" + id).execute();
		
	
	}
	/**
	 * No filter is applied, so every stored stay is returned, ordered by CheckinDate and, for
	 * equal check-in values, by CheckoutDate.
	 */
	public static Cursor getMyHotelInformation(){
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
		.setSelect(
				"*").setFrom(TABLE_NAME).setOrderBy(CheckinDate, CheckoutDate)
		.execute();
		
		return cursor;
	}
	
	/**
	 * Returns the cursor for the given loader query type.
	 * 
	 * @param type
	 * @param params
	 * @return the cursor, or null if the type is not handled
	 * @throws IllegalStateException
	 */
	public static Cursor getLoaderContent(
			ActiveRecordQueryType.QUERY_TYPES type, String[] params
			) throws IllegalStateException {
		
		// Only HOTEL_INFO_GET_BY_DATE produces a cursor; any other type leaves result null, so
		// callers must check for null.
		Cursor result = null;
		switch(type) {
			case HOTEL_INFO_GET_BY_DATE:
				result = getMyHotelInformation();
				break;
			default:
				break;
		}
		
		return result;
	}
}
