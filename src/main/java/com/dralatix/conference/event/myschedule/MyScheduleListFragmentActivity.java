/*
 * Detail activity that only hosts the schedule list fragment; the fragment does the loading.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;

/**
 * The "My Schedule List" detail screen: hosts a MyScheduleListFragment, which reads the optional
 * "attendeeId" extra of this activity's intent.
 */
public class MyScheduleListFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		// After a re-creation the fragment manager has already restored the fragment, so adding
		// one only when the container is empty keeps a single instance.
		if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, new MyScheduleListFragment()).commit();
		}
	}
}
