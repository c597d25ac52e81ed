/*
 * Carries a JSON-RPC failure, taking its message either from the server's error value or from a
 * local cause.
 */
package com.dralatix.quickstart.jsonrpc;

import org.json.JSONObject;

/**
 * A failed JSON-RPC call: the server's "error" value, or a local failure with its cause.
 */
public class JSONRPCException extends Exception {

    private static final long serialVersionUID = 1L;

    /** error is the raw "error" value: an object (its "message" is the text) or a string. */
    public JSONRPCException(Object error) {
        // An object without a message, or any other value, goes through String.valueOf, so a null
        // error reads "null".
        super(error instanceof JSONObject && ((JSONObject) error).has("message")
                ? ((JSONObject) error).optString("message") : String.valueOf(error));
    }

    public JSONRPCException(String message, Exception cause) {
        super(message, cause);
    }
}
