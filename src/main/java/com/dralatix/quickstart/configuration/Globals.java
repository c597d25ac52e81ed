/*
 * Holds process-wide static state read across the app: the application context that the database
 * and configuration code use, the settings loaded from the configuration, and a connectivity
 * check.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.quickstart.model.MySchedule;

/**
 * App-wide state: the application context and the settings of the configuration.
 */
public class Globals {

	/** Set by ConferenceApplication.onCreate. */
	public static Context context;

	/** Values of the configuration's "settings", filled by QMComponent.load. */
	public static class SETTINGS {
		public static String WEB_SERVICE_URL;
		/**
		 * Starts as local, so code that reads it before the configuration loads still gets a type.
		 */
		public static MySchedule.MYSCHEDULE_TYPE MYSCHEDULE_TYPE_OPTION = MySchedule.MYSCHEDULE_TYPE.local;
		public static long DB_UPDATE_THRESHOLD;
		public static boolean GLOBAL_LOGIN;
		public static boolean PRODUCT_DEVELOPMENT;
	}

	/** True when the device has a connected network. */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The PRODUCT_DEVELOPMENT setting. */
	public static boolean isInProductDevelopment() {
		return SETTINGS.PRODUCT_DEVELOPMENT;
	}
}
