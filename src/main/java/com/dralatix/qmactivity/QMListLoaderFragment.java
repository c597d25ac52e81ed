/*
 * Base list fragment that gets its rows from an AsyncTaskLoader with id 0. Subclasses supply the
 * helper, the data, the adapter, the row layout and the click listener. onCreateView hooks these
 * up in order. The default bindListViewContents starts the loader. Each finished load builds a new
 * adapter, hands it to the helper and calls onLoaderFinish. refresh() restarts the loader on the
 * main thread.
 */
package com.dralatix.qmactivity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multievent.honda2014.R;

/**
 * List fragment. onCreateView creates mListView and calls bindListViewContents(getRowLayout()).
 * Subclasses that override it bind the list directly; the default starts the loader:
 * getLoaderContents runs in the background, then createListAdapter goes into mLoaderHelper and
 * onLoaderFinish binds it. refresh() restarts the loader.
 */
public abstract class QMListLoaderFragment<A extends ListAdapter, D> extends QMFragment implements LoaderManager.LoaderCallbacks<D> {

	protected ListView mListView;
	protected Cursor mCursor;
	protected A mAdapter;
	/**
	 * Obtained once in onCreate and used by every onLoadFinished.
	 */
	protected LoaderAdapterHelper<A, D> mLoaderHelper;
	/** The row click listener (getOnItemClickListener), set before the list is bound. */
	protected AdapterView.OnItemClickListener onListClick;

	protected abstract LoaderAdapterHelper<A, D> getLoaderHelper();

	/** The list's data; runs on a background thread. */
	public abstract D getLoaderContents();

	protected abstract A createListAdapter(D data);

	/** Binds mLoaderHelper's adapter after a load. */
	protected abstract void onLoaderFinish(D data);

	protected abstract int getRowLayout();

	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoaderHelper = getLoaderHelper();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.qm_list_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates qm_list_fragment into mView and sets the progress view, so the
		// list lookup that follows can use mView.
		super.onCreateView(inflater, container, savedInstanceState);
		setupBaseListFragment();
		styleViews();
		// Read before the list is bound, so subclass binding code can already use onListClick.
		onListClick = getOnItemClickListener();
		bindListViewContents(getRowLayout());
		return mView;
	}

	/** Finds mListView in mView. */
	protected void setupBaseListFragment() {
		mListView = (ListView) mView.findViewById(android.R.id.list);
	}

	/** Default: load the list through the loader. */
	protected void bindListViewContents(int rowLayout) {
		// initLoader reuses a loader with id 0 that already exists and delivers its last data,
		// rather than starting a new load.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void refresh() {
		runOnUiThread(() -> {
			// The isAdded check skips the restart once the fragment has been removed.
			// restartLoader drops the old load and loads again.
			if (isAdded()) getLoaderManager().restartLoader(0, null, this);
		});
	}

	protected void setListAdapter(A adapter, String emptyText) {
		// Passes drawable 0 and no subtext, so only the text appears when the list is empty.
		setListAdapter(adapter, 0, emptyText, null);
	}

	/** Sets the adapter; an empty list shows the image, the title and the subtext. */
	protected void setListAdapter(A adapter, int emptyDrawableRes, String emptyTitle, String emptySubtext) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
		QMListActivity.setEmptyView(mListView, mView, emptyDrawableRes, emptyTitle, emptySubtext);
	}

	@Override
	public Loader<D> onCreateLoader(int id, Bundle args) {
		return new AsyncTaskLoader<D>(getActivity()) {
			@Override
			protected void onStartLoading() {
				// Loads on every start; no earlier result is cached or delivered first.
				forceLoad();
			}

			@Override
			public D loadInBackground() {
				// Runs on a background thread, so getLoaderContents must not touch views.
				return getLoaderContents();
			}
		};
	}

	@Override
	public void onLoadFinished(Loader<D> loader, D data) {
		// Cursor data is kept in mCursor. Other data leaves mCursor as it was.
		if (data instanceof Cursor) mCursor = (Cursor) data;
		// A new adapter is built from each load and replaces the one the helper held;
		// onLoaderFinish binds it next.
		mLoaderHelper.setAdapter(createListAdapter(data));
		onLoaderFinish(data);
	}

	@Override
	public void onLoaderReset(Loader<D> loader) {
	}
}
