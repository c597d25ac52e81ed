/*
 * Makes webServiceResponse a no-op, leaving subclasses to implement only the records and failure
 * methods.
 */
package com.dralatix.webservice;

import org.apache.http.HttpResponse;

/**
 * A WebServiceCallback for callers that only handle the records and the failure.
 */
public abstract class WebServiceCallbackAdapter implements WebServiceCallback {

    @Override
    public void webServiceResponse(HttpResponse response) {
    }
}
