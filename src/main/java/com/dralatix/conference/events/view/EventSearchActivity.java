/*
 * Search screen for events: QMSearchActivity drives the search box and the list, and this class
 * supplies the adapter and the component that opens the results.
 */
package com.dralatix.conference.events.view;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.myschedule.MyScheduleCursorRowAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMSearchActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.model.Event;

/**
 * A search box over the events. The event ParentRowCursorAdapter's runQueryOnBackgroundThread
 * (inherited by MyScheduleCursorRowAdapter, whose row id is the Events row) filters by title; a
 * tap opens the Events component's details.
 */
public class EventSearchActivity extends QMSearchActivity {

	@Override
	protected QMCursorAdapter createSearchAdapter() {
		// The starting cursor comes from the title filter with an empty title and no track, and
		// dates are shown because results span several days.
		MyScheduleCursorRowAdapter adapter = new MyScheduleCursorRowAdapter(this, Event.getEventsListFilterByTitleInTrack("", null), R.layout.events_row);
		adapter.setShowDate(true);
		return adapter;
	}

	@Override
	protected QPComponent getDetailsComponent() {
		// Null when the event has no Events component.
		return qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
	}
}
