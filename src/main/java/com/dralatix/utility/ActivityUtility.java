/*
 * Small static helpers for activities: online checks, toasts, a debug message path, dialing,
 * class-name tags and dip conversion. All of them take the caller's Context and keep no state.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import com.dralatix.core.tools.log.QL;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.configuration.Globals;

/**
 * Toasts, connectivity and small activity helpers.
 */
public class ActivityUtility {

	/** True when online; callers show their own offline message. */
	public static boolean isOnlineForAction(Context context) {
		return Globals.isOnline(context);
	}

	public static void showMissingInternetToast(Context context) {
		Toast.makeText(context, R.string.qm_no_internet, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Long messages stay on screen longer. */
	public static void showSmartToastMessage(Context context, String message) {
		// More than 40 characters shows a long toast: 41 characters gets LENGTH_LONG, exactly 40
		// gets LENGTH_SHORT, and null text gets the short one.
		int length = message != null && message.length() > 40 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(context, message, length).show();
	}

	/** Logs the message; shows it too while the product is in development. */
	public static void showDebugMessage(Context context, String message, int duration) {
		// The message is always logged, with String.valueOf turning null into "null"; the toast
		// appears only while Globals reports product development.
		QL.with(context).e(String.valueOf(message));
		if (Globals.isInProductDevelopment()) Toast.makeText(context, message, duration).show();
	}

	public static void dialNumber(Context context, Uri number) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, number));
	}

	/** A tag naming the object's class, for fragment tags and messages. */
	public static String getObjectTag(Object object) {
		// Returns the fully qualified class name, such as com.dralatix.utility.QPic; anonymous
		// classes give names containing $.
		return object.getClass().getName();
	}

	public static float convertDipToPx(Context context, int dip) {
		// Example: 16 dip at a display density of 2.0 gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
}
