/*
 * Shows one attendee's schedule events as a list, where a tap opens the event details and a long
 * press offers removal. onCreate picks the attendee, either from the "attendeeId" extra or from
 * the current user. bindListViewContents reloads mCursor for that attendee and starts a web sync
 * when the list is empty and a download is due. handleMyScheduleRemove reads the pressed row from
 * mCursor and, depending on the schedule mode, either inactivates it locally or asks the backend
 * to remove it. The web callbacks hide the progress bar and post refresh() to the UI thread so the
 * list rebinds.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralatix.conference.events.view.details.EventDetailsTabFragmentActivity;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MySchedulesModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class MyScheduleActivity extends QMListActivity {
	private static final String TAG = MyScheduleActivity.class.getName();
	protected Cursor mCursor;
	/**
	 * Filled in onCreate and then used for every cursor query, schedule lookup and backend fetch
	 * in this activity.
	 */
	protected String mAttendeeId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		
		// get attendeeId if present from the bundle, otherwise use the current user
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("attendeeId")){
			// there is an attendeeId present
			mAttendeeId = bundle.getString("attendeeId");
			Attendee viewedAttendee = new Attendee(mAttendeeId);
			String title = viewedAttendee.getString("firstName");
			// The title changes only when the attendee record has a non-empty first name, for
			// example "Ann" gives "Ann's Schedule"; otherwise the default title stays.
			if(!TextUtils.isEmpty(title)){
				title += "'s Schedule";
				setTitle(title);
			}
		} else {
			mAttendeeId = User.getUserAttendeeId();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		setRowContentView(R.layout.events_row);
	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {

	}
	
	/**
	 * Loads the schedule events of the attendee and binds them to the list.
	 * @param layout of the list rows
	 */
	@Override
	protected void bindListViewContents(int layout) {
		// The cursor is replaced on each rebind, so the previous one is closed first rather than
		// left open.
		if(mCursor != null) mCursor.close();
		mCursor = MySchedule.getMyScheduleEvents(mAttendeeId);
		manageCursor(mCursor, TAG);
		// set up webservice call and show progress bar for first sync
		if(mCursor.getCount() == 0 && User.getUserShouldDownloadMySchedule()){
			getMyScheduleFromWebservice();
		}
		MyScheduleCursorRowAdapter qAdapter = new MyScheduleCursorRowAdapter(this, mCursor,
				R.layout.events_row);
		// setup the localization keys
		String compTitle;
		// Without a configured component title, "My Schedule" is used as the name inserted into
		// the empty-state title.
		if(TextUtils.isEmpty(qComponent.getTitle())){
			compTitle = "My Schedule";
		} else {
			compTitle = qComponent.getTitle();
		}
		// The Events component title fills the empty-state subtext, and "Events" is the fallback
		// when that component is not configured.
		QMComponent eventsComponent = QMComponent.getComponentByName("Events");
		String eventsTitle;
		if(eventsComponent == null){
			eventsTitle = "Events";
		} else {
			eventsTitle = eventsComponent.getTitle();
		}
		String title = L.formatWithLocalizedKey(this, L.LABEL_EMPTY_MY_SCHEDULE_TITLE, R.string.MyComponent_emptyMessage, new String[]{compTitle});
		String subtext = L.formatWithLocalizedKey(this, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, new String[]{eventsTitle});
		setListAdapter(qAdapter, R.drawable.bg_my_schedule, L.format(title, compTitle), subtext);
		mListView.setOnItemClickListener(getItemClickListener());
		mListView.setLongClickable(true);
		// Registering the list makes a long press build the removal menu in onCreateContextMenu.
		registerForContextMenu(mListView);

	}
	
	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Launch event details
				Intent intent = new Intent(MyScheduleActivity.this, EventDetailsTabFragmentActivity.class);
				intent.putExtra("component_id", qComponent.getId());
				intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS, getString(R.string.LABEL_DETAILS)));
				intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
				// The adapter's row id for the tapped item is what the details screen receives as
				// "ID".
				intent.putExtra("ID", id);
				startActivity(intent);

			}

		};
	}
	
	
	/**
	 * Builds the context menu for a long pressed list item,
	 * offering the removal of the item from the schedule.
	 */
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu has a single entry, so onContextItemSelected treats any selected item as a
		// removal.
		if (v.getId() == mListView.getId()) {
			menu.setHeaderTitle(L.getString(L.LABEL_EDIT, getString(R.string.Edit)));
			menu.add(L.getString(L.LABEL_REMOVE, TextUtility.getTextFromResource(this, R.string.MySchedule_removeScheduleWarning)));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		// The pressed list position is later used as a row index into mCursor.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		handleMyScheduleRemove(info.position);
		return true;
	}


	private void handleMyScheduleRemove(int position){
		// The event is built from the mCursor row at the pressed position, so mCursor must still
		// be the cursor bound to the list.
		Event qEvent = new Event(mCursor, position);

		MySchedule qSchedule = new MySchedule(qEvent.getObjectId(), mAttendeeId);

		// Two-way mode always removes through the backend. One-way full mode removes user-added
		// items locally and all others through the backend. One-way user-restricted mode removes
		// locally, and any other one-way mode does nothing. Every remaining mode removes locally.
		if (qSchedule.isDeletable()) {
			if (MySchedule.isMyScheduleTwoWay()) {
				deleteItemUsingWebservice(qSchedule, qEvent);
			} else if (MySchedule.isMyScheduleOneWay()) {
				if(MySchedule.isMyScheduleOneWayFull()){
					// user added items are removed locally, other items through the backend
					if(qSchedule.isUserAdded())
						deleteItemsLocally(qSchedule);
					else
						deleteItemUsingWebservice(qSchedule, qEvent);
				} else if(MySchedule.isMyScheduleUserRestricted()){
					deleteItemsLocally(qSchedule);
				}
			} else {
				deleteItemsLocally(qSchedule);
			}
		} else {
			// the item is read only
			ActivityUtility.showSmartToastMessage(MyScheduleActivity.this, L.getString(L.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, getString(R.string.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE)));
		}
		// This runs on every path, the read-only case included.
		qSchedule.invalidate();
	}

	private void deleteItemUsingWebservice(MySchedule schedule, Event qEvent){
		// When offline, only a toast is shown and the entry stays in place.
		if(!Globals.isOnline(this)){
			// prompt missing internet connection
			ActivityUtility.showMissingInternetToast(MyScheduleActivity.this);
		} else {
			// The callback receives the event rather than the schedule so it can look up the local
			// record again when the response arrives.
			WebService ws = new JSONRPCWebService(getRemoveMyScheduleWSCallback(qEvent));
			MySchedulesModule.removeFromMySchedule(ws, schedule.getString("objectId"));
			setLoadingProgressBarVisible(true);
			ActivityUtility.showShortToastMessage(this, "Synchronizing...");
		}
	}

	private void deleteItemsLocally(MySchedule schedule){
		try {
			// A failure in inactivate or refresh is only printed, and the list keeps its current
			// rows.
			schedule.inactivate();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private WebServiceCallback getRemoveMyScheduleWSCallback(final Event qEvent) {
		return new WebServiceCallbackAdapter() {

			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> qActiveRecords, Bundle errorBundle) {
				setLoadingProgressBarVisible(false);
				try{
					// The local record is inactivated only if it still exists, but the deletion is
					// reported to analytics either way.
					MySchedule mySchedule = new MySchedule(qEvent.getObjectId(), mAttendeeId);
					String objectId = mySchedule.getObjectId();
					if(mySchedule.exists())
						mySchedule.inactivate();
					reportAnalytics("MyScheduleDelete", objectId);
					// refresh() touches the list views, so it is posted to the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							refresh();
						}

					});
				} catch(Exception e){
					QL.with(this).e("Failed to add to MySchedule: " + e.getMessage());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ActivityUtility.showDebugMessage(MyScheduleActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
						}

					});
				}
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle errorBundle) {
				// On failure the local record is left untouched, and only the spinner is cleared.
				QL.with(this).e("Failed to remove from MySchedule");
				setLoadingProgressBarVisible(false);
			}
		};
	}

	// to execute myschedule webservice sync
	WebServiceCallbackAdapter myScheduleGetWebserviceCallback = new WebServiceCallbackAdapter() {

		@Override
		public void webServiceCallback(ArrayList<? extends ActiveRecord> qActiveRecord, Bundle errorBundle) {
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					refresh();
				}
				
			});
			// The refresh is posted to the UI thread before the spinner is hidden.
			setLoadingProgressBarVisible(false);
		}

		@Override
		public void webServiceFail(String errorMessage, Bundle b) {
			setLoadingProgressBarVisible(false);
			runOnUiThread(new Runnable() {

				public void run() {
					String message = "Was unable to retrieve your Schedule. Please try again later.";
					ActivityUtility.showShortToastMessage(MyScheduleActivity.this, message);
				}
			});
		}
		
		@Override
		public void webServiceResponse(HttpResponse response) {} 

	};
	// this function gets the schedule items from the webservice
	private void getMyScheduleFromWebservice(){
		// Does nothing when the user is not flagged to download the schedule, which also makes the
		// refresh item a no-op in that case.
		if(User.getUserShouldDownloadMySchedule()) {
			if(!Globals.isOnline(this)){
				// prompt missing internet connection
				ActivityUtility.showMissingInternetToast(MyScheduleActivity.this);
				return;
			}
			WebService ws = new JSONRPCWebService(myScheduleGetWebserviceCallback);
			// Unlike removal, the fetch is scoped to the viewed attendee through mAttendeeId.
			MySchedulesModule.getMySchedules(ws, mAttendeeId);
			setLoadingProgressBarVisible(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
	    switch (item.getItemId()) {
	    case R.id.refresh:
	    	getMyScheduleFromWebservice();
	    	break;
	    default:
	    	returnVal = super.onOptionsItemSelected(item);
	    	break;
	    }
	    return returnVal;
	}

	@Override
	/*
	 * Boolean to determine whether the option menu item is visible
	 * @param id of the menu item
	 * @return the visibility of the menu item
	 */
	protected boolean getMenuItemIsVisible(int id, QMHeader qmHeader){
		boolean visible = false;
		switch (id) {
		case R.id.refresh:
			// The refresh item shows only when downloading is enabled and no indeterminate
			// progress indicator is running, so a second sync cannot be started from the menu.
			if(User.getUserShouldDownloadMySchedule() && !isProgressBarIndeterminateVisible)
				visible = true;
			break;
		default:
			visible = super.getMenuItemIsVisible(id, qmHeader);
			break;
		}
		return visible;
	}

}
