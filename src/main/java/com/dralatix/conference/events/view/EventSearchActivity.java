package com.dralatix.conference.events.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.event.myschedule.MyScheduleCursorRowAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.model.Event;

/**
 * A search box over the events. The event ParentRowCursorAdapter's runQueryOnBackgroundThread
 * (inherited by MyScheduleCursorRowAdapter, whose row id is the Events row) filters by title; a
 * tap opens the Events component's details with the row "ID".
 */
public class EventSearchActivity extends QMActionBarFragmentActivity {

	protected EditText mSearchText;
	protected ListView mListView;
	protected MyScheduleCursorRowAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_search);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mSearchText = (EditText) findViewById(R.id.eventSearchText);
		mListView = (ListView) findViewById(R.id.eventSearchList);
	}

	@Override
	protected void bindContents() {
		mAdapter = new MyScheduleCursorRowAdapter(this, Event.getEventsListFilterByTitleInTrack("", null), R.layout.events_row);
		mAdapter.setShowDate(true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QPComponent events = (QPComponent) qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
				Intent intent = events.getDetailIntent(EventSearchActivity.this, null);
				intent.putExtra("ID", id);
				startActivity(intent);
			}
		});
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
	}

	/** Runs the adapter's title filter for text and shows its rows (the old cursor is closed). */
	public void search(String text) {
		mAdapter.changeCursor(mAdapter.runQueryOnBackgroundThread(text));
	}
}
