/*
 * Hosts a MySchedulesCategoryFragment inside the generic fragment layout. onCreate sets the layout
 * before setupActivity and bindContents, because bindContents adds the fragment into
 * R.id.genericListFragment, which exists only after setContentView. Search is handed over to the
 * Events component.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPComponent;

public class MySchedulesCategoryFragmentActivity extends QMActionBarFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_fragment);
		setupActivity();
		bindContents();
		styleViews();
	}
	
	@Override
	protected void styleViews() {}

	@Override
	protected void bindContents() {
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		MySchedulesCategoryFragment categoryFragment = new MySchedulesCategoryFragment();
		fTransaction.add(R.id.genericListFragment, categoryFragment);
		fTransaction.commit();
	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	protected void launchSearchView() {
		// The search screen comes from the Events component, and the added extra makes analytics
		// record it as "Search".
		QPComponent qpEventsComponent = qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
		
		Intent intent = qpEventsComponent.getSearchIntent(this);
		Bundle b = new Bundle();
		b.putString("component_name_analytics_override", "Search");
		intent.putExtras(b);
        startActivity(intent);
	}
}
