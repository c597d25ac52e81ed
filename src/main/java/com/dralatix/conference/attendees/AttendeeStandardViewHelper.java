/*
 * Decides, for each bound attendee row, whether its message button is shown and what a click on it
 * does.
 */
package com.dralatix.conference.attendees;

import android.content.Context;
import android.view.View;

import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.quickstart.model.Attendee;

/** Default view helper: the message button is gone unless messaging is configured and the attendee allows messages. */
public class AttendeeStandardViewHelper implements AttendeeViewHelper {

	@Override
	public void setMessageButtonOnClickListener(final Context context, final QPMessagingComponent messagingComponent, View button, Attendee attendee) {
		if (button == null) return;
		if (messagingComponent == null || !attendee.getBoolean("allowMessage")) {
			button.setVisibility(View.GONE);
			// Clearing the listener matters for recycled rows, which may still hold one from an
			// attendee who allowed messages.
			button.setOnClickListener(null);
			return;
		}
		// The id is read now, while the row is bound.
		final String attendeeId = attendee.getObjectId();
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The messaging component builds the intent with this id, which
				// MessageAttendeeActivity reads as its recipient.
				context.startActivity(messagingComponent.getMessageIntent(context, attendeeId));
			}
		});
	}
}
