/*
 * Shared set-up for fragments, the counterpart of QMActivity. onAttach keeps the context. onCreate
 * resolves the component from the arguments, the host QMActivity or the host's intent, in that
 * order. onCreateView inflates the layout and sets the progress view from the volatile loading
 * flag. That flag can be changed from any thread, and the view update is posted to the main
 * thread.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.localization.Localer;

/**
 * Base fragment. Reads its component from the "component_id" argument, else from the host
 * activity (its component, or its intent's "component_id"). onCreateView inflates getFragmentLayout into mView; subclasses then run
 * setupFragment, styleViews and bindContents.
 */
public class QMFragment extends Fragment {

	/** Shared by all fragments: observers get the notifications any fragment sends. */
	protected static final QMObservable mObservable = new QMObservable();

	/**
	 * Set in onAttach; launchDetailsActivity uses it, so the fragment must be attached.
	 */
	protected Context mContext;
	protected View mView;
	protected QMComponent qComponent;
	protected QPComponent qpComponent;
	protected QPSnapEvent qpSnapEvent;
	protected Localer localer;
	private volatile boolean mLoading;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qpSnapEvent = QPSnapEvent.sharedSnapEvent();
		localer = new Localer();
		Bundle args = getArguments();
		QMComponent host = getActivity() instanceof QMActivity ? ((QMActivity) getActivity()).qComponent : null;
		// An argument key is enough: if "component_id" exists but holds null, the host is never
		// asked, and the fragment gets no component.
		String componentId = args != null && args.containsKey("component_id") ? args.getString("component_id")
				: host != null ? host.getId() : getActivity().getIntent().getStringExtra("component_id");
		if (componentId != null) {
			qComponent = QMComponent.getComponentById(componentId);
			qpComponent = qpSnapEvent.getQPComponentsById().get(componentId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A layout of 0 leaves mView null; showProgress and the subclasses must allow for that.
		mView = getFragmentLayout() == 0 ? null : inflater.inflate(getFragmentLayout(), container, false);
		// This sets the indicator's first state from mLoading, which is false unless set earlier,
		// so the indicator starts hidden.
		showProgress();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// shouldReportAnalytics returns false here, so fragments log nothing unless they override
		// it. The value logged is the fragment's simple class name.
		if (shouldReportAnalytics()) reportAnalytics("view", getClass().getSimpleName());
	}

	/** Layout of mView; 0 for none. */
	protected int getFragmentLayout() {
		return 0;
	}

	protected void setupFragment(View view) {
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	/** Reloads the contents; may be called from any thread. */
	public void refresh() {
	}

	protected boolean getMenuItemIsVisible(int menuItemId) {
		return true;
	}

	/** Shows or hides the loading indicator (any thread) and updates the menu. */
	public void setLoadingProgressBarVisible(boolean visible) {
		// The flag is set before the posted update runs, so isLoadingProgressBarVisible already
		// reflects the new value.
		mLoading = visible;
		runOnUiThread(() -> {
			showProgress();
			// The fragment may be detached by the time the runnable runs, so the activity is
			// checked for null.
			if (getActivity() != null) getActivity().supportInvalidateOptionsMenu();
		});
	}

	public boolean isLoadingProgressBarVisible() {
		return mLoading;
	}

	private void showProgress() {
		// The progress view is optional; layouts without qm_progress are left alone.
		View progress = mView == null ? null : mView.findViewById(R.id.qm_progress);
		if (progress != null) progress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
	}

	/** Runs now on the main thread, else posts to it. */
	public void runOnUiThread(Runnable runnable) {
		// On the main thread the runnable runs at once, so the caller sees its effect before
		// returning.
		if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
		else new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void setActivityTitle(String title) {
		// getActivity() must be non-null, so this works only while the fragment is attached.
		getActivity().setTitle(title);
	}

	public boolean shouldReportAnalytics() {
		return false;
	}

	public void reportAnalytics(String action, String value) {
		QMActivity.logAnalytics(this, action, value);
	}

	/** Opens the detail screen configured under detailsKey with bundle as extras. */
	public void launchDetailsActivity(Bundle bundle, String detailsKey) {
		Intent intent = QMActivity.getDetailsIntent(mContext, bundle, detailsKey, qComponent);
		if (intent != null) startActivity(intent);
	}
}
