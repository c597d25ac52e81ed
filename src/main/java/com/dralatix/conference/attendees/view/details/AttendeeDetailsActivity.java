/*
 * Shows attendee details: onCreate sets the attendee_details layout, then runs setupActivity,
 * bindContents and styleViews in that order.
 */
package com.dralatix.conference.attendees.view.details;

import android.os.Bundle;

import com.dralatix.multievent.honda2014.R;

@Deprecated
public class AttendeeDetailsActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attendee_details);
		setupActivity();
		bindContents();
		styleViews();
	}
}
