/*
 * Binds cursor rows into a two-part view: a header TextView stacked above the row layout, with
 * subclasses filling and styling the row. The static newRowView and showHeader are shared with
 * QMArrayAdapter, so both adapters build and toggle headers the same way. getView works out the
 * header before CursorAdapter binds the row, then sets it.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.multievent.honda2014.R;

/**
 * Cursor adapter of one row layout. Each row sits under a header line, shown (with
 * getHeaderViewText) where getHeaderId changes from the previous position. Subclasses fill a row
 * in bindContents, then style it in styleContents.
 */
public class QMCursorAdapter extends CursorAdapter {

	protected int mRowLayoutID;
	protected boolean mAllowItemClick;
	private int mSearchType;
	private int mFilterCount = -1;

	public QMCursorAdapter(Context context, Cursor cursor, int rowLayoutID, boolean allowItemClick) {
		this(context, cursor, rowLayoutID, true, allowItemClick);
	}

	public QMCursorAdapter(Context context, Cursor cursor, int rowLayoutID, boolean autoRequery, boolean allowItemClick) {
		super(context, cursor, autoRequery);
		mRowLayoutID = rowLayoutID;
		mAllowItemClick = allowItemClick;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header lookups may move the cursor; super.getView moves it back to position.
		String header = getHeaderViewText(position);
		// Example: ids 5, 5, 7 at positions 0 to 2 give headers at 0 and 2 only; position 0 always
		// counts as changed, so getHeaderId(-1) is never asked.
		boolean changed = position == 0 || getHeaderId(position) != getHeaderId(position - 1);
		View view = super.getView(position, convertView, parent);
		showHeader(view, header, changed);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The cursor is not read here; CursorAdapter then calls bindView to fill the new wrapper.
		return newRowView(context, R.layout.qm_header_row, mRowLayoutID);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindContents(view, context, cursor);
		// Styling runs after binding, so it sees the filled views.
		styleContents();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Both answers follow the same flag, so the list treats every row as clickable or none.
		return mAllowItemClick;
	}

	@Override
	public boolean isEnabled(int position) {
		return mAllowItemClick;
	}

	protected void bindContents(View view, Context context, Cursor cursor) {
	}

	protected void styleContents() {
	}

	/** Rows with equal ids share one header. */
	public long getHeaderId(int position) {
		return 0;
	}

	/** Text of the header above position; empty shows none. */
	protected String getHeaderViewText(int position) {
		return "";
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	public int getSearchType() {
		return mSearchType;
	}

	/** Called by runQueryOnBackgroundThread with the filtered row count. */
	public void sendMessageHandle(int count) {
		mFilterCount = count;
	}

	/** Row count of the last filter query, -1 before any. */
	public int getFilterCount() {
		return mFilterCount;
	}

	/** A vertical wrapper: the header view (child 0, a TextView) above the row view. */
	static View newRowView(Context context, int headerLayout, int rowLayout) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		// Inflating against the wrapper without attaching gives each child LinearLayout layout
		// params, and the order of these two addView calls is what makes child 0 the header.
		wrapper.addView(inflater.inflate(headerLayout, wrapper, false));
		wrapper.addView(inflater.inflate(rowLayout, wrapper, false));
		return wrapper;
	}

	static void showHeader(View rowView, String text, boolean changed) {
		TextView header = (TextView) ((ViewGroup) rowView).getChildAt(0);
		// Empty text hides the header even where the id changed, and an unchanged id hides it
		// whatever the text.
		boolean show = changed && !TextUtils.isEmpty(text);
		header.setVisibility(show ? View.VISIBLE : View.GONE);
		// Clearing the text on hidden headers keeps a recycled wrapper from carrying an old label.
		header.setText(show ? text : "");
	}
}
