/*
 * One module serves two calls by method type. Type 96 fetches an attendee's meetings, saves each
 * locally and returns them; type 97 submits a Meeting and returns nothing. Each static entry point
 * sets only the field its call needs, so a module instance is bound to one method type.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Meeting;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick meetings: fetches the meetings of an attendee and sends new ones to the server.
 */
public class MeetingsModule extends WebServiceModule {

    private String mAttendeeId;
    private Meeting mMeeting;

    /** RPC "getMeetings" [token, attendeeId]; the callback gets the meetings as ArrayList<Meeting>, also saved. */
    public static void getMeetings(WebService ws, String attendeeId) {
        MeetingsModule module = new MeetingsModule();
        module.mAttendeeId = attendeeId;
        ws.requestAsynchronously(96, module, false);
    }

    /** RPC "submitMeeting" [token, meetingId, title, meetingDate, startTime, endTime, inviteeAttendeeId]. */
    public static void submitMeeting(WebService ws, Meeting meeting) {
        MeetingsModule module = new MeetingsModule();
        module.mMeeting = meeting;
        ws.requestAsynchronously(97, module, true);
    }

    private MeetingsModule() {
        super();
    }

    @Override
    public RequestBundle getWebServiceRequestParams(int methodType) {
        String token = QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken();
        // Any method type other than 96 builds submitMeeting, which needs mMeeting set;
        // getMeetings leaves mMeeting null.
        if (methodType == 96) {
            return new RequestBundle("getMeetings", methodType, "", new Object[]{token, mAttendeeId});
        }
        // Params go in the fixed order the server reads by position, and each value is read from
        // the meeting's column of that name.
        Object[] params = new Object[]{token, mMeeting.getString("meetingId"), mMeeting.getString("title"),
                mMeeting.getString("meetingDate"), mMeeting.getString("startTime"), mMeeting.getString("endTime"),
                mMeeting.getString("inviteeAttendeeId")};
        return new RequestBundle("submitMeeting", methodType, "", params);
    }

    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException {
        // Submit results are ignored, and the web service turns this null into an empty list.
        if (methodType != 96) {
            return null;
        }
        ArrayList<Meeting> meetings = new ArrayList<Meeting>();
        // A missing "Meetings" key throws JSONException, which the web service reports through
        // webServiceFail.
        JSONArray array = response.getJSONArray("Meetings");
        for (int i = 0; i < array.length(); i++) {
            Meeting meeting = new Meeting(array.getJSONObject(i));
            try {
                // A failed save is only logged and the meeting still goes into the returned list,
                // so the list can hold more meetings than were stored.
                meeting.save();
            } catch (Exception e) {
                QL.with(this).e("Could not save meeting: " + e.getMessage());
            }
            meetings.add(meeting);
        }
        return meetings;
    }
}
