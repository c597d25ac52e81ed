/*
 * Sends one message to an attendee as the RPC sendMessage under method type 128. The response is
 * not read, so the callback always receives an empty list.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Messages from the user to other attendees.
 */
public class MessagesModule extends WebServiceModule {

    private final String mToAttendeeId;
    private final String mText;

    /** RPC "sendMessage" [token, toAttendeeId, text]. */
    public static void sendMessage(WebService ws, String toAttendeeId, String text) {
        // Returns immediately, and the outcome arrives only through the web service's callback.
        ws.requestAsynchronously(128, new MessagesModule(toAttendeeId, text), true);
    }

    private MessagesModule(String toAttendeeId, String text) {
        super();
        mToAttendeeId = toAttendeeId;
        mText = text;
    }

    @Override
    public RequestBundle getWebServiceRequestParams(int methodType) {
        // The sender is identified by the current authentication token, which is read when the
        // request is built.
        Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(), mToAttendeeId, mText};
        return new RequestBundle("sendMessage", methodType, "", params);
    }

    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) {
        return null;
    }
}
