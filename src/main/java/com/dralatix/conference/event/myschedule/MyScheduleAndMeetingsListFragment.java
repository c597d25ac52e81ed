/*
 * Lists the user's schedule through the loader framework of QMListLoaderFragment and keeps it
 * current by observing the shared observable. A CursorLoaderHelperImpl loads getLoaderContents,
 * createListAdapter wraps the cursor, and onLoaderFinish installs the adapter with the empty text
 * and the click listener. Subclasses change the query, the adapter, the empty text and the click
 * handling through these overridable methods.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.qmactivity.QMObservable;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;

/**
 * The user's schedule: events and meetings (MySchedule.getMySchedules). Reloads when the updater
 * sends notification 4 (its sync ended). Tapping an event opens the Events component's details.
 */
public class MyScheduleAndMeetingsListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> implements QMObservable.QMObserver {

	public static MyScheduleAndMeetingsListFragment newInstance(Bundle bundle) {
		MyScheduleAndMeetingsListFragment fragment = new MyScheduleAndMeetingsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and removed in onDestroy, so the fragment hears notifications for
		// its whole life, even while its view is gone.
		mObservable.addObserver(this);
	}

	@Override
	public void onDestroy() {
		mObservable.deleteObserver(this);
		super.onDestroy();
	}

	/** Reloads once the list exists (a page may not have its view yet). */
	@Override
	public void onNotify(int what, Object data) {
		if (what == 4 && mListView != null) refresh();
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		return MySchedule.getMySchedules();
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MyScheduleCursorRowAdapter(mContext, data, getRowLayout());
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		setListAdapter(mLoaderHelper.getAdapter(), getString(getEmptyText()));
		mListView.setOnItemClickListener(onListClick);
	}

	protected int getEmptyText() {
		return R.string.screens_schedule_empty;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.events_row;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only event rows open details, when the Events component is configured.
				MySchedule row = new MySchedule(mLoaderHelper.getAdapter().getCursor(), position);
				QPComponent events = qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
				// Example: a meeting row has a different object type and is ignored; so is every
				// row when getQPComponentsByName has no Events entry.
				if (events == null || !Database.TABLES_INFO.TABLES.Events.getObjectName().equals(row.getString(MySchedule.ObjectType))) return;
				Event event = new Event(row.getString(MySchedule.ObjectId));
				// QPEventsComponent.getDetailIntent does not read its record argument, so null is
				// passed and the row id is added as the "ID" extra.
				Intent intent = events.getDetailIntent(mContext, null);
				intent.putExtra("ID", event.getId());
				// The row id is already copied into the intent when the record is invalidated.
				event.invalidate();
				startActivity(intent);
			}
		};
	}
}
