/*
 * Starts an external barcode scanner through its SCAN intent with a fixed request code. It then
 * recognises and unpacks the answer that arrives in the caller's onActivityResult.
 */
package com.dralatix.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.dralatix.multievent.honda2014.R;

/**
 * Hands a scan to a barcode scanner app (ZXing's SCAN intent) and reads its answer.
 */
public class IntentIntegrator {

	public static final int REQUEST_CODE = 0x0000c0de;
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

	/** Starts the scanner for a result; without a scanner app only a toast is shown. */
	public static void initiateScan(Activity activity) {
		try {
			// The answer comes back to this activity's onActivityResult with REQUEST_CODE, which
			// parseActivityResult checks for.
			activity.startActivityForResult(new Intent(ACTION_SCAN), REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.qm_no_scanner, Toast.LENGTH_LONG).show();
		}
	}

	/** The scan result, or null when the result is not the scanner's. */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) return null;
		// A cancelled or data-less result still yields an IntentResult, with null contents.
		// Callers can therefore tell "not the scanner's" (null) from "no scan" (null contents).
		return new IntentResult(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("SCAN_RESULT") : null);
	}
}
