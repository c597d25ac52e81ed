/*
 * Gives other parts of the app the messaging screen: callers look the component up by name and ask
 * it for an intent to message one attendee.
 */
package com.dralatix.conference.messaging;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;

import dagger.ObjectGraph;

/**
 * Messaging component. Its one screen writes a message to an attendee; everything else it does
 * not open keeps QPComponent's null.
 */
public class QPMessagingComponent extends QPComponent {

	public QPMessagingComponent(Context context, QPSnapEvent event, ObjectGraph objectGraph) {
		super(context, event, objectGraph);
	}

	/** The screen that writes a message to the attendee with this attendeeId. */
	public Intent getMessageIntent(Context context, String attendeeId) {
		Intent intent = new Intent(context, MessageAttendeeActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		// MessageAttendeeActivity reads this extra as the recipient; the other two extras identify
		// the component and the app, as in the other components' intents.
		intent.putExtra("attendeeId", attendeeId);
		return intent;
	}

	/** Key of this component in QPSnapEvent.getQPComponentsByName(). */
	public static String getComponentName() {
		return "Messaging";
	}
}
