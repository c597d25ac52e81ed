/*
 * Builds and parses three account calls: username and password login (method type 16),
 * confirmation-ID login (9) and a forgotten-password request (17). Each static entry point
 * constructs a module holding only the fields that call needs and queues it asynchronously.
 * getWebServiceRequestParams turns the type into a positional parameter array; the login variants
 * append the session ID and device ID from QuickAnalytics. Both login types share one response
 * parser, which stores the authentication token and replaces the local MySchedules table. Type 17
 * has no response case, so handleResponse returns null for it.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.QMSnapBase;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModule extends WebServiceModule {
	/**
	 * For confirmation-ID login this field holds the confirmation ID rather than a user name.
	 */
	private String mUsername;
	private String mPassword;
	private boolean mGetInfo;
	/**
	 * Set only by the email constructor; the login constructor leaves it null.
	 */
	private String mEmail;
	
	/** 
	  * Login user with username and password
	  */
	public static void login (WebService ws, String username, String password, boolean getInfo){		
		LoginModule module = new LoginModule(username, password, getInfo);
		ws.requestAsynchronously(16, module, false);
	}
	
	/** 
	  * Login with confirmation ID
	  */	
	public static void confirmationIDLogin (WebService ws, String confirmationId, boolean getInfo){		
		// The confirmation ID is stored as the user name and the password is left empty; the
		// confirmation parameters never read the password.
		LoginModule module = new LoginModule(confirmationId, "", getInfo);
		ws.requestAsynchronously(9, module, false);		
	}
			
	/** 
	  * Forget password module
	  */	
	public static void forgetPassword (WebService ws, String email){		
		LoginModule module = new LoginModule(email);
		ws.requestAsynchronously(17, module, false);
	}	
	
	private LoginModule(String username, String password, boolean getInfo) {
		super();
		mUsername = username;
		mPassword = password;
		mGetInfo = getInfo;
	}

	
	private LoginModule(String email) {
		super();
		mEmail = email;
	}	

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<? extends ActiveRecord> result = null;
		switch (methodType) {
			// Types 9 and 16 go through the same parser; any other type, including 17, yields
			// null.
			case 9:
				result = handleLoginResponse(response, bundle);
				break;
			case 16:
				result = handleLoginResponse(response, bundle);
				break;
		}
		return result;
	}

	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle bundle = null;
		switch (methodType) {

			case 9:
				bundle = getConfirmationIDLoginParams(methodType);
				break;			
			case 16:
				bundle = getLoginParams(methodType);
				break;
			case 17:
				bundle = getForgetPasswordParams(methodType);
				break;				
			// Unknown types are logged and produce a null request bundle.
			default: QL.with(this).e("No matching Method types found in getRequestParams");
		}
		return bundle;
	}

	private RequestBundle getLoginParams(int methodType){
		// Six positional values: user name, password, an empty string, "1" or "0" for getInfo,
		// session ID and device ID. The trailing comma adds no seventh element.
		Object[] params = new Object[]{mUsername, mPassword, "", (mGetInfo? "1" : "0"), QuickAnalytics.getSessionId(), QuickAnalytics.getUDID(), };
		RequestBundle bundle = new RequestBundle("login", methodType, "", params);
		return bundle;
	}
	
	private RequestBundle getConfirmationIDLoginParams(int methodType){
		// Unlike plain login there is no password slot, so five values are sent. The confirmation
		// ID goes in the first slot.
		Object[] params = new Object[]{mUsername, "", (mGetInfo? "1" : "0"), QuickAnalytics.getSessionId(), QuickAnalytics.getUDID()};
		RequestBundle bundle = new RequestBundle("confirmationIDLogin", methodType, "", params);
		return bundle;
	}	
	
	private RequestBundle getForgetPasswordParams(int methodType){
		Object[] params = new Object[]{mEmail};
		RequestBundle bundle = new RequestBundle("forgetPassword", methodType, "", params);
		return bundle;
	}	
	
	private ArrayList<? extends ActiveRecord> handleLoginResponse(JSONObject response, Bundle bundle) throws JSONException{
		// Each top-level key is handled on its own and unrecognised keys are ignored, so the
		// handler does not depend on the order of the keys.
		Iterator<?> iterator = response.keys();
		ActiveRecord ar = null;
		while(iterator.hasNext()){
			String entry = (String) iterator.next();
			if(entry.equals("attendee")){
				JSONObject obj = response.getJSONObject(entry);
				// The attendee is only built here, not saved; it is returned to the caller.
				ar = new Attendee(obj);
			} else if( entry.equals("MySchedules")){
				JSONArray msJSONArray = response.getJSONArray(entry);
				int size = msJSONArray.length();
				// The table is cleared whenever the key is present, so an empty array leaves
				// MySchedules with no rows, while a response without the key leaves the table
				// untouched.
				Database.clearTable(QMSnapBase.getAppId(), "MySchedules", "UserInfoDB.db");
				for(int i = 0; i < size; i++){
					JSONObject obj = msJSONArray.getJSONObject(i);
					MySchedule mySchedule = new MySchedule(obj, Database.TABLES_INFO.TABLES.MySchedules.toString());				
					mySchedule.setValue("userAdded", "0");
					try{
						mySchedule.save();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if(entry.equals("token")) {
				Object value = response.get(entry);
				// Converting with toString stores a non-string token, such as a number, as text.
				String token = value.toString();
				QPUserManagerClassic.sharedUserManager().setUserAuthenticationToken(token);
			}
		}
		ArrayList<ActiveRecord> attendeesList = null;
		// Returns null, not an empty list, when the response has no attendee; otherwise a list
		// with exactly that one attendee.
		if(ar != null){
			attendeesList = new ArrayList<ActiveRecord>();
			attendeesList.add(ar);
		}
		return attendeesList;					
	}
}
