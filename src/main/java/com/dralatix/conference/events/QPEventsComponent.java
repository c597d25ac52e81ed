/*
 * Builds the two intents through which the Events component is opened. Both carry the component id
 * and the app key of the snap event. The detail intent also carries a localized title, and callers
 * add the event's row "ID" themselves.
 */
package com.dralatix.conference.events;

import android.content.Context;
import android.content.Intent;

import com.dralatix.conference.events.view.EventSearchActivity;
import com.dralatix.conference.events.view.details.EventDetailsTabFragmentActivity;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.activerecord.QPObject;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.localization.L;

import dagger.ObjectGraph;

/**
 * Events component: opens the event detail screen (callers add the row "ID") and the events
 * search. The other getters keep QPComponent's null.
 */
public class QPEventsComponent extends QPComponent {

	public QPEventsComponent(Context context, QPSnapEvent event, ObjectGraph objectGraph) {
		super(context, event, objectGraph);
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject qpObject) {
		Intent intent = new Intent(context, EventDetailsTabFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		// The localized details label is used when present, else the app's own LABEL_DETAILS
		// string.
		intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, context.getString(R.string.LABEL_DETAILS)));
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		return intent;
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent intent = new Intent(context, EventSearchActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		return intent;
	}

	/** Key of this component in QPSnapEvent.getQPComponentsByName(). */
	public static String getComponentName() {
		// Callers use this name to find the component and get null where the event has none.
		return "Events";
	}
}
