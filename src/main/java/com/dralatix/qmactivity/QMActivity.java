/*
 * Shared set-up for screens. onCreate resolves the component, its QP component and the title from
 * the intent or the configuration. It leaves the layout and the empty hooks to subclasses. It also
 * logs analytics through QL, drives the loading indicator from any thread and builds detail screen
 * intents. QMFragment shares these with fragments through the static logAnalytics and
 * getDetailsIntent.
 */
package com.dralatix.qmactivity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.localization.Localer;

/**
 * Base activity. Reads its component from the "component_id" extra (else the component whose
 * activity it is) and its title from
 * "activity_title" (else the component's title). Subclasses set their content view, then run
 * setupActivity, bindContents and styleViews.
 */
public class QMActivity extends FragmentActivity {

	protected QMComponent qComponent;
	protected QPComponent qpComponent;
	protected QPSnapEvent qpSnapEvent;
	protected Localer localer;
	/** True while the loading indicator is on (set by setLoadingProgressBarVisible). */
	protected volatile boolean isProgressBarIndeterminateVisible;
	/**
	 * Set by stopAnalytics; once true, onResume no longer logs the "view" event.
	 */
	private boolean mAnalyticsStopped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qpSnapEvent = QPSnapEvent.sharedSnapEvent();
		localer = new Localer();
		String componentId = getIntent().getStringExtra("component_id");
		// Launched without one: the component whose activity this is.
		for (QMComponent c : QMComponent.getComponents()) {
			// The condition tests componentId, so only the first component whose activity class
			// matches is used.
			if (componentId == null && getClass().getName().equals(c.getActivityClassName())) componentId = c.getId();
		}
		if (componentId != null) {
			qComponent = QMComponent.getComponentById(componentId);
			qpComponent = qpSnapEvent.getQPComponentsById().get(componentId);
		}
		String title = getIntent().getStringExtra("activity_title");
		// For example, with no "activity_title" extra and a component titled "Agenda", the screen
		// is titled "Agenda".
		if (title == null && qComponent != null) title = qComponent.getTitle();
		if (title != null) setTitle(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first one, and logs "view" with the current title.
		if (shouldReportAnalytics() && !mAnalyticsStopped) reportAnalytics("view", String.valueOf(getTitle()));
	}

	/** The action bar (the platform one). */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	protected void setupActivity() {
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	protected void launchSearchView() {
	}

	/** Reloads the screen's contents; may be called from any thread. */
	public void refresh() {
	}

	/** Visibility of the activity's own menu items. */
	protected boolean getMenuItemIsVisible(int itemId, QMHeader header) {
		return true;
	}

	/** Shows or hides the loading indicator (any thread) and updates the menu. */
	public void setLoadingProgressBarVisible(final boolean visible) {
		// The field is set at once on the calling thread. The indicator and the menu update later
		// on the main thread.
		isProgressBarIndeterminateVisible = visible;
		runOnUiThread(() -> {
			setProgressBarIndeterminateVisibility(visible);
			// The menu is rebuilt so that items reading the loading flag are updated.
			invalidateOptionsMenu();
		});
	}

	public boolean shouldReportAnalytics() {
		return true;
	}

	/** Stops the default (screen view) analytics of this screen. */
	public void stopAnalytics() {
		mAnalyticsStopped = true;
	}

	public void reportAnalytics(String action) {
		reportAnalytics(action, null);
	}

	public void reportAnalytics(String action, String value) {
		logAnalytics(this, action, value);
	}

	static void logAnalytics(Object source, String action, String value) {
		// For example, action "view" with value "Home" logs "analytics view: Home", and a null
		// value logs "analytics view". The tag is the source's simple class name.
		QL.with(source).i("analytics " + action + (value == null ? "" : ": " + value));
	}

	/** Opens the detail screen configured under detailsKey with bundle as extras. */
	public void launchDetailsActivity(Bundle bundle, String detailsKey) {
		Intent intent = getDetailsIntent(this, bundle, detailsKey, qComponent);
		// getDetailsIntent returns null when no screen is configured for the key, and then nothing
		// starts.
		if (intent != null) startActivity(intent);
	}

	/**
	 * Intent of the detail screen detailsKey: the bundle, the detail's component id (else the
	 * caller's) and the app key; null when no such screen is configured.
	 */
	public static Intent getDetailsIntent(Context context, Bundle bundle, String detailsKey, QMComponent caller) {
		String className = QMComponent.getDetailActivityClassName(detailsKey);
		if (className == null) {
			// The error is logged and null returned when no class is configured for detailsKey.
			QL.with(context).e("No details screen configured for " + detailsKey);
			return null;
		}
		Intent intent = new Intent().setClassName(context, className);
		// The bundle extras go in first, so "component_id" and "snapEventAppId" replace any
		// same-named keys from the bundle.
		if (bundle != null) intent.putExtras(bundle);
		QMComponent component = QMComponent.getDetailComponent(detailsKey);
		if (component == null) component = caller;
		if (component != null) intent.putExtra("component_id", component.getId());
		intent.putExtra("snapEventAppId", QPSnapEvent.sharedSnapEvent().getAppKey());
		return intent;
	}
}
