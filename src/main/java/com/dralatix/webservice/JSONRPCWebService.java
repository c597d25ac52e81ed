/*
 * Runs one module request end to end. The module supplies the RPC method, params and URL, a
 * JSONRPCHttpClient performs the call, and the module turns the result object into records and
 * bundle keys. Exactly one of the callback's two outcome methods is invoked per request, on
 * whichever thread ran it.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.jsonrpc.JSONRPCHttpClient;
import com.dralatix.webservice.module.RequestBundle;
import com.dralatix.webservice.module.WebServiceModule;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends a module's request as a JSON-RPC call to module.getUrl(..), hands the "result" object to
 * module.handleResponse and its records (an empty list for null) to the callback; any failure
 * goes to webServiceFail.
 */
public class JSONRPCWebService implements WebService {

    private final WebServiceCallback mCallback;

    public JSONRPCWebService(WebServiceCallback callback) {
        mCallback = callback;
    }

    @Override
    public void requestAsynchronously(final int methodType, final WebServiceModule module, final boolean flag) {
        // Each asynchronous call gets its own thread. One instance may therefore run several
        // requests at once, and its callback must cope with concurrent calls from background
        // threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                requestSynchronously(methodType, module, flag);
            }
        }, "JSONRPCWebService");
        // Priority comes from the module; the base module returns NORM_PRIORITY.
        thread.setPriority(module.getPriority());
        thread.start();
    }

    @Override
    public void requestSynchronously(int methodType, WebServiceModule module, boolean flag) {
        // Created before the try so the failure path also receives any keys handleResponse put in
        // before it threw.
        Bundle bundle = new Bundle();
        ArrayList<? extends ActiveRecord> records;
        try {
            RequestBundle request = module.getWebServiceRequestParams(methodType);
            JSONRPCHttpClient client = new JSONRPCHttpClient(module.getUrl(request.urlSuffix, methodType));
            JSONObject result = client.callJSONObject(request.method, request.params);
            // Any exception while building, sending or reading, including a JSONException from
            // handleResponse, lands in the catch below.
            records = module.handleResponse(methodType, result, bundle);
        } catch (Exception e) {
            QL.with(this).e("Web service request " + methodType + " failed: " + e);
            mCallback.webServiceFail(getErrorMessage(e), bundle);
            return;
        }
        // This call is outside the try, so an exception thrown by the callback itself propagates
        // to the caller rather than becoming a webServiceFail.
        mCallback.webServiceCallback(records != null ? records : new ArrayList<ActiveRecord>(), bundle);
    }

    /** The innermost JSONRPCException's message (the server's error), else e's own message. */
    private static String getErrorMessage(Throwable e) {
        // Walks the whole cause chain, and the last JSONRPCException found wins. For a wrapper
        // whose cause is a JSONRPCException, the result is that cause's message.
        String message = e.getMessage();
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof JSONRPCException) {
                message = t.getMessage();
            }
        }
        return message;
    }
}
