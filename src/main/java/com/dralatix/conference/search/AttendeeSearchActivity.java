package com.dralatix.conference.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.model.Attendee;

/**
 * A search box over the attendee list. The adapter's runQueryOnBackgroundThread (search type 5,
 * name or company) gives the rows for the typed text; a tap opens that attendee's details.
 */
public class AttendeeSearchActivity extends QMActionBarFragmentActivity {

	protected EditText mSearchText;
	protected ListView mListView;
	protected AttendeeRowCursorAdapter mAdapter;
	protected QPAttendeesComponent mAttendeesComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendee_search);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mSearchText = (EditText) findViewById(R.id.attendeeSearchText);
		mListView = (ListView) findViewById(R.id.attendeeSearchList);
		mAttendeesComponent = (QPAttendeesComponent) qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
	}

	@Override
	protected void bindContents() {
		mAdapter = new AttendeeRowCursorAdapter(this, mAttendeesComponent, Attendee.getAttendeesListFilterByNameCompany(""), R.layout.attendees_row, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = mAttendeesComponent.getDetailIntent(AttendeeSearchActivity.this, null);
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

	/** Runs the adapter's filter query for text and shows its rows (the old cursor is closed). */
	public void search(String text) {
		mAdapter.changeCursor(mAdapter.runQueryOnBackgroundThread(text));
	}
}
