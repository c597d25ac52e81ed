/*
 * Acts as the Attendees entry in the event's component set and builds the intents and fragment
 * that open the attendee list, details and search screens. Each intent or argument bundle carries
 * this component's id and the event's app key under "component_id" and "snapEventAppId". setup
 * creates the DAO and the row view helper. The row adapters later call
 * setMessageAttendeeButtonOnClickListener, which hands the work to that helper together with the
 * messaging component taken from the same event.
 */
package com.dralatix.conference.attendees;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.dao.AttendeeDAOImpl;
import com.dralatix.conference.attendees.view.AttendeesFragmentActivity;
import com.dralatix.conference.attendees.view.AttendeesListFragment;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.QPObject;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;

import dagger.ObjectGraph;

public class  QPAttendeesComponent extends QPComponent {
	
	/**
	 * Created in setup and replaceable through setAttendeeDAO.
	 */
	private AttendeeDAO attendeeDAO;
	/**
	 * Assigned only in setup, so setup must run before any adapter binds a row through
	 * setMessageAttendeeButtonOnClickListener.
	 */
	private AttendeeViewHelper attendeeViewHelper;
	
	public QPAttendeesComponent(Context context, QPSnapEvent snapEvent, ObjectGraph qpObjectGraph) {
		super(context, snapEvent, qpObjectGraph);
	}

	@Override
	public void setup(Context context) {
		this.attendeeDAO = new AttendeeDAOImpl();
		this.attendeeViewHelper = new AttendeeStandardViewHelper();
	}

	@Override
	public void onPostSetup(Context context) {
	}

	@Override
	public void tearDown() {
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public void refresh(QMCallback qmCallback) {
	}

	@Override
	public Intent getDetailIntent(Context context, QPObject dataObject) {
		Intent intent = new Intent(context, AttendeeDetailsFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		// The title is looked up by key through localer, with the bundled LABEL_DETAILS string
		// resource passed as the second argument.
		intent.putExtra("activity_title", localer.getString(L.LABEL_DETAILS,context.getString(R.string.LABEL_DETAILS)));
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		return intent;
	}

	@Override
	public QMFragment getDetailFragment(Context context, QPObject dataObject) {
		return null;
	}
	
	@Override
	public Intent getMainViewIntent(Context context) {
		Intent intent = new Intent(context, AttendeesFragmentActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		return intent;
	}
	
	@Override
	public QMFragment getMainFragment(Bundle args) {
		// A null bundle is replaced so the two keys can always be added. A bundle from the caller
		// is written into directly, and any values it already holds under these keys are
		// overwritten.
		if(args == null)
			args = new Bundle();
        args.putString("component_id", getComponentId());
		args.putString("snapEventAppId", getQPSnapEvent().getAppKey());
		return AttendeesListFragment.newInstance(args);
	}

	@Override
	public Intent getSearchIntent(Context context) {
		Intent intent = new Intent(context, AttendeeSearchActivity.class);
		intent.putExtra("component_id", getComponentId());
		intent.putExtra("snapEventAppId", getQPSnapEvent().getAppKey());
		return intent;
	}
	
	public void setMessageAttendeeButtonOnClickListener(Context context, View v, Attendee qAttendee) {
		// The messaging component is found under its registered name in the event's component map
		// and passed on unchecked, along with the row's button view and attendee.
		QPMessagingComponent qpMessageComponent = (QPMessagingComponent) getQPSnapEvent().getQPComponentsByName().get(QPMessagingComponent.getComponentName());
		attendeeViewHelper.setMessageButtonOnClickListener(context, qpMessageComponent, v, qAttendee);
	}
	
	public void setAttendeeDAO(AttendeeDAO attendeeDAO) {
		this.attendeeDAO = attendeeDAO;
	}
	
	/**
	 * A fixed name for this component type, static so it can be read without an instance.
	 */
	public static String getComponentName(){
		return "Attendees";
	}
	
}
