/*
 * Static style values shared by the screens: colours as ARGB ints, sizes as sp floats and
 * typefaces from the platform.
 */
package com.dralatix.qmstylesheet;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's colours (readable on a white background), text sizes in sp and typefaces.
 */
public class QMDefaultStyleSheet {

	public static int getPrimaryColor() {
		return 0xFF0D3B66;
	}

	/** Text colour of secondary lines; also a bar background under white text. */
	public static int getSecondaryColor() {
		return 0xFF555555;
	}

	public static int getButtonTextColor() {
		// Buttons share the primary colour, so changing that colour changes both.
		return getPrimaryColor();
	}

	public static int getSeparatorColor(Context context) {
		// The context is not read; every context gets the same colour.
		return 0xFFDDDDDD;
	}

	public static float getDefaultTextSize() {
		return 14f;
	}

	public static float getAttendeeTitleTextSize() {
		return 17f;
	}

	public static float getAttendeeSecondaryTextSize() {
		return 13f;
	}

	public static Typeface getSansSerifTypeface() {
		return Typeface.SANS_SERIF;
	}

	public static Typeface getSansSerifLightTypeface() {
		// Asks the platform for the light sans-serif family by name, in normal style.
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}
}
