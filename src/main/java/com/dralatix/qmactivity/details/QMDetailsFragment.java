/*
 * Base for detail-screen fragments that hold the record they show, with a helper that starts
 * another detail screen by its details key and waits for its result.
 */
package com.dralatix.qmactivity.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * Base fragment of a detail screen showing one record (mDetailObject).
 */
public class QMDetailsFragment extends QMFragment {

	protected ActiveRecord mDetailObject;

	/** Opens the detail screen detailsKey from context (an Activity) for a result. */
	public void launchDetailsActivityForResult(Context context, Bundle bundle, String detailsKey, int requestCode) {
		// When the intent is null nothing is started; the cast requires context to be an Activity.
		Intent intent = QMActivity.getDetailsIntent(context, bundle, detailsKey, qComponent);
		if (intent != null) ((Activity) context).startActivityForResult(intent, requestCode);
	}
}
