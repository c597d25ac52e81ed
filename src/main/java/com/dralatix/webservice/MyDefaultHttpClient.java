/*
 * Builds a fresh HttpClient on each call whose only registered scheme is http, so a request to an
 * https URL finds no socket factory and fails.
 */
package com.dralatix.webservice;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * The app's HTTP client. It speaks plain http only: the SSL socket factories of httpclient 4.5
 * clash with the legacy org.apache.http.conn.ssl classes that android-all ships.
 */
public class MyDefaultHttpClient {

    public static HttpClient getMyDefaultHttpClient() {
        // BasicHttpClientConnectionManager keeps a single connection, so one client serves one
        // request at a time.
        return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build();
    }
}
