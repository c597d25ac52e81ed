/*
 * Renders a list through ArrayAdapter and wraps each row in the same header-above-row view that
 * QMCursorAdapter builds, so both adapters show headers alike. getView reuses or builds the
 * wrapper, lets a subclass fill it in bindViews, then shows the header only where getHeaderId
 * differs from the previous position.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dralatix.multievent.honda2014.R;

import java.util.ArrayList;

/**
 * Array adapter of one row layout, filled by bindViews; headers as in QMCursorAdapter.
 */
public class QMArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * The list passed to the constructor, which subclasses read by position.
	 */
	protected ArrayList<T> qList;
	protected int mResource;
	protected int mHeaderResource = R.layout.qm_header_row;

	public QMArrayAdapter(Context context, int resource, ArrayList<T> raList) {
		super(context, resource, raList);
		qList = raList;
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the wrapper shape, so only new views are inflated.
		View view = convertView != null ? convertView : QMCursorAdapter.newRowView(getContext(), mHeaderResource, mResource);
		bindViews(view, position);
		QMCursorAdapter.showHeader(view, getHeaderViewText(position), position == 0 || getHeaderId(position) != getHeaderId(position - 1));
		return view;
	}

	protected void bindViews(View view, int position) {
	}

	public long getHeaderId(int position) {
		return 0;
	}

	protected String getHeaderViewText(int position) {
		return "";
	}
}
