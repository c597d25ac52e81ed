/*
 * A fragment with no list of its own that syncs meetings and the schedule from the backend each
 * time it starts or refresh is tapped, then calls notifyObservers(4, null) on mObservable. The
 * "myScheduleShowScheduleAndMeetings" argument decides the order of work. When it is true,
 * meetings are retrieved first and both the success and failure callbacks chain into the schedule
 * fetch; when false, only the schedule is fetched. While syncing, the loading spinner is shown,
 * and that state also hides the refresh item.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dralatix.conference.quickmeeting.QuickMeetingFactory;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Meeting;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MySchedulesModule;

import java.util.ArrayList;

public class MyScheduleAndMeetingBackgroundUpdaterFragment extends QMFragment {

	/**
	 * Also decides whether the new-meeting menu item is visible.
	 */
	private boolean showQuickMeetings = false;

	public static MyScheduleAndMeetingBackgroundUpdaterFragment newInstance(Bundle bundle){
		MyScheduleAndMeetingBackgroundUpdaterFragment fragment = new MyScheduleAndMeetingBackgroundUpdaterFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Arguments must have been set, as newInstance does; without them getArguments() returns
		// null and this line would fail.
		showQuickMeetings = getArguments().getBoolean("myScheduleShowScheduleAndMeetings", false);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Because this runs on every onStart, coming back to the screen triggers a new sync.
		performMyScheduleUpdate();
	}
	
	@Override
	protected void styleViews() {
		
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view_sticky;
	}
	
	/*
	 * Adds the refresh and new meeting items to the options menu
	 * @param menu
	 * @param inflater
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem refreshMItem = menu.add(Menu.NONE, R.id.refresh, Menu.NONE, L.getString(L.LABEL_REFRESH, getString(R.string.LABEL_REFRESH)));
		refreshMItem.setIcon(R.drawable.button_refresh);
		MenuItemCompat.setShowAsAction(refreshMItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Visibility is decided when the menu is built, so the refresh item is hidden if a sync is
		// already showing the spinner.
		refreshMItem.setVisible(getMenuItemIsVisible(refreshMItem.getItemId()));
		
		MenuItem newMeetingItem = menu.add(Menu.NONE, R.id.new_meeting, Menu.NONE, L.getString(L.BUTTON_INVITE_TO_MEETING, getString(R.string.LABEL_NEW_MEETING)));
		newMeetingItem.setIcon(R.drawable.button_meetings);
		MenuItemCompat.setShowAsAction(newMeetingItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		newMeetingItem.setVisible(getMenuItemIsVisible(newMeetingItem.getItemId()));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {

        case R.id.new_meeting:
            Bundle bundle = new Bundle();
            // An empty bundle opens the new-meeting screen with no preset values.
            launchDetailsActivity(bundle, "QuickMeetingNew");
            break;
        case R.id.refresh:
            performMyScheduleUpdate();
            break;
        default:
            returnVal = super.onOptionsItemSelected(item);
            break;
        }
        return returnVal;
    }

	/*
	 * Boolean to determine whether the option menu item is visible
	 * @param id of the menu item
	 * @return the visibility of the menu item
	 */
	@Override
	protected boolean getMenuItemIsVisible(int id){
		boolean result;
		switch (id){
		case R.id.new_meeting :
			result = showQuickMeetings;
			break;
		case R.id.refresh:
			result = !isLoadingProgressBarVisible();
			break;
		default :
			result = super.getMenuItemIsVisible(id);
			break;
		}
		return result;
	}
	
	// fetches the latest from the backend
	public void performMyScheduleUpdate(){
		 // When offline, nothing is started and the spinner stays off.
		 if(ActivityUtility.isOnlineForAction(mContext)){
			 if(showQuickMeetings){
				// first update Meetings, then update My Schedule on a subsequent call to the webservice
				 
				// only want to show the spinner when we actually start syncing, i.e. when we have an internet connection
				 setLoadingProgressBarVisible(true);
				 // Passing true makes the meeting callback go on to the schedule fetch, which then
				 // hides the spinner and notifies observers.
				 QuickMeetingFactory.defaultFactory(mContext, getQuickMeetingFactoryCallback(true),
						QPUserManagerClassic.sharedUserManager().getUserAttendeeId()).retrieveMeetings();
			 } else {
				// only want to show the spinner when we actually start syncing, i.e. when we have an internet connection
				 setLoadingProgressBarVisible(true);
				 getMyScheduleFromWebservice();
			 }

		 }
	 }
	

	/**
	 * With false, the callback ends the sync after meetings alone: it hides the spinner and
	 * notifies observers with 4 itself.
	 */
	protected QuickMeetingFactory.QuickMeetingFactoryCallback getQuickMeetingFactoryCallback(final boolean shouldPerformMyScheduleUpdateAfter){
		
		return new QuickMeetingFactory.QuickMeetingFactoryCallback() {
			
			@Override
			public void failedRetrievingMeetings(String errorMessage){
				performMyScheduleUpdateIfNecessary();
			}
			
			@Override
			public void finishedRetrievingMeetings(ArrayList<Meeting> qMeetings){
				performMyScheduleUpdateIfNecessary();
			}
			
			private void performMyScheduleUpdateIfNecessary(){
				if(shouldPerformMyScheduleUpdateAfter){
					 getMyScheduleFromWebservice();
				} else {
					 setLoadingProgressBarVisible(false);
					 mObservable.notifyObservers(4, null);
				}
			}
			
		};
	}
	 
	 // this function gets the schedule items from the webservice
	protected void getMyScheduleFromWebservice() {

		// Shown again here because the method is also reached from the meeting callback, not only
		// from performMyScheduleUpdate.
		setLoadingProgressBarVisible(true);
		JSONRPCWebService ws = new JSONRPCWebService(getMyScheduleWebserviceCallback());
		// The schedule fetch is called here without an attendee id.
		MySchedulesModule.getMySchedules(ws);
	}

	private WebServiceCallback getMyScheduleWebserviceCallback() {

		return new WebServiceCallbackAdapter() {

			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> qActiveRecord, Bundle errorBundle) {
				setLoadingProgressBarVisible(false);
				// Success and failure both notify with 4, so observers reload whatever local data
				// exists either way.
				mObservable.notifyObservers(4, null);
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle b) {
				setLoadingProgressBarVisible(false);
				mObservable.notifyObservers(4, null);
			}
		};
	}

}
