/*
 * Base of every server module. JSONRPCWebService asks it for the request, the URL and the thread
 * priority, then hands the result object back to handleResponse.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of server calls, told apart by method type: builds each request and reads its result.
 */
public abstract class WebServiceModule {

    public abstract RequestBundle getWebServiceRequestParams(int methodType);

    /** Reads the call's "result" object; result keys for the caller go into bundle. */
    public abstract ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException;

    /** The server URL setting, with urlSuffix appended when there is one. */
    public String getUrl(String urlSuffix, int methodType) {
        // The setting is read on every call, so changing WEB_SERVICE_URL redirects later requests.
        // methodType does not affect the URL here.
        String url = Globals.SETTINGS.WEB_SERVICE_URL;
        return TextUtils.isEmpty(urlSuffix) ? url : url + urlSuffix;
    }

    /** Thread priority of asynchronous requests. */
    public int getPriority() {
        return Thread.NORM_PRIORITY;
    }
}
