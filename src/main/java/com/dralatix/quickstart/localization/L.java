/*
 * Resolves UI text by key: a non-empty stored literal wins, otherwise the caller's fallback is
 * used, which may come from a string resource. format fills both {n} and printf-style placeholders
 * from the same args.
 */
package com.dralatix.quickstart.localization;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.quickstart.model.Literal;

import java.util.IllegalFormatException;

/**
 * Keys of the localizable texts. A key's text is the app's literal of that name when one is set,
 * else the caller's fallback.
 */
public enum L {
	ALERT_LOGGING_IN_MESSAGE, ALERT_LOGIN_FAILED_TITLE, ALERT_LOGIN_INCORRECT_MESSAGE,
	ALERT_LOGIN_MISSING_FIELDS_MESSAGE, ALERT_LOGIN_USERNAME_MISSING_FIELDS_MESSAGE,
	ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, BUTTON_CANCEL, BUTTON_INVITE_TO_MEETING, BUTTON_LOGIN,
	BUTTON_NO_EMAIL, BUTTON_NO_PHONE, BUTTON_OK, BUTTON_SEND_A_MESSAGE, LABEL_CONFIRMATION_ID,
	LABEL_DETAILS, LABEL_EDIT, LABEL_EMAIL, LABEL_EMPTY_MY_SCHEDULE_MESSAGE,
	LABEL_EMPTY_MY_SCHEDULE_TITLE, LABEL_INVITES_TITLE, LABEL_LOGIN, LABEL_MY_SCHEDULE,
	LABEL_PASSWORD, LABEL_PHONE, LABEL_PRIVACY_ON, LABEL_PROGRESS_SUBMITTING, LABEL_REFRESH,
	LABEL_REMOVE, LABEL_USERNAME;

	public static String getString(L key, String fallback) {
		return getString(key.name(), fallback);
	}

	/** The literal of that key when non-empty, else the fallback (also for a null key). */
	public static String getString(String key, String fallback) {
		// An empty key skips the lookup; an empty literal, which is what the lookup returns for a
		// missing key, also falls back.
		String value = TextUtils.isEmpty(key) ? null : Literal.getLiteralStringByKey(key);
		return TextUtils.isEmpty(value) ? fallback : value;
	}

	/** Same, with the string resource as the fallback. */
	public static String getString(Context context, L key, int defaultResId) {
		return getString(key, context.getString(defaultResId));
	}

	/** The localized text (fallback: the resource) with its placeholders filled from args. */
	public static String formatWithLocalizedKey(Context context, L key, int defaultResId, String[] args) {
		return format(getString(context, key, defaultResId), args);
	}

	/** Fills the text's placeholder (%s or {0}) with arg. */
	public static String format(String text, String arg) {
		return format(text, new String[]{arg});
	}

	/**
	 * A null text stays null; args itself must not be null.
	 */
	private static String format(String text, String[] args) {
		if (text == null) return null;
		for (int i = 0; i < args.length; i++) {
			// Example: "Page {0}" with ["2"] becomes "Page 2"; a null arg is written as "null".
			text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		try {
			// %s is filled next, so "%s of %s" with ["1","5"] gives "1 of 5"; a stray % such as in
			// "50%" throws, and the {n}-filled text is returned.
			return String.format(text, (Object[]) args);
		} catch (IllegalFormatException e) {
			return text;
		}
	}
}
