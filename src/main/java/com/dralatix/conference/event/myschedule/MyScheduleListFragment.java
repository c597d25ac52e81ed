/*
 * Shows one attendee's saved schedule events as a cursor-backed list, lets a long-press remove an
 * entry, and pulls the schedule from the server in the background. onCreate fixes mAttendeeId,
 * which the loader query, the removal lookup and both web requests all read, so it must run before
 * any of them. onCreateView can bind cached events before the base view is built, and
 * onLoaderFinish then sets the empty-list texts and the row click handling. A removal either
 * inactivates the local record and refreshes, or sends a web request whose callback inactivates
 * the record and then refreshes.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MySchedulesModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class MyScheduleListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor>{
	
	/**
	 * Starts empty and is replaced in onCreate, either by the intent extra or by the signed-in
	 * user's attendee id.
	 */
	protected String mAttendeeId = "";
	
    @Override
	protected void setupBaseListFragment(){
    	super.setupBaseListFragment();
    	// This lets a long-press on a row open the menu built in onCreateContextMenu.
    	registerForContextMenu(mListView);
    }
    
    @Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The attendee choice is read from the hosting activity's intent extras, not from this
    	// fragment's arguments.
    	Bundle extras = getActivity().getIntent().getExtras();
    	
    	//If the user has other schedules
    	//(delegates/their guests that they added to their account)
    	//then use that attendeeId
    	if(extras != null && extras.containsKey("attendeeId")){
    		mAttendeeId = extras.getString("attendeeId");
    		
    		//Use the other attendee's first name in the title
    		Attendee attendee = new Attendee(mAttendeeId);
    		// For example, a first name "Sam" produces the title "Sam's Schedule"; an empty or
    		// missing name leaves the activity title unchanged.
    		String title = attendee.getString("firstName");
    		
    		//If the attendee wasn't found then don't set the title. Leave it as is
    		if(!TextUtils.isEmpty(title)){
    			title += "'s Schedule";
    			setActivityTitle(title);
    		}
    	}else{
    		// With no extra, the list shows the signed-in user's own schedule.
    		mAttendeeId = User.getUserAttendeeId();
    	}
    	
    	setHasOptionsMenu(true);
    	// This is called after mAttendeeId is set, because the request asks for that attendee's
    	// schedule.
    	getMyScheduleFromWebservice();
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	// When cached schedule events exist, the cursor and adapter are created before the base
    	// view is inflated, so the list can show rows without waiting for the loader.
    	boolean hasMyScheduleToPreload = MySchedule.hasMyScheduleEvents();
    	//Preload MySchedule if it exists
    	if(hasMyScheduleToPreload){
    		mCursor = MySchedule.getMyScheduleEvents(mAttendeeId);
    		mLoaderHelper.setAdapter(createListAdapter(mCursor));
    	}
    	mView = super.onCreateView(inflater, container, savedInstanceState);
    	if(hasMyScheduleToPreload){
        	// The preloaded cursor gets the same titles and click handling that a finished load
        	// would give it.
        	onLoaderFinish(mCursor);
    	}
    	return mView;
    }

    
    @Override
    public Cursor getLoaderContents() {
        // This is the same query as the preload in onCreateView, so both paths show the same rows.
        return MySchedule.getMyScheduleEvents(mAttendeeId);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu has a single entry, so any selection means remove; info.position
        // indexes the adapter's current cursor.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        handleMyScheduleRemove(info.position);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, 
            View v,
            ContextMenu.ContextMenuInfo menuInfo) 
    {
        // Only the list view gets this menu.
        if (v.getId()==mListView.getId()) {
            menu.setHeaderTitle(L.getString(L.LABEL_EDIT, getString(R.string.Edit)));
            menu.add(L.getString(L.LABEL_REMOVE,
                    TextUtility.getTextFromResource(mContext, R.string.MySchedule_removeScheduleWarning)));
        }
    }
    
    @Override
    protected void onLoaderFinish(Cursor data) {
    	// These fallback titles are used when the named component is not configured.
    	String compTitle = "My Schedule";
    	//Grab the My Schedule title.  
    	//Otherwise or if something goes wrong use the hardcoded value
    	QMComponent comp = QMComponent.getComponentByName("My Schedule");
    	if(comp != null){
    		compTitle = comp.getTitle();
    	}
    	
    	String eventsCompTitle = "Schedule";
    	//Grab the Events title.  
    	//Otherwise or if something goes wrong use the hardcoded value
    	comp = QMComponent.getComponentByName("Events");
    	if(comp != null){
    		eventsCompTitle = comp.getTitle();
    	}
    	
    	// The title template is filled with the My Schedule title and the message with the Events
    	// title, for example "Schedule", and both go to setListAdapter with the background
    	// drawable.
    	String title = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_TITLE, R.string.MyComponent_emptyMessage, new String[]{compTitle});
    	String subtext = L.formatWithLocalizedKey(mContext, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, new String[]{eventsCompTitle});
    	setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_my_schedule, L.format(title, compTitle), subtext);
    	// The click listener and context menu are attached again after every load, because
    	// setListAdapter runs on each load.
    	mListView.setOnItemClickListener(getOnItemClickListener());
    	registerForContextMenu(mListView);
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor data) {
        return new MyScheduleCursorRowAdapter(mContext, data, getRowLayout());
    }

    @Override
    protected int getRowLayout() {
        return R.layout.events_row;
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Event details open through the Events component; if that component is missing, a
                // tap does nothing. The id passed as "ID" is the adapter's row id for the tapped
                // row.
                QPComponent eventComponent = qpSnapEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
                if (eventComponent!=null) {
                    Intent intent = eventComponent.getDetailIntent(mContext,null);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                }
            }
        };
    }
    
    @Override
    public boolean shouldReportAnalytics() {
    	return true;
    }
    
    /**
     * The row is matched to a MySchedule record by event object id and the shown attendee's
     * id. Two-way mode removes it on the server. One-way full mode removes user-added
     * items locally and all others on the server. User-restricted one-way mode removes it locally.
     * Other one-way modes remove nothing. Any other mode removes it locally. A read-only record
     * only shows a toast. invalidate runs on every path.
     */
    private void handleMyScheduleRemove(int position){
        // The event is read from the adapter's cursor at the pressed position.
        Event qEvent = new Event(mLoaderHelper.getAdapter().getCursor(), position);
        // The schedule record is looked up by the event's object id together with the shown
        // attendee, so a guest's list removes the guest's entry.
        MySchedule mySchedule = new MySchedule(qEvent.getObjectId(), mAttendeeId);
        if(mySchedule.isDeletable()){
        	if(MySchedule.isMyScheduleTwoWay()){
        		deleteItemUsingWebservice(mySchedule, qEvent);
        	}else if(MySchedule.isMyScheduleOneWay()){
        		if(MySchedule.isMyScheduleOneWayFull()){
        			if(mySchedule.isUserAdded()){
        				deleteItemsLocally(mySchedule);
        			}else{
        				deleteItemUsingWebservice(mySchedule, qEvent);
        			}
        		}else if(MySchedule.isMyScheduleUserRestricted()){
        			deleteItemsLocally(mySchedule);
        		}
        	}else{
        		deleteItemsLocally(mySchedule);
        	}
        }else{
            ActivityUtility.showSmartToastMessage(mContext, L.getString(L.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE, getString(R.string.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE)));
        }
        // The record is invalidated on every path, including after an asynchronous request has
        // been started.
        mySchedule.invalidate();
    }
    

    private void deleteItemUsingWebservice(MySchedule mySchedule, Event event){
        // When offline, only a toast is shown and nothing is removed.
        if(!Globals.isOnline(mContext)){
            ActivityUtility.showMissingInternetToast(mContext);
        }else{
            WebService webService = new JSONRPCWebService(getRemoveMyScheduleWSCallback(event));
            // Only the server request is sent here; the local record stays until
            // getRemoveMyScheduleWSCallback handles the reply.
            MySchedulesModule.removeFromMySchedule(webService, mySchedule.getString("objectId"));
            // While the progress bar is visible, getMenuItemIsVisible hides the refresh item.
            setLoadingProgressBarVisible(true);
            ActivityUtility.showShortToastMessage(mContext,"Synchronizing...");
        }
    }
    
    private void deleteItemsLocally(MySchedule mySchedule){
    	try {
			// If inactivate or refresh throws, the stack trace is printed and the list is left as
			// it was.
			mySchedule.inactivate();
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	private void getMyScheduleFromWebservice(){
		// Nothing is requested unless the user flag asks for a download; when offline, a toast is
		// shown instead.
		if (User.getUserShouldDownloadMySchedule()) {
			if(!Globals.isOnline(mContext)){
				ActivityUtility.showMissingInternetToast(mContext);
			}else{
				WebService webService = new JSONRPCWebService(getMyScheduleGetWebserviceCallback());
				MySchedulesModule.getMySchedules(webService, mAttendeeId);
				setLoadingProgressBarVisible(true);
			}
		}
	}
	private WebServiceCallbackAdapter getMyScheduleGetWebserviceCallback(){
		return new WebServiceCallbackAdapter() {
			
			@Override
			public void webServiceResponse(HttpResponse response) {
				//Don't need to do anything here as this is a call in the background
			}
			
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle args) {
				// On success, refresh reloads the list through getLoaderContents, which reads the
				// local schedule store.
				refresh();
			}
			
			@Override
			public void webServiceFail(String errorMessage, Bundle args) {
				setLoadingProgressBarVisible(false);
				// runOnUiThread is used because a toast must be shown on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ActivityUtility.showShortToastMessage(mContext, "Was unable to retrieve your Schedule. Please try again later.");
					}
				});
			}
		};
	}
	
	private WebServiceCallbackAdapter getRemoveMyScheduleWSCallback(final Event qEvent) {
		return new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records,
					Bundle args) {
				setLoadingProgressBarVisible(false);
				try {
					// The record is looked up again because the instance used in
					// handleMyScheduleRemove was invalidated right after the request was sent.
					MySchedule mySchedule = new MySchedule(qEvent.getObjectId(), mAttendeeId);
					// The id is captured before inactivation so that the analytics event can
					// report it.
					String myScheduleId = mySchedule.getObjectId();
					// The exists check keeps the code from inactivating a record that is not
					// stored locally, while analytics and refresh still run.
					if (mySchedule.exists()) {
						mySchedule.inactivate();
					}
					reportAnalytics("MyScheduleDelete", myScheduleId);
					refresh();
				} catch (final Exception e) {
					// Any failure during local cleanup is logged and shown as a debug message on
					// the UI thread.
					QL.with(this).e("Failed to add to MySchedule: " + e.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityUtility.showDebugMessage(mContext, e.getMessage(), Toast.LENGTH_SHORT);
						}
					});
				}
				
			}
			
			@Override
			public void webServiceFail(String errorMessage, Bundle args) {
				QL.with(this).e("Failed to remove from MySchedule");
				setLoadingProgressBarVisible(false);
			}
		};
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A schedule kept only locally has nothing to fetch, so no refresh item is added.
		if(!MySchedule.isMyScheduleLocal()){
			inflater.inflate(R.menu.menu_refresh, menu);
			MenuItem refresh = menu.findItem(R.id.refresh);
			// The item starts hidden if a load is already in progress.
			refresh.setVisible(getMenuItemIsVisible(refresh.getItemId()));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                refresh();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}
	
	@Override
    protected boolean getMenuItemIsVisible(int itemId){
		switch(itemId){
			case R.id.refresh:
				// The refresh item is hidden while the progress bar shows, so a second request
				// cannot be started from the menu during a load.
				return !isLoadingProgressBarVisible();
			default:
				return super.getMenuItemIsVisible(itemId);
		}
	}
}
