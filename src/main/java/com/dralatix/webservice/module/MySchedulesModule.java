/*
 * Syncs the user's personal schedule and travel details with the server. Method type 80 fetches
 * attendee–event links and stores each one through MySchedule.insertMyScheduleFromJSON. Types 82
 * and 83 send a remove or add request for one event. Type 84 fetches air and hotel data and
 * rebuilds the AirInfo and HotelStay tables in UserInfoDB.db. Every request starts with an
 * authentication token. Type 84 takes it from User, while the other types take it from
 * QPUserManagerClassic. Only types 80 and 84 have response handlers, and every request of this
 * module reports priority 3.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.AirInfo;
import com.dralatix.quickstart.model.HotelStay;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySchedulesModule extends WebServiceModule {

	private static final String TAG = MySchedulesModule.class.getSimpleName();

	/**
	 * Set for add and remove requests; the schedule fetch constructors pass "" here.
	 */
	private String mEventId;
	/**
	 * Set only by the two-argument constructor; otherwise it stays null. It is then sent as null
	 * in the getMySchedule parameters and passed on when links are inserted.
	 */
	private String mAttendeeId;

	public static void getMySchedules(WebService ws){
		ws.requestAsynchronously(80, new MySchedulesModule(), false);
	}

	public static void getMySchedules(WebService ws, String attendeeId){
		ws.requestAsynchronously(80, new MySchedulesModule("", attendeeId), false);
	}

	/**
	 * The one-argument constructor with "" leaves mAttendeeId null, exactly as the no-argument
	 * version does.
	 */
	public static void getMySchedulesSynchronously(WebService ws){
		ws.requestSynchronously(80, new MySchedulesModule(""), false);
	}

	public static void removeFromMySchedule(WebService ws, String eventId){
		MySchedulesModule md = new MySchedulesModule(eventId);
		ws.requestAsynchronously(82, md, true);
	}
	public static void addToMySchedule(WebService ws, String eventId){
		MySchedulesModule md = new MySchedulesModule(eventId);
		ws.requestAsynchronously(83, md, true);
	}
	public static void getMyAirHotel(WebService ws){
		MySchedulesModule md = new MySchedulesModule();
		ws.requestAsynchronously(84, md, true);
	}

	private MySchedulesModule(){
		super();
	}
	private MySchedulesModule(String eventId){
		super();
		mEventId = eventId;
	}

	private MySchedulesModule(String eventId, String attendeeId){
		super();
		mEventId = eventId;
		mAttendeeId = attendeeId;
	}

	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle bundle = null;
		switch (methodType) {
			case 80:
				bundle = getGetMySchedulesParams(methodType);
				break;
			case 82:
				bundle = getRemoveMyScheduleParams(methodType);
				break;
			case 83:
				bundle = getAddMyScheduleParams(methodType);
				break;
			case 84:
				bundle = getMyAirHotelParams(methodType);
				break;
			default: QL.with(this).e("No matching Method types found in getRequestParams");
		}
		return bundle;
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<? extends ActiveRecord> result = null;
		// Add and remove (82, 83) have no case here, so their responses produce null.
		switch (methodType) {
			case 80:
				result = handleGetMySchedulesResponses(response, bundle);
				break;
			case 84:
				result = handleGetAirHotelResponses(response, bundle);
				break;
		}
		return result;
	}

	private ArrayList<? extends ActiveRecord> handleGetMySchedulesResponses(JSONObject response, Bundle bundle) throws JSONException {
		// Rows are saved by insertMyScheduleFromJSON rather than collected, so the caller receives
		// this list empty.
		ArrayList<MySchedule> myScheduleList = new ArrayList<MySchedule>();
		// A missing "AirInformation"… rather, a missing "AttendeeEventLinks" key throws
		// JSONException out of the handler before any link is stored.
		JSONArray attendeeEventLinkArray = response.getJSONArray("AttendeeEventLinks");
		for (int i = 0; i < attendeeEventLinkArray.length(); i++) {
			JSONObject obj = attendeeEventLinkArray.getJSONObject(i);
			// Each link is caught separately, so one bad entry is logged and the remaining links
			// are still inserted.
			try {
				MySchedule.insertMyScheduleFromJSON(obj, mAttendeeId);
			} catch (ClassCastException e) {
				QL.with(this).e("Could not cast or commit JSON update:  " + e.getMessage());
			} catch (Exception e) {
				QL.with(this).e("Could not initialize or commit JSON update: " + e.getMessage());
			}
		}
		return myScheduleList;
	}
	
	private ArrayList<? extends ActiveRecord> handleGetAirHotelResponses(JSONObject response, Bundle bundle) throws JSONException {
		// Both tables are emptied first, so the response replaces the stored data instead of
		// merging with it; if deleting fails, the error is logged and the inserts still run.
		String airInfoDeleteStatement = "DELETE FROM " + AirInfo.TABLE_NAME;
		String hotelStayDeleteStatement = "DELETE FROM " + HotelStay.TABLE_NAME;
		try {
			Database db = Database.getInstance(Globals.context, "UserInfoDB.db");
			// Only the delete's side effect matters, so the object returned by runQuery is closed
			// at once.
			db.runQuery(airInfoDeleteStatement).close();
			db.runQuery(hotelStayDeleteStatement).close();
		}catch (Exception e) {
			Log.e(TAG, "Failed to delete from "+AirInfo.TABLE_NAME+", "+HotelStay.TABLE_NAME+": "+ e.getMessage());
		}
		// The outer try logs a missing or malformed "AirInformation" array without stopping hotel
		// processing; the inner try skips just one malformed attendee entry.
		try {
			JSONArray airInfoArray = response.getJSONArray("AirInformation");
			for (int i = 0; i < airInfoArray.length(); i++) {
				try {
					JSONObject obj = airInfoArray.getJSONObject(i);
					JSONObject attendeeObj = obj.getJSONObject("attendee");
					String attendeeId = attendeeObj.optString("attendeeId");
					String name = attendeeObj.optString("name");
					String type = attendeeObj.optString("type");
					JSONArray airInfoObjArray = obj.getJSONArray("air");
					for(int j=0; j<airInfoObjArray.length(); j++){
						JSONObject airObj = airInfoObjArray.getJSONObject(j);
						AirInfo airInfo = new AirInfo(airObj, Database.TABLES_INFO.TABLES.AirInfos.toString());
						// sortOrder is the attendee's index i, so every flight of an attendee
						// shares it. For example, the second attendee's three flights all get 1,
						// and only its first flight (j == 0) gets the name and type.
						airInfo.setValue("sortOrder", i);
						airInfo.setValue("attendeeId", attendeeId);
						// only the first flight of an attendee carries the name and type
						if(j==0){
							airInfo.setValue("name", name);
							airInfo.setValue("type", type);
						}
						airInfo.save();
						airInfo.invalidate();
					}
				} catch (ClassCastException e) {
					Log.e(TAG, "Could not cast or commit JSON update:  " + e.getMessage());
				} catch (Exception e) {
					Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
				}
			}
		}catch(ClassCastException e){
			Log.e(TAG, "Could not cast or commit JSON update:  " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
		}
		// Unlike the air block, this lookup is unguarded. A missing "HotelStay" key throws
		// JSONException out of the handler after the air rows are already saved.
		JSONArray hotelInfoArray = response.getJSONArray("HotelStay");
		for (int i = 0; i < hotelInfoArray.length(); i++) {
			JSONObject obj = hotelInfoArray.getJSONObject(i);
			try {
				HotelStay hotel = new HotelStay(obj, Database.TABLES_INFO.TABLES.HotelStays.toString());
				hotel.save();
				hotel.invalidate();
			} catch (ClassCastException e) {
				Log.e(TAG, "Could not cast or commit JSON update:  " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
			}
		}
		// Returns null; the results exist only in the database tables.
		return null;
	}

	private RequestBundle getGetMySchedulesParams(int methodType){
		Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(), mAttendeeId};
		RequestBundle bundle = new RequestBundle("getMySchedule", methodType, "", params);
		return bundle;
	}

	private RequestBundle getRemoveMyScheduleParams(int methodType){
		Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(), mEventId, "Remove"};
		RequestBundle bundle = new RequestBundle("AddRemoveMySchedule", methodType, "", params);
		return bundle;
	}

	private RequestBundle getAddMyScheduleParams(int methodType){
		Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(), mEventId, "Add"};
		RequestBundle bundle = new RequestBundle("AddRemoveMySchedule", methodType, "", params);
		return bundle;
	}
	
	private RequestBundle getMyAirHotelParams(int methodType){
		// The token comes from User here, not from QPUserManagerClassic as in the other requests.
		Object[] params = new Object[]{User.getUserAuthenticationToken()};
		RequestBundle bundle = new RequestBundle("getMyAirHotel", methodType, "", params);
		return bundle;
	}


	@Override
	public int getPriority() {
		return 3;
	}
}
