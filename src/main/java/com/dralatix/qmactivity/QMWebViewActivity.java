/*
 * Reads a url and option flags from the launching intent's extras. It either forwards the url to
 * an external viewer and finishes, or shows it in a full-screen WebView whose back key walks the
 * page history first.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.utility.QPWebViewBundleBuilderImpl;

/**
 * The "WebView" detail screen: loads the url of a QPWebViewBundleBuilderImpl bundle, or hands it
 * to the default browser.
 */
public class QMWebViewActivity extends QMActivity {

	protected WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extras bundle becomes empty, so every flag takes its default and the url is
		// "".
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		String url = extras.getString(QPWebViewBundleBuilderImpl.URL, "");
		if (extras.getBoolean(QPWebViewBundleBuilderImpl.LAUNCH_IN_DEFAULT_BROWSER)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returns before the WebView is built, so mWebView stays null.
			finish();
			return;
		}
		mWebView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(extras.getBoolean(QPWebViewBundleBuilderImpl.ENABLE_JAVASCRIPT));
		mWebView.getSettings().setBuiltInZoomControls(extras.getBoolean(QPWebViewBundleBuilderImpl.ENABLE_ZOOMING));
		setContentView(mWebView);
		mWebView.loadUrl(extras.getBoolean(QPWebViewBundleBuilderImpl.LOAD_FROM_WEB, true) ? url : "file:///android_asset/" + url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
		else super.onBackPressed();
	}
}
