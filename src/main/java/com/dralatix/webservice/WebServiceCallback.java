/*
 * The outcome interface for a request. JSONRPCWebService calls exactly one of webServiceCallback
 * or webServiceFail per request, on the thread that ran it, which is not necessarily the main
 * thread.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of a web service request.
 */
public interface WebServiceCallback {

    /** records: what the module made of the result (never null); bundle: the keys it set. */
    void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle);

    /** errorMessage: the server's error message, or the local failure's. */
    void webServiceFail(String errorMessage, Bundle bundle);

    void webServiceResponse(HttpResponse response);
}
