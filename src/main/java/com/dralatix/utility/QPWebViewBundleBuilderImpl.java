/*
 * Fluent builder for the web-view screen's arguments: each setter stores one keyed value and
 * returns the builder for chaining.
 */
package com.dralatix.utility;

import android.os.Bundle;

/**
 * Builds the bundle of the "WebView" detail screen (QMWebViewActivity).
 */
public class QPWebViewBundleBuilderImpl {

	/**
	 * Code that reads the bundle must use these same keys.
	 */
	public static final String URL = "url";
	public static final String LAUNCH_IN_DEFAULT_BROWSER = "launchInDefaultBrowser";
	public static final String LOAD_FROM_WEB = "loadFromWeb";
	public static final String ENABLE_ZOOMING = "enableZooming";
	public static final String ENABLE_JAVASCRIPT = "enableJavaScript";

	private final Bundle mBundle = new Bundle();

	public QPWebViewBundleBuilderImpl url(String url) {
		mBundle.putString(URL, url);
		return this;
	}

	public QPWebViewBundleBuilderImpl launchInDefaultBrowser(boolean value) {
		mBundle.putBoolean(LAUNCH_IN_DEFAULT_BROWSER, value);
		return this;
	}

	/** False loads the url as a path under the app's assets. */
	public QPWebViewBundleBuilderImpl loadFromWeb(boolean value) {
		mBundle.putBoolean(LOAD_FROM_WEB, value);
		return this;
	}

	public QPWebViewBundleBuilderImpl enableZooming(boolean value) {
		mBundle.putBoolean(ENABLE_ZOOMING, value);
		return this;
	}

	public QPWebViewBundleBuilderImpl enableJavaScript(boolean value) {
		mBundle.putBoolean(ENABLE_JAVASCRIPT, value);
		return this;
	}

	public Bundle build() {
		// Returns a copy, so later setter calls do not change bundles already built; a flag that
		// was never set is absent rather than false.
		return new Bundle(mBundle);
	}
}
