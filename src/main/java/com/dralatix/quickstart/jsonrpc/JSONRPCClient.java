/*
 * Builds JSON-RPC request objects, hands them to a subclass's transport, and pulls the result
 * object out of the reply. Request ids come from one counter shared by every client in the
 * process.
 */
package com.dralatix.quickstart.jsonrpc;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON-RPC requests {"id", "method", "params"}; subclasses carry them to the server.
 */
public abstract class JSONRPCClient {

    /**
     * Atomic, so concurrent calls never get the same id; the first request gets 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected abstract JSONObject doJSONRequest(JSONObject request) throws JSONRPCException;

    protected abstract JSONObject doJSONRequest(String request) throws JSONRPCException;

    /**
     * Calls method with params by position (null goes as JSON null) and returns the response's
     * "result" object.
     */
    public JSONObject callJSONObject(String method, Object... params) throws JSONRPCException {
        try {
            JSONArray array = new JSONArray();
            for (Object param : params) {
                // A null argument becomes JSON null, so later params keep their positions.
                array.put(param == null ? JSONObject.NULL : param);
            }
            JSONObject request = new JSONObject();
            request.put("id", NEXT_ID.incrementAndGet());
            request.put("method", method);
            request.put("params", array);
            return doJSONRequest(request).getJSONObject("result");
        } catch (JSONException e) {
            // Also raised when the reply has no result key or the result is not an object, for
            // example a number.
            throw new JSONRPCException("No result object from " + method, e);
        }
    }
}
