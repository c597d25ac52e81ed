/*
 * Shared base for the attendee detail screens. onCreate makes sure the intent carries the
 * Attendees component id before the base activity sets itself up. bindContents turns the long row
 * "ID" into the attendee's object id and hands that to a new AttendeeDetailsFragment.
 */
package com.dralatix.conference.attendees.view.details;

import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.model.Attendee;

/**
 * Base of the attendee detail screens. Subclasses set R.layout.attendee_details, then call
 * setupActivity, bindContents and styleViews; bindContents shows the attendee whose row _id is
 * the "ID" extra in an AttendeeDetailsFragment.
 */
public class ParentDetailsActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Opened with only the "ID" (deprecated screen, header-row taps): the fragment still needs the attendees component.
		if (!getIntent().hasExtra("component_id")) getIntent().putExtra("component_id", QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName()).getComponentId());
		// The extra is put before super.onCreate, so the intent already holds it when the base
		// activity's setup runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void bindContents() {
		// Added once; after a re-creation the fragment manager restores it.
		if (getSupportFragmentManager().findFragmentById(R.id.attendeeDetailsContainer) != null) return;
		Attendee attendee = new Attendee(getIntent().getLongExtra("ID", -1));
		String attendeeId = attendee.getObjectId();
		// Only the object id is kept, and the record is invalidated before the fragment is
		// created.
		attendee.invalidate();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.attendeeDetailsContainer, AttendeeDetailsFragment.newInstance(attendeeId)).commit();
	}
}
