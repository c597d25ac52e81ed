/*
 * Start screen that lists every component able to open a screen. Each title is paired with the
 * intent for that component. A tap starts the intent at the same position. When the event uses
 * global login and no user is logged in, the login component's screen is started on first
 * creation.
 */
package com.dralatix.multievent.honda2014;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;

import java.util.ArrayList;

/**
 * Launcher: lists the configured components that open a screen, by title. With global login and
 * no logged-in user, the login screen comes first.
 */
public class HomeActivity extends ListActivity {

	/**
	 * Kept parallel to the adapter's titles: intents.get(i) is the entry at list position i.
	 */
	private final ArrayList<Intent> intents = new ArrayList<Intent>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		for (QMComponent component : QMComponent.getComponents()) {
			Intent intent = getIntentFor(component);
			// Components without an intent add neither a title nor an intent, so the two lists
			// stay aligned.
			if (intent != null) {
				titles.add(component.getTitle());
				intents.add(intent);
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		// The login component is found by its configured name; when it is missing, no login screen
		// is started.
		QMComponent login = QMComponent.getComponentByName("Maritz Login");
		// savedInstanceState is null only on first creation, so the login screen does not open
		// again when the activity is recreated.
		if (savedInstanceState == null && QMSnapEvent.isGlobalLogin() && login != null
				&& !QPUserManagerClassic.sharedUserManager().getUserLoggedIn()) {
			startActivity(componentIntent(login, LoginActivity.class.getName()));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(intents.get(position));
	}

	/** The component's QP main view, else its configured activity, else null. */
	private Intent getIntentFor(QMComponent component) {
		// An intent from the component's QP main view takes precedence. The configured activity
		// class name is used only when no main view intent exists.
		QPComponent qp = QPSnapEvent.sharedSnapEvent().getQPComponentsById().get(component.getId());
		Intent intent = qp == null ? null : qp.getMainViewIntent(this);
		if (intent == null && component.getActivityClassName() != null) {
			intent = componentIntent(component, component.getActivityClassName());
		}
		return intent;
	}

	private Intent componentIntent(QMComponent component, String activityClassName) {
		// The class is given by name, so an unknown name fails only when the intent is started.
		Intent intent = new Intent().setClassName(this, activityClassName);
		intent.putExtra("component_id", component.getId());
		intent.putExtra("snapEventAppId", QPSnapEvent.sharedSnapEvent().getAppKey());
		return intent;
	}
}
