/*
 * Binds attendee rows from a cursor into list rows showing the attendee's full name and a right
 * arrow image, with the name marked as a guest when the row has a guestOfAttendeeId. bindContents
 * stores the row's title view in a field, and styleContents then styles the view most recently
 * stored there.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

public class MySchedulePrimaryGuestRowCursorAdapter extends QMCursorAdapter {

	protected TextView mTitleTextView;
	protected ImageView mArrowImageView;

	public MySchedulePrimaryGuestRowCursorAdapter(Context ctx, Cursor c, 
			int rowLayoutID) {
		super(ctx, c, rowLayoutID,true);
	}


	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Attendee guest = new Attendee(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.rowTextCenter);
		mArrowImageView = (ImageView) view.findViewById(R.id.rowImageRight);
		String title = guest.getFullName();
		if(mArrowImageView != null){
			mArrowImageView.setBackgroundResource(R.drawable.image_arrow);
			TextUtility.setTextVisibility(mArrowImageView, View.VISIBLE);
		}
		// A non-empty guestOfAttendeeId marks this attendee as someone's guest, so a title "X"
		// becomes "X (Guest)".
		if(!TextUtils.isEmpty(guest.getString("guestOfAttendeeId"))){
			title += " (Guest)";
		}
		TextUtility.setText(mTitleTextView, title);
		// The attendee's object id is stored as the row's tag, so code holding the row view can
		// recover which attendee it shows.
		view.setTag(guest.getObjectId());
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
	}

	@Override
	protected String getHeaderViewText(int position) {
		return "";
	}

	/**
	 * All rows share header id 0 and empty header text, so no row is split off under a different
	 * header.
	 */
	@Override
	public long getHeaderId(int position) {
		return 0;
	}

}
