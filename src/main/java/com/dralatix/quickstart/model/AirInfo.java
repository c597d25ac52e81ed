/*
 * Active-record model for flight segment rows in the AirInfos table of the UserInfoDB.db database.
 * The string constants name its columns; the constructors wrap a JSON object or a cursor row,
 * create an empty record, or query one row by _id into mCursor. Static queries return cursors for
 * loaders, and getLoaderContent chooses between a flight-only list and a list that merges hotel
 * stays ahead of the flights.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.database.MergeCursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecordQueryType;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class AirInfo extends ActiveRecord{
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.AirInfos.toString();
	
	public static final String AttendeeId = "attendeeId";
	
	//Received Column Names
	public static final String Type				= "type";
	public static final String Name				= "name";
	public static final String SortOrder					= "sortOrder";

	//Flight Information
	public static final String SegmentLocator			= "SegmentLocator";
	public static final String DepartAirportName		= "DepartAirportName";
	public static final String DepartAirportCode 		= "DepartAirportCode";
	public static final String DepartureDateTime		= "DepartureDateTime";
	public static final String ArrivalAirportName		= "ArrivalAirportName";
	public static final String ArrivalAirportCode 		= "ArrivalAirportCode";
	public static final String ArrivalDateTime			= "ArrivalDateTime";
	public static final String FlightNumber				= "FlightNumber";
	public static final String AirlineName				= "AirlineName";
	public static final String AirlineCode				= "AirlineCode";

	public static final String AIR_INFO = "Flight Information";
	
	public AirInfo(JSONObject json, String TableName) {
		super(json, TABLE_NAME, "UserInfoDB.db");
	}
	
	public AirInfo(Cursor c){
		super(TABLE_NAME, c, "UserInfoDB.db");
	}
	
	public AirInfo(Cursor c, int position){
		super(TABLE_NAME, c, position, "UserInfoDB.db");
	}

	public AirInfo(){
		super(TABLE_NAME, "UserInfoDB.db");
	}
	
	public AirInfo(long _id){
		super(TABLE_NAME, "UserInfoDB.db");
	
		// The numeric _id is concatenated straight into the where clause; the resulting cursor is
		// kept in the inherited mCursor.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")	.setSelect("*")
																			.setFrom(TABLE_NAME)
																			.setWhere("_id=" + _id)
																			.execute();
	}
	
	/*** Get the list of AirInfo ordered by sortorder ***/
	public static Cursor getMyAirInformation() {
		
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
													.setSelect("*")
													.setFrom(TABLE_NAME)
													.setOrderBy(SortOrder, Name + " DESC", DepartureDateTime, ArrivalDateTime)
													.execute();
		return cursor;
	}
	
	/*** Get the hotel stays followed by the AirInfo list ***/
	public static Cursor getMyAirHotelInformation() {
		
		Cursor cairinfo = getMyAirInformation();
		Cursor chotelstay = HotelStay.getMyHotelInformation();
		// MergeCursor returns every hotel-stay row before any flight row, and column lookups
		// follow whichever cursor the current position lies in.
		Cursor[] cursors = {chotelstay,cairinfo};
		return new MergeCursor(cursors);
	}
	
	/**
	 * Maps a loader query type to a cursor; any type other than the two air cases returns null.
	 */
	public static Cursor getLoaderContent(ActiveRecordQueryType.QUERY_TYPES query_type, String args[]) throws IllegalStateException{
		Cursor c = null;
		switch (query_type) {
		
			case AIR_INFO_GET_BY_DATE:
				c = getMyAirInformation();
				break;
	
			case AIR_HOTEL_INFO_GET_BY_DATE:
				c = getMyAirHotelInformation();
				break;
		
			default:
				break;
		}
		return c;	
	}	
}
