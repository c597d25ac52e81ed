/*
 * Binds event rows from a cursor into list rows. Each row shows a title prefixed by its topic
 * code, a time range optionally preceded by the date, a location with venue, and an indicator when
 * the event is in the user's schedule. The track id and date flags are read at bind or filter
 * time, so setters only affect rows drawn or queries run after them. When filtering, a supplied
 * filter query provider is used as is. Otherwise events are searched by title within the stored
 * track, and the match count is sent through the base class message handle.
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
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {
	/**
	 * Track that title filtering is limited to. Set with setTrackId before filtering.
	 */
	private String mTrackId;
	protected ImageView mMyScheduleIndImageView;
	protected TextView mTitleTextView;
	protected TextView mLocationTextView;
	protected TextView mTimeTextView;
	private boolean mShowDate = false;
	private boolean mShowShortDay = false;
	
	public ParentRowCursorAdapter(Context ctx, Cursor c,
			int parentRow, boolean autoRequery, boolean allowListItemClick) {
		super(ctx, c, parentRow, autoRequery,allowListItemClick);
	}

	public void setTrackId(String trackId){
		this.mTrackId = trackId;
	}
	
	public void setShowDate(boolean showDate){
	    this.mShowDate = showDate;
	}
	
	public void setShowShortDay(boolean showShortDay){
	    this.mShowShortDay = showShortDay;
	}
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Event event = new Event(cursor);
		mTitleTextView = (TextView)view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView)view.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView)view.findViewById(R.id.eventRowLocation);
		mMyScheduleIndImageView = (ImageView)view.findViewById(R.id.eventMyScheduleInd);

		String title = event.getString("title");
		String topicCode = event.getString("topicCode");
		// With a topic code the title reads "CODE - Title", and without one the plain title is
		// shown.
		if(!TextUtils.isEmpty(topicCode)){
		    StringBuilder titleBuilder = new StringBuilder();
		    titleBuilder.append(topicCode);
		    titleBuilder.append(" - ");
		    titleBuilder.append(title);
		    title = titleBuilder.toString();
		}
		
		TextUtility.setText(mTitleTextView, title);
		String startTime = DateTimeExtensions.formatTime(event.getString("startTime"));
		
		String endTime = DateTimeExtensions.formatTime(event.getString("endTime"));
		// mShowShortDay only matters when mShowDate is set. The default form uses full weekday and
		// month names with no year, while the short form uses abbreviations and adds the year.
		if(mShowDate){
			String startDate = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEE MMMM d");
			if(mShowShortDay){
			    startDate = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEE, MMM d, yyyy");
			}
			TextUtility.setText(mTimeTextView,startDate+" "+startTime+" - "+endTime);
		}else{
			TextUtility.setText(mTimeTextView,startTime+" - "+endTime);
		}
		
		String eventLocation = Event.getEventLocationWithVenue(event);
		
		TextUtility.setText(mLocationTextView, eventLocation);
		
		// A non-empty myScheduleId means the event is in the user's schedule. INVISIBLE rather
		// than GONE keeps the indicator's space in the row layout.
		String myScheduleId = event.getString("myScheduleId");
		
		if (TextUtils.isEmpty(myScheduleId)) {
			mMyScheduleIndImageView.setVisibility(View.INVISIBLE);
		} else {
			mMyScheduleIndImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void styleContents() {
		// The title is drawn two size units larger than the default in the primary color, while
		// time and location use the secondary color.
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize()+2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mTimeTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mLocationTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor c = null;
		if (getFilterQueryProvider() != null) {
			c = getFilterQueryProvider().runQuery(constraint);
		}else{
			// Both branches run the same title search, so every search type filters by title
			// within mTrackId.
			switch (getSearchType()) {
		    case 0:
		        c = Event.getEventsListFilterByTitleInTrack(constraint.toString(),mTrackId);
		      break;
		    default:
		    	 c = Event.getEventsListFilterByTitleInTrack(constraint.toString(),mTrackId);
		      break;
		    }
			
			// The match count is only reported on this path, not when a filter query provider
			// supplied the cursor.
			sendMessageHandle(c.getCount());
		}
		return c;
	}
}
