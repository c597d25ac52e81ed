/*
 * Immutable holder of one request's parts; JSONRPCWebService reads method, urlSuffix and params
 * from it.
 */
package com.dralatix.webservice.module;

/**
 * One request of a module: the RPC method, its method type, the URL suffix and the params the
 * server reads by position.
 */
public class RequestBundle {

    public final String method;
    public final int methodType;
    public final String urlSuffix;
    public final Object[] params;

    public RequestBundle(String method, int methodType, String urlSuffix, Object[] params) {
        this.method = method;
        this.methodType = methodType;
        this.urlSuffix = urlSuffix;
        // Stores the caller's array as given, so changing that array afterwards changes what is
        // sent.
        this.params = params;
    }
}
