package com.dralatix.webservice;

import com.dralatix.webservice.module.WebServiceModule;

/**
 * Runs a module's request; the outcome goes to the web service's callback. The modules pass a
 * flag as the last argument, which the JSON-RPC web service does not need.
 */
public interface WebService {

    /** Runs on a background thread and calls back from it. */
    void requestAsynchronously(int methodType, WebServiceModule module, boolean flag);

    /** Runs and calls back on the calling thread. */
    void requestSynchronously(int methodType, WebServiceModule module, boolean flag);
}
