/*
 * Adapter for schedule rows that reuses the event row binding and changes only how a row's id is
 * found.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.event.adapter.ParentRowCursorAdapter;

/**
 * Schedule rows (R.layout.events_row) bound like the event rows; the title filter is inherited.
 */
public class MyScheduleCursorRowAdapter extends ParentRowCursorAdapter {

	public MyScheduleCursorRowAdapter(Context context, Cursor c, int rowLayout) {
		super(context, c, rowLayout, true, true);
	}

	/**
	 * The row id is the first "_id" column: in the schedule queries the Events table comes first,
	 * so taps hand the event's own row id to the detail screen (a cursor keeps the last of
	 * duplicate names).
	 */
	@Override
	public long getItemId(int position) {
		Cursor c = getCursor();
		// No cursor, or a position the cursor cannot reach, gives id 0.
		if (c == null || !c.moveToPosition(position)) return 0;
		String[] names = c.getColumnNames();
		// Example: for columns _id, title, _id the loop stops at index 0 and returns the value
		// found there.
		for (int i = 0; i < names.length; i++) {
			if ("_id".equals(names[i])) return c.getLong(i);
		}
		return 0;
	}
}
