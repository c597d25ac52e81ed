/*
 * Adds a search menu item only when a subclass declares launchSearchView itself.
 * onCreateOptionsMenu records that result, and onOptionsItemSelected uses it to send the item to
 * launchSearchView.
 */
package com.dralatix.qmactivity;

import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.multievent.honda2014.R;

/**
 * Base of fragment-hosting screens. Screens that override launchSearchView get a search menu
 * item that calls it.
 */
public class QMActionBarFragmentActivity extends QMActivity {

	private boolean mSearchMenu;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Checked again every time the menu is built. For example, QuickMeetingNewActivity
		// declares no launchSearchView, so it gets no search item.
		mSearchMenu = hasOwnSearch();
		if (mSearchMenu) getMenuInflater().inflate(R.menu.list_standard_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mSearchMenu && item.getItemId() == R.id.search) {
			launchSearchView();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean hasOwnSearch() {
		// Walks from the runtime class up to this class but excludes it, so QMActivity's empty
		// launchSearchView never counts. If B extends A, A extends this class and A declares the
		// method, the result is true.
		for (Class<?> c = getClass(); c != QMActionBarFragmentActivity.class; c = c.getSuperclass()) {
			try {
				c.getDeclaredMethod("launchSearchView");
				return true;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return false;
	}
}
