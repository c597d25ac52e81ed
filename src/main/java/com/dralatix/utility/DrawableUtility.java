/*
 * Resolves a drawable from its resource name at runtime.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up drawables by resource name.
 */
public class DrawableUtility {

	/** The drawable resource of that name, or null when the app has none. */
	public static Drawable getDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 for an unknown name, and that case maps to null.
		return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
	}
}
