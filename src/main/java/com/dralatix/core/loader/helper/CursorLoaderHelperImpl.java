/*
 * The cursor-typed form of the holder. It keeps one QMCursorAdapter, which is null until
 * setAdapter is first called, and the cursor is never read here.
 */
package com.dralatix.core.loader.helper;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

/**
 * Adapter holder for cursor-loaded lists.
 */
public class CursorLoaderHelperImpl implements LoaderAdapterHelper<QMCursorAdapter, Cursor> {

	private QMCursorAdapter mAdapter;

	@Override
	public QMCursorAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(QMCursorAdapter adapter) {
		mAdapter = adapter;
	}
}
