/*
 * Immutable holder of one scan's text, as built by IntentIntegrator.parseActivityResult.
 */
package com.dralatix.qrcode;

/**
 * The contents a barcode scan returned (null when it was cancelled).
 */
public class IntentResult {

	private final String mContents;

	public IntentResult(String contents) {
		mContents = contents;
	}

	public String getContents() {
		return mContents;
	}
}
