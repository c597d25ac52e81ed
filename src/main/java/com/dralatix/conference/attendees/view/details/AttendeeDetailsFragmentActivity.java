/*
 * Builds the attendee detail screen: the layout comes first because bindContents adds the fragment
 * into a container it holds, then setup, contents and styling.
 */
package com.dralatix.conference.attendees.view.details;

import android.os.Bundle;

import com.dralatix.multievent.honda2014.R;

/**
 * Attendee detail screen opened by QPAttendeesComponent.getDetailIntent with the row "ID".
 */
public class AttendeeDetailsFragmentActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendee_details);
		setupActivity();
		bindContents();
		styleViews();
	}
}
