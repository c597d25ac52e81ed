/*
 * Asks the server through the "checkDBUpdates" call whether the local database is out of date, and
 * records the answer as flags in the Bundle that the web service hands to handleResponse. The
 * static starters build a module that holds the locale, last update time, force flag and an
 * optional URL override, then queue it under method type 256. The service later reads that same
 * state back through getWebServiceRequestParams, getUrl and handleResponse. The handler chooses
 * between no update, an incremental update and a full download, and separately flags a package XML
 * download; it returns null, so the bundle is the only output.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateCheckModule extends WebServiceModule {
	/**
	 * Bundle keys written by handleDatabaseUpdateCheckResponse; both database keys and the XML
	 * flag are set on every handled response.
	 */
	public static final String UPDATE_CHECK_FULL_DATABASE_DOWNLOAD = "db_download";
	public static final String UPDATE_CHECK_DOWNLOAD_XML = "xml_download";
	public static final String UPDATE_CHECK_DOWNLOAD_XML_URL = "xml_download_url";
	public static final String UPDATE_CHECK_DATABASE_UPDATE = "db_update";
	private String mLastUpdateTime = "0";
	/**
	 * Stays empty unless a factory method assigns it after construction; empty means getUrl falls
	 * back to the base class URL.
	 */
	private String mUrl = "";
	private String mLocale = "";
	private boolean mForceDownload = false;

	private DatabaseUpdateCheckModule(String lastUpdateTime, boolean forceDownload, String locale) {
		super();
		mForceDownload = forceDownload;
		mLastUpdateTime = lastUpdateTime;
		mLocale = locale;
		
	}
	public static void startUpdateCheck(WebService ws, String lastUpdateTime, boolean forceDownload){
		// The empty URL makes getUrl use the superclass endpoint, and the locale is the one
		// currently selected for the snap event.
		startUpdateCheck(ws, "", lastUpdateTime, forceDownload, MySnapEvent.getCurrentSnapEventSelectedLocale());
	}
	public static void startUpdateCheck(WebService ws, String url, String lastUpdateTime, boolean forceDownload, String locale){
		DatabaseUpdateCheckModule md = new DatabaseUpdateCheckModule(lastUpdateTime, forceDownload, locale);
		md.mUrl = url;
		// The module object carries the settings that the later request and response callbacks
		// read.
		ws.requestAsynchronously(256, md, false);
	}
	public static void startUpdateCheckSynchronously(WebService ws, String url, String lastUpdateTime, boolean forceDownload, String locale){
		DatabaseUpdateCheckModule md = new DatabaseUpdateCheckModule(lastUpdateTime, forceDownload, locale);
		md.mUrl = url;
		// Same setup as startUpdateCheck, but the request goes through requestSynchronously
		// instead.
		ws.requestSynchronously(256, md, false);
	}
	
	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle bundle = null;
		switch (methodType) {
			case 256:
				bundle = getDatabaseUpdateCheckParams(methodType);
				break;
			// Only method type 256 is recognised; any other type is logged and null is returned.
			default: QL.with(this).e("No matching Method types found in getRequestParams");
		}
		return bundle;
	}
	
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<? extends ActiveRecord> result = null;
		switch (methodType) {
			case 256:
				result = handleDatabaseUpdateCheckResponse(response, bundle);
				break;
		}
		return result;
	}

	
	@Override
	public String getUrl(String urlSuffix, int methodType) {
		// TextUtils.isEmpty treats null and "" alike, so a null URL also falls back to the
		// superclass.
		return TextUtils.isEmpty(mUrl) ? super.getUrl(urlSuffix,methodType) : mUrl;
	}
	
	private ArrayList<? extends ActiveRecord> handleDatabaseUpdateCheckResponse(JSONObject response, Bundle bundle) throws JSONException{
		DatabaseUpdateCheckObject dbObj = new DatabaseUpdateCheckObject(response.toString());
        // Applied before any other branch, so the server's time zone is set even when no update is
        // flagged.
        DateTimeExtensions.setGlobalTimeZone(dbObj.timezoneId);
		if(mForceDownload){
			// a negative delta size forces a full database download below
			dbObj.isUpdateAvailable = true;
			dbObj.deltaSize = -1;
		}
		if(dbObj.isUpdateAvailable){
            // The range check is inclusive at both ends: a delta from 0 up to DB_UPDATE_THRESHOLD
            // gives an incremental update. A negative size, such as the -1 set by a forced
            // download, or a size above the threshold gives a full download.
            if(dbObj.deltaSize <= Globals.SETTINGS.DB_UPDATE_THRESHOLD && dbObj.deltaSize >= 0){
                bundle.putBoolean(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD, false);
                bundle.putBoolean(UPDATE_CHECK_DATABASE_UPDATE, true);
            } else {
                bundle.putBoolean(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD, true);
                bundle.putBoolean(UPDATE_CHECK_DATABASE_UPDATE, true);
            }
        } else {
            bundle.putBoolean(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD, false);
            bundle.putBoolean(UPDATE_CHECK_DATABASE_UPDATE, false);
        }
		// The stored modification time is advanced here, before any XML is fetched, so a later
		// check that reports the same packageUpdateTime no longer flags the download.
		if(dbObj.packageUpdateTime > Database.getLastProjectModTime(Globals.context)
    			&& QMSnapEvent.isInSnapEvent()){
			Database.setLastProjectModTime(dbObj.packageUpdateTime);
			bundle.putBoolean(UPDATE_CHECK_DOWNLOAD_XML, true);
			bundle.putString(UPDATE_CHECK_DOWNLOAD_XML_URL, dbObj.packageUpdateUrl);
		}else{
			bundle.putBoolean(UPDATE_CHECK_DOWNLOAD_XML, false);
		}
		// The request locale travels in the bundle under a fixed key, so whatever reads the bundle
		// knows which locale the answer was for.
		bundle.putString("com.dralatix.quickstart.service.download.locale", mLocale);

		// Nothing is returned; every result is carried in the bundle.
		return null;
	}
	
	private RequestBundle getDatabaseUpdateCheckParams(int methodType){
		// The values are positional: locale first, then the last update time.
		Object[] params = new Object[]{mLocale, mLastUpdateTime}; 
		RequestBundle bundle = new RequestBundle("checkDBUpdates", methodType, "", params);
		return bundle;
	}
}
