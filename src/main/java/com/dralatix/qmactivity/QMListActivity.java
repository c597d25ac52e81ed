/*
 * Base list screen. setupActivity finds the ListView. setRowContentView records the row layout and
 * binds the list, and refresh binds again with that same layout. Cursors given to manageCursor are
 * closed in onDestroy. The static setEmptyView builds the empty text and image and is shared with
 * QMListLoaderFragment.
 */
package com.dralatix.qmactivity;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.configuration.QPSnapEvent;

import java.util.ArrayList;

/**
 * Activity showing a list: its content view holds a ListView @android:id/list and an empty-view
 * TextView @android:id/empty. setRowContentView (and refresh) run bindListViewContents. A refresh
 * menu item shows as getMenuItemIsVisible says.
 */
public class QMListActivity extends QMActivity {

	protected ListView mListView;
	/**
	 * Stays 0 until setRowContentView is called; refresh does nothing while it is 0.
	 */
	private int mRowLayout;
	private final ArrayList<Cursor> mCursors = new ArrayList<Cursor>();

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// The content view must be set before this runs, or mListView is null.
		mListView = (ListView) findViewById(android.R.id.list);
	}

	protected void setRowContentView(int layoutId) {
		mRowLayout = layoutId;
		bindListViewContents(layoutId);
	}

	/** Binds the list with rows of layout. */
	protected void bindListViewContents(int layout) {
	}

	@Override
	public void refresh() {
		runOnUiThread(() -> {
			// Runs on the main thread and is skipped while the activity is finishing.
			if (mRowLayout != 0 && !isFinishing()) bindListViewContents(mRowLayout);
		});
	}

	public AdapterView.OnItemClickListener getItemClickListener() {
		return null;
	}

	public QPSnapEvent getQPSnapEvent() {
		return qpSnapEvent;
	}

	/** The cursor is closed when the activity is destroyed. */
	protected void manageCursor(Cursor cursor, String tag) {
		// Duplicates are not checked; every cursor in the list is closed in onDestroy.
		mCursors.add(cursor);
	}

	/** Sets the adapter; an empty list shows the image, the title and the subtext. */
	protected void setListAdapter(ListAdapter adapter, int emptyDrawableRes, String emptyTitle, String emptySubtext) {
		mListView.setAdapter(adapter);
		// The empty view is searched for in the whole window, not just inside the list.
		setEmptyView(mListView, getWindow().getDecorView(), emptyDrawableRes, emptyTitle, emptySubtext);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_refresh, menu);
		// The header argument is null here. The base getMenuItemIsVisible returns true, so the
		// refresh item shows unless a subclass hides it.
		menu.findItem(R.id.refresh).setVisible(getMenuItemIsVisible(R.id.refresh, null));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Cursors are closed before super.onDestroy runs.
		for (Cursor cursor : mCursors) cursor.close();
		super.onDestroy();
	}

	static void setEmptyView(ListView list, View root, int drawableRes, String title, String subtext) {
		TextView empty = (TextView) root.findViewById(android.R.id.empty);
		// Without an @android:id/empty view, an empty list simply shows nothing.
		if (empty == null) return;
		// For example, "No items" with subtext "Tap refresh" gives "No items\nTap refresh". A null
		// title with an empty subtext gives "".
		empty.setText((title == null ? "" : title) + (TextUtils.isEmpty(subtext) ? "" : "\n" + subtext));
		// The image is drawn above the text; 0 means no image.
		empty.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		list.setEmptyView(empty);
	}
}
