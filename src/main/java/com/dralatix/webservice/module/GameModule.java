/*
 * Sends one game action as the RPC submitGameAction under method type 112. The answer yields no
 * records, so callers always receive an empty list.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Game actions of the user, such as a session check-in with a scanned code.
 */
public class GameModule extends WebServiceModule {

    public enum GAME_ACTIVITY_ACTION_CODE { checkin }

    private final String mActionCode;
    private final String mCode;

    /** RPC "submitGameAction" [token, actionCode, code]; an unknown code fails. */
    public static void submitGameAction(WebService ws, String actionCode, String code) {
        // Always runs asynchronously; the true flag is ignored by the JSON-RPC web service.
        ws.requestAsynchronously(112, new GameModule(actionCode, code), true);
    }

    private GameModule(String actionCode, String code) {
        super();
        mActionCode = actionCode;
        mCode = code;
    }

    @Override
    public RequestBundle getWebServiceRequestParams(int methodType) {
        // The token is read when the request is built on the request thread, not when
        // submitGameAction was called.
        Object[] params = new Object[]{QPUserManagerClassic.sharedUserManager().getUserAuthenticationToken(), mActionCode, mCode};
        return new RequestBundle("submitGameAction", methodType, "", params);
    }

    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) {
        return null;
    }
}
