/*
 * Abstract screen with a text box above a list; subclasses supply the adapter and the detail
 * component. onCreate inflates qm_search, then setupActivity finds the two views, bindContents
 * wires them and styleViews runs last. That order matters because bindContents uses the views
 * setupActivity found. Each edit of the text reruns the adapter's filter query and swaps the
 * list's cursor, and a tap starts the detail screen with the row id as the "ID" extra.
 */
package com.dralatix.qmactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.configuration.QPComponent;

/**
 * A search box over a list. The adapter's runQueryOnBackgroundThread gives the rows for the typed
 * text; a tap opens the details of getDetailsComponent with the row "ID".
 */
public abstract class QMSearchActivity extends QMActionBarFragmentActivity {

	protected EditText mSearchText;
	protected ListView mListView;
	protected QMCursorAdapter mAdapter;

	/** The adapter over every row, shown before anything is typed. */
	protected abstract QMCursorAdapter createSearchAdapter();

	/** The component whose detail screen a tap opens. */
	protected abstract QPComponent getDetailsComponent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qm_search);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mSearchText = (EditText) findViewById(R.id.searchText);
		mListView = (ListView) findViewById(R.id.searchList);
	}

	@Override
	protected void bindContents() {
		mAdapter = createSearchAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getDetailsComponent().getDetailIntent(QMSearchActivity.this, null);
				// id is the adapter's item id for the tapped row, put as a long extra.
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
				// Runs after every change, so each keystroke queries again; an emptied box passes
				// "".
				search(s.toString());
			}
		});
	}

	/** Runs the adapter's filter query for text and shows its rows (the old cursor is closed). */
	public void search(String text) {
		// The query runs synchronously on the caller's thread despite the method's name; from the
		// text watcher that is the main thread.
		mAdapter.changeCursor(mAdapter.runQueryOnBackgroundThread(text));
	}
}
