/*
 * Wraps a ProgressDialog in a DialogFragment: newInstance stores the message in the arguments and
 * onCreateDialog reads it back. The mDismissed flag lets a dismiss issued before show cancel that
 * show.
 */
package com.dralatix.qmactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * An indeterminate progress dialog with a message. Dismissed before it was shown, it never shows.
 */
public class QMProgressDialogFragment extends DialogFragment {

	/**
	 * Set by dismiss and never cleared, so once dismissed this instance never shows again.
	 */
	private boolean mDismissed;

	public static QMProgressDialogFragment newInstance(String message) {
		QMProgressDialogFragment fragment = new QMProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments().getString("message"));
		dialog.setIndeterminate(true);
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) super.show(manager, tag);
	}

	@Override
	public void dismiss() {
		mDismissed = true;
		// Not attached yet, so only the flag is recorded and the later show is suppressed.
		if (getFragmentManager() != null) super.dismiss();
	}
}
