/*
 * Attendee search screen built on QMSearchActivity: it supplies the row adapter and the attendees
 * component, which is used to open an attendee's details.
 */
package com.dralatix.conference.search;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMSearchActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.model.Attendee;

/**
 * A search box over the attendee list. The adapter's runQueryOnBackgroundThread (search type 5,
 * name or company) gives the rows for the typed text; a tap opens that attendee's details.
 */
public class AttendeeSearchActivity extends QMSearchActivity {

	@Override
	protected QMCursorAdapter createSearchAdapter() {
		// The adapter starts from the name/company filter with empty text. The component passed in
		// is the one that getDetailsComponent looks up.
		return new AttendeeRowCursorAdapter(this, (QPAttendeesComponent) getDetailsComponent(), Attendee.getAttendeesListFilterByNameCompany(""), R.layout.attendees_row, true);
	}

	@Override
	protected QPComponent getDetailsComponent() {
		// Looked up by component name in the event's map. The result is null when the event has no
		// attendees component.
		return qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
	}
}
