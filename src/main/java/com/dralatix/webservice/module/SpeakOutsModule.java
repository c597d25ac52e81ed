/*
 * Reads, posts and deletes speak-outs attached to a table name and record ID. The static methods
 * build a module holding the fields each call needs: deleteSpeakOut uses type 144, submitSpeakOut
 * uses 145, and getSpeakOuts uses 146 either asynchronously or synchronously. Every request sends
 * the user's authentication token first. Only type 146 has a response handler. It turns the
 * "SpeakOuts" array into SpeakOut objects and stores the server's vintage timestamp in the bundle.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.SnapEvent;
import com.dralatix.quickstart.model.SpeakOut;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakOutsModule extends WebServiceModule {
	/**
	 * Bundle key under which the fetch handler stores the server's vintageTimestamp as a long.
	 */
	public static final String SPEAKOUT_VINTAGE = "VINTAGE";
	private String mTableId;
	private String mTableName;
	private String mSpeakOutId;
	private String mContent;
	/**
	 * mTimeStamp and mLimit are used only by the fetch request; other constructors leave them 0.
	 */
	private long mTimeStamp;
	private int mLimit;

	/**
	 * Deletes user's speakout
	 */
	public static void deleteSpeakOut(WebService ws, String speakOutId){
		SpeakOutsModule module = new SpeakOutsModule(speakOutId);
		ws.requestAsynchronously(144, module, true);
	}
	
	/**
	 * Submit a new speakout - uploads content that user typed to server
	 */
	public static void submitSpeakOut(WebService ws, String content, String tableName, String tableId){
		SpeakOutsModule module = new SpeakOutsModule(content, tableName, tableId);
		ws.requestAsynchronously(145, module, true);
	}	
	
	public static void getSpeakOuts(WebService ws, String tableName, String tableId, long timeStamp, int limit) {
	// Only negative limits are replaced, so -1 becomes 50 while 0 is sent unchanged.
	if (limit < 0) limit = 50;	
	SpeakOutsModule module = new SpeakOutsModule(tableName, tableId, timeStamp, limit);
	ws.requestAsynchronously(146, module, false);
	}

	public static void getSpeakOutsSynchronous(WebService ws, String tableName, String tableId, long timeStamp, int limit) {
		if (limit < 0) limit = 50;	
		SpeakOutsModule module = new SpeakOutsModule(tableName, tableId, timeStamp, limit);
		ws.requestSynchronously(146, module, false);
	}

	private SpeakOutsModule(String speakOutId){
		mSpeakOutId = speakOutId;
	}
	
	private SpeakOutsModule(String content, String tableName, String tableId){
		super();
		mContent = content;
		mTableId = tableId;
		mTableName = tableName;
	}
	
	
	private SpeakOutsModule(String tableName, String tableId, long timestamp, int limit){
		mTableId = tableId;
		mTableName = tableName;
		mTimeStamp = timestamp;
		mLimit = limit;
	}
	
	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle bundle = null;
		switch (methodType) {
			case 146:
				bundle = getGetSpeakoutsParams(methodType);
				break;
			case 144:
				bundle = getDeleteSpeakoutParams(methodType);
				break;
			case 145:
				bundle = getSubmitSpeakoutParams(methodType);
				break;
			// Unknown types return null without logging anything.
			default:
				break;
		}
		return bundle;
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<? extends ActiveRecord> result = null;
		switch (methodType) {
			case 146:
				result = handleGetSpeakoutsResponses(response, bundle);
				break;
		}
		return result;
	}

	private RequestBundle getGetSpeakoutsParams(int methodType){
		// For example, tableName "Session" with an empty tableId sends "All". When tableName is
		// empty, tableId is sent as it is. The substitution writes back to the field, so it
		// persists on this module.
		if(!TextUtils.isEmpty(mTableName) && TextUtils.isEmpty(mTableId)){
			mTableId = "All";
		}
		// Six positional values: token, table name, table ID, timestamp, limit, and a trailing
		// null.
		Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(),
				mTableName,
				mTableId,
				mTimeStamp,
				mLimit,
				null};
				RequestBundle bundle = new RequestBundle("getSpeakOuts", methodType, "", params);
				return bundle;
	}

	private RequestBundle getDeleteSpeakoutParams(int methodType){
		Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(),
				mSpeakOutId};
		RequestBundle bundle = new RequestBundle("deleteSpeakOut", methodType, "", params);
		return bundle;
	}

	private RequestBundle getSubmitSpeakoutParams(int methodType){
		Object[] params = new Object[]{
				QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(),
				mContent,
				mTableName,
				mTableId,
				SnapEvent.getCurrentContextName(null)
		};
		RequestBundle bundle = new RequestBundle("submitSpeakOut", methodType, "", params);
		return bundle;	
	}
	
	private ArrayList<? extends ActiveRecord> handleGetSpeakoutsResponses(JSONObject response, Bundle bundle) throws JSONException{
		JSONArray speakOutsJSONArray = response.getJSONArray("SpeakOuts");
		ArrayList<SpeakOut> listOfSpeakOuts = new ArrayList<SpeakOut>();
		// The timestamp is parsed with Long.parseLong, so a non-numeric value throws
		// NumberFormatException. It is stored before the loop, so it stays in the bundle even if a
		// later element fails to parse.
		bundle.putLong(SPEAKOUT_VINTAGE, Long.parseLong(response.getString("vintageTimestamp")));
		for(int i = 0; i < speakOutsJSONArray.length(); i++){
			// The list keeps the order of the server's array.
			SpeakOut speakOut = new SpeakOut(speakOutsJSONArray.getJSONObject(i));
            listOfSpeakOuts.add(speakOut);
		}
		return listOfSpeakOuts;
	}
}
