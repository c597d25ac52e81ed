/*
 * Lists the user's attendee and guest records whose schedules can be opened, and opens the chosen
 * attendee's schedule by passing an "attendeeId" to launchDetailsActivity. When exactly one record
 * exists, bindListViewContents opens that schedule at once without waiting for a tap. The loader
 * and both adapter paths all use Attendee.getAttendeesGuestList with the same guest row adapter.
 */
package com.dralatix.conference.event.myschedule;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.adapter.MySchedulePrimaryGuestRowCursorAdapter;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;

public class MySchedulesCategoryFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor>{
	/**
	 * The bundle is stored as the fragment's arguments.
	 */
	public static MySchedulesCategoryFragment newInstance(Bundle b) {
		MySchedulesCategoryFragment f = new MySchedulesCategoryFragment();
		f.setArguments(b);
		return f;
	}
	
	@Override
	protected void bindListViewContents(int rowLayout) {
		mCursor = Attendee.getAttendeesGuestList();
		MySchedulePrimaryGuestRowCursorAdapter cursorAdapter = new MySchedulePrimaryGuestRowCursorAdapter(mContext, mCursor, rowLayout);
		mListView.setAdapter(cursorAdapter);
		mListView.setOnItemClickListener(onListClick);
		
		//With only one attendee, open that schedule directly
		if(mCursor.getCount() == 1){
			mCursor.moveToFirst();
			final Attendee attendee = new Attendee(mCursor);
			
			Bundle args = new Bundle();
			args.putString("attendeeId", attendee.getString("attendeeId"));
			launchDetailsActivity(args, "MyScheduleDetails");
		}
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle args = new Bundle();
				// The attendee id is taken from the row view's tag, so the row adapter must set
				// each row's tag to that id.
				args.putString("attendeeId", view.getTag().toString());

				launchDetailsActivity(args, "My Schedule List");
			}
		};
	}
	
	@Override
	protected void styleViews() {
	}

	@Override
	protected int getRowLayout() {
		return R.layout.list_generic_row;
	}

	@Override
    public Cursor getLoaderContents() {
        return Attendee.getAttendeesGuestList();
    }

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}
	
	@Override
	protected void onLoaderFinish(Cursor data) {
    	// This title is read without a null check, unlike the Events title below.
    	String compTitle = QMComponent.getComponentByName("My Schedule").getTitle();
    	String eventsCompTitle = "Events";
    	
    	//Grab the Events title.  
    	//Otherwise or if something goes wrong use the hardcoded value
    	QMComponent qmComp = QMComponent.getComponentByName("Events");
    	if(qmComp != null){
    		eventsCompTitle = qmComp.getTitle();
    	}
		String title = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_TITLE, R.string.MyComponent_emptyMessage, new String[]{compTitle});
    	String subtext = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, new String[]{eventsCompTitle});
    	// The My Schedule title fills the empty-list heading and the Events title, or "Events" as
    	// a fallback, fills the message.
    	setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_my_schedule, L.format(title, compTitle), subtext);
		// Rows tapped after a load open schedules through getOnItemClickListener.
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MySchedulePrimaryGuestRowCursorAdapter(mContext, data, getRowLayout());
	}
}
