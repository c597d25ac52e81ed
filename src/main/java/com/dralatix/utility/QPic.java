/*
 * Thin wrapper over Picasso that turns empty URLs into null and offers a variant that bypasses the
 * memory cache.
 */
package com.dralatix.utility;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Image loading through Picasso. An empty URL loads nothing, so the placeholder shows.
 */
public class QPic {

	private final Picasso mPicasso;

	private QPic(Context context) {
		mPicasso = Picasso.with(context);
	}

	public static QPic with(Context context) {
		return new QPic(context);
	}

	public RequestCreator load(String url) {
		// Picasso rejects "" but treats a null path as "placeholder only".
		return mPicasso.load(TextUtils.isEmpty(url) ? null : url);
	}

	public RequestCreator loadWithoutMemCache(String url) {
		// NO_CACHE skips reading the memory cache and NO_STORE skips saving the result there, so
		// each load decodes the image again.
		return load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
	}
}
