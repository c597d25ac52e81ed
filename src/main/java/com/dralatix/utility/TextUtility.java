/*
 * Null-tolerant static helpers for Views and TextViews. Each setter does nothing when the view is
 * null. The style helpers all funnel into one setTextStyle that sets size in sp, colour and
 * typeface. The clickable helpers turn an address or number into a tap that builds an Intent,
 * offers it to an optional callback, and starts it only when the callback does not take it.
 * formatAddress joins up to three non-empty address lines with newlines.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;

/**
 * Null-safe helpers that set and style the text of views.
 */
public class TextUtility {

	/** Lets the host handle a tapped email address or phone number. */
	public interface TextUtilsCallback {
		/** @return true when the intent was handled; false starts it as usual */
		boolean onTextClicked(Intent intent);
	}

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	public static void setText(TextView view, String text) {
		// A null text is shown as the empty string, so the view is cleared rather than keeping its
		// old text.
		if (view != null) view.setText(text == null ? "" : text);
	}

	public static void setText(TextView view, SpannableString text) {
		// Unlike the String overload, a null text is passed through unchanged.
		if (view != null) view.setText(text);
	}

	public static String getTextFromResource(Context context, int resId) {
		// Precondition: context must not be null, since this helper has no null guard like the
		// setters have.
		return context.getString(resId);
	}

	public static void setTextSize(TextView view, float sizeSp) {
		// Sizes in sp scale with the user's font setting, so 14 sp at a font scale of 1.3 renders
		// at the pixel size of 18.2 sp.
		if (view != null) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}

	public static void setTextColor(TextView view, int color) {
		if (view != null) view.setTextColor(color);
	}

	/** Size in sp, colour and a Typeface style (Typeface.BOLD, NORMAL...). */
	public static void setTextStyle(TextView view, float sizeSp, int color, int typefaceStyle) {
		setTextStyle(view, sizeSp, color, Typeface.defaultFromStyle(typefaceStyle));
	}

	public static void setTextStyle(TextView view, float sizeSp, int color, Typeface typeface) {
		// This one null check covers all three setters below.
		if (view == null) return;
		setTextSize(view, sizeSp);
		view.setTextColor(color);
		view.setTypeface(typeface);
	}

	public static void setTextStylePrimary(TextView view) {
		// Title style is 4 sp above the style sheet's default size, so a default of 14 gives 18
		// sp, bold, in the primary colour.
		setTextStyle(view, QMDefaultStyleSheet.getDefaultTextSize() + 4, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
	}

	public static void setTextStyleSecondary(TextView view) {
		setTextStyle(view, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) view.setVisibility(visibility);
	}

	public static void setTextVisibility(View view, int visibility) {
		// Delegates unchanged to setViewVisibility.
		setViewVisibility(view, visibility);
	}

	public static void setTextBackgroundColor(View view, int color) {
		if (view != null) view.setBackgroundColor(color);
	}

	/** Shows text that opens a mail to email when tapped. */
	public static void setClickableEmailTextView(TextView view, String text, String email, int color, Context context, boolean underline, TextUtilsCallback callback) {
		setClickable(view, text, Uri.parse("mailto:" + email), Intent.ACTION_SENDTO, color, context, underline, callback);
	}

	/** Shows text that dials phone (or, with sms, starts a text message) when tapped. */
	public static void setClickablePhoneNumberTextView(TextView view, String text, String phone, int color, Context context, boolean underline, boolean sms, TextUtilsCallback callback) {
		// With sms the URI uses smsto: and the action is ACTION_SENDTO. Otherwise it uses tel:
		// with ACTION_DIAL, which opens the dialler without placing the call.
		setClickable(view, text, Uri.parse((sms ? "smsto:" : "tel:") + phone), sms ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL, color, context, underline, callback);
	}

	private static void setClickable(TextView view, String text, final Uri uri, final String action, int color, final Context context, boolean underline, final TextUtilsCallback callback) {
		if (view == null) return;
		setText(view, text);
		view.setTextColor(color);
		// The flag is ORed in so other paint flags survive, and passing false never clears an
		// underline set by an earlier call.
		if (underline) view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setOnClickListener(v -> {
			// A new Intent is built on every tap from the captured action and URI, so a callback
			// that changes it does not affect later taps.
			Intent intent = new Intent(action, uri);
			// The callback sees the intent first. The intent is started through context only when
			// there is no callback or the callback returns false.
			if (callback == null || !callback.onTextClicked(intent)) context.startActivity(intent);
		});
	}

	/**
	 * Address lines: address, then city with state and zip (each passed with its leading ", "),
	 * then country. Empty parts are left out.
	 */
	public static String formatAddress(String address, String city, String state, String zip, String country) {
		// Builds the middle line from the trimmed city plus state and zip, which arrive with their
		// own leading ", ". When city is empty, the leading ", " is stripped once: city "", state
		// ", S", zip ", 12345" gives ", S, 12345" and then "S, 12345".
		String line = (nz(city) + part(state) + part(zip)).replaceFirst("^, ", "");
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { address, line, country }) {
			// Only null or zero-length parts are skipped, and address and country are not trimmed,
			// so a spaces-only one still takes a line. A newline goes before every part after the
			// first, so an empty address, an empty middle line and country "C" give just "C".
			if (!TextUtils.isEmpty(s)) sb.append(sb.length() > 0 ? "\n" : "").append(s);
		}
		return sb.toString();
	}

	private static String nz(String s) {
		// Treats null as empty and trims; it is used only for city.
		return s == null ? "" : s.trim();
	}

	private static String part(String s) {
		// A part equal to ", null" (a leading ", " joined to a null) counts as empty. So does a
		// part holding only commas and spaces, such as ", ".
		if (s == null || s.equals(", null")) return "";
		return s.replace(",", "").trim().isEmpty() ? "" : s;
	}
}
