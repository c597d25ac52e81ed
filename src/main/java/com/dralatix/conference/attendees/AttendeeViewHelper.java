package com.dralatix.conference.attendees;

import android.content.Context;
import android.view.View;

import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.quickstart.model.Attendee;

/** Wires attendee views that depend on other components. */
public interface AttendeeViewHelper {
	/** Shows the message button only where messaging can reach the attendee; a click opens its screen. */
	void setMessageButtonOnClickListener(Context context, QPMessagingComponent messagingComponent, View button, Attendee attendee);
}
