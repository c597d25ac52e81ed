/*
 * Wraps one server call for an attendee's meetings behind a small callback interface. Callers
 * create it through defaultFactory, then call retrieveMeetings. The factory keeps the callback and
 * the attendee id and reuses them on every call, and each call sends a new request.
 */
package com.dralatix.conference.quickmeeting;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Meeting;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MeetingsModule;

import java.util.ArrayList;

/**
 * Fetches an attendee's meetings from the server; MeetingsModule stores them in the Meetings table.
 * The callback is answered from the web service's thread.
 */
public class QuickMeetingFactory {

	/** Answer of retrieveMeetings. */
	public interface QuickMeetingFactoryCallback {
		void finishedRetrievingMeetings(ArrayList<Meeting> meetings);

		void failedRetrievingMeetings(String errorMessage);
	}

	private final QuickMeetingFactoryCallback mCallback;
	private final String mAttendeeId;

	/**
	 * Protected, so instances come from defaultFactory or from a subclass.
	 */
	protected QuickMeetingFactory(QuickMeetingFactoryCallback callback, String attendeeId) {
		mCallback = callback;
		mAttendeeId = attendeeId;
	}

	/** The context is not needed by the default factory. */
	public static QuickMeetingFactory defaultFactory(Context context, QuickMeetingFactoryCallback callback, String attendeeId) {
		return new QuickMeetingFactory(callback, attendeeId);
	}

	public void retrieveMeetings() {
		MeetingsModule.getMeetings(new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@SuppressWarnings("unchecked")
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle args) {
				// A null result becomes an empty list, so the callback never receives null; the
				// cast relies on MeetingsModule returning Meeting records.
				mCallback.finishedRetrievingMeetings(records == null ? new ArrayList<Meeting>() : (ArrayList<Meeting>) records);
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle args) {
				// The error message is passed on unchanged.
				mCallback.failedRetrievingMeetings(errorMessage);
			}
		}), mAttendeeId);
	}
}
