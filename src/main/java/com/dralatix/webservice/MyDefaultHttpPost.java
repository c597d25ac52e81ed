/*
 * Creates a new, unconfigured HttpPost for uri on every call.
 */
package com.dralatix.webservice;

import org.apache.http.client.methods.HttpPost;

/**
 * The app's POST request; callers set params, entity and headers.
 */
public class MyDefaultHttpPost {

    public static HttpPost getMyDefaultHttpPost(String uri) {
        return new HttpPost(uri);
    }
}
