/*
 * Reads one event by its row id and fills four text views with it. setupActivity finds the views
 * after the base setup, and onCreate calls it after setContentView and before bindContents,
 * because the lookups need the layout and binding needs the views.
 */
package com.dralatix.conference.events.view.details;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.DateTimeExtensions;

/**
 * Shows the event whose Events row _id is the "ID" extra: title, date and time, location with
 * venue, and description.
 */
public class EventDetailsTabFragmentActivity extends QMActionBarFragmentActivity {

	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	protected TextView mDescriptionTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTitleTextView = (TextView) findViewById(R.id.eventDetailsTitle);
		mTimeTextView = (TextView) findViewById(R.id.eventDetailsTime);
		mLocationTextView = (TextView) findViewById(R.id.eventDetailsLocation);
		mDescriptionTextView = (TextView) findViewById(R.id.eventDetailsDescription);
	}

	@Override
	protected void bindContents() {
		Event event = new Event(getIntent().getLongExtra("ID", -1));
		// An unknown id leaves the views empty.
		if (event.exists()) {
			mTitleTextView.setText(event.getString(Event.Title));
			// The date pattern gives the full weekday, the full month and the day number, as in
			// "Monday June 2", followed by the start time, a dash and the end time.
			mTimeTextView.setText(DateTimeExtensions.formatDateString(event.getString(Event.EventDate), "EEEE MMMM d") + " "
					+ DateTimeExtensions.formatTime(event.getString(Event.StartTime)) + " - "
					+ DateTimeExtensions.formatTime(event.getString(Event.EndTime)));
			mLocationTextView.setText(Event.getEventLocationWithVenue(event));
			mDescriptionTextView.setText(event.getString(Event.Description));
		}
		// The record is invalidated whether or not it was found.
		event.invalidate();
	}
}
