/*
 * Shows a flat list of track rows, each a single bold line. The line holds the attendee's
 * "category" when the row has an attendee and the row's own title otherwise. The row arrow and
 * subtitle of the list-subtitle layout are always hidden. Every row reports header 0 with an empty
 * label, so the list forms one unlabeled group.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class AttendeeTracksRowArrayAdapter extends QMArrayAdapter {
	
	private TextView mTrackTextView;
	private ImageView mRowArrowIV;
	
	public AttendeeTracksRowArrayAdapter(Context context, int resource,
			ArrayList raList) {
		super(context, resource, raList);
	}

	@Override
	protected void bindViews(View view, int position) {
		AttendeeTrackRow qTrackRow = ((AttendeeTrackRow)qList.get(position));
		
		mTrackTextView = (TextView)view.findViewById(R.id.listSubtitleRowTitle);
		mRowArrowIV = (ImageView)view.findViewById(R.id.rowArrow);
		
		// Two points larger than the default text size, in the primary colour and bold.
		TextUtility.setTextStyle(mTrackTextView, (QMDefaultStyleSheet.getDefaultTextSize() + 2f), QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		Attendee qAttendee = qTrackRow.getAttendee();
		if(qAttendee != null) {
			TextUtility.setText(mTrackTextView, qAttendee.getString("category"));
		} else {
			TextUtility.setText(mTrackTextView, qTrackRow.getTitle());
		}
		
		TextUtility.setViewVisibility(mRowArrowIV, View.GONE);
		
		TextView subtitleTextView = (TextView)view.findViewById(R.id.listSubtitleRowSubtitle);
		TextUtility.setViewVisibility(subtitleTextView, View.GONE);
	}

	@Override
	public long getHeaderId(int position) {		
		return 0;
	}

	@Override
	protected String getHeaderViewText(int position) {
		return "";
	}

}
