/*
 * Tests the JSON-RPC client in two ways. The first test runs LoginModule through JSONRPCWebService
 * against a ConferenceServerStub. The other tests point JSONRPCHttpClient at a local HttpServer
 * that starts before each test, records every request body in received and answers with whatever
 * string is in reply. Each test sets reply before the call that needs it. Log checks read
 * Robolectric's ShadowLog, keeping only lines that start with "RPC call:".
 */
package com.dralatix.quickstart.jsonrpc;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.dralatix.multievent.honda2014.AppTestSupport;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.stubs.ConferenceServerStub;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The web service against the stand-in, then the client's rules against a server that replies as told. */
@RunWith(RobolectricTestRunner.class)
public class JSONRPCHttpClientTest {

    /**
     * Bound to the loopback address on port 0, so the system picks a free port; client() reads the
     * real port back.
     */
    private HttpServer http;
    /**
     * Written on the test thread and read on the server's handler thread, so it is volatile to
     * make the latest reply visible there.
     */
    private volatile String reply;
    /**
     * Appended to on the server thread and read by the test, so it uses a list that is safe to
     * access from both threads.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Always answers 200 with the exact body length, even for a body that is not JSON; any
            // error the client reports comes from the body, not the HTTP status.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void webServiceHandsResultOrServerErrorAndMasksPassword() throws Exception {
        ConferenceServerStub stub = AppTestSupport.startServer();
        try {
            // Goes through the app's web-service path against the stub; the stub checks the email
            // and password against its data file.
            ArrayList<?> records = (ArrayList<?>) login("jane.doe@example.com", "honda2014");
            assertEquals(1, records.size());
            assertEquals("A100", ((ActiveRecord) records.get(0)).getObjectId());
            // A wrong password makes the stub return an error message, which reaches
            // webServiceFail as the outcome string.
            assertEquals("Invalid username or password", login("jane.doe@example.com", "wrong"));
        } finally {
            stub.stop();
        }
        // The logged login parameters carry the fixed mask string in place of the password.
        assertTrue(rpcLog().contains("\"ASDFZXCV\""));
        assertFalse(rpcLog().contains("honda2014"));
    }

    @Test
    public void errorNullEmptyOrTextNullIsSuccessOtherErrorsThrow() throws Exception {
        // Three error values count as no error: JSON null, the text "null" and the empty string;
        // in each case the result is still returned.
        for (String error : new String[]{"null", "\"null\"", "\"\""}) {
            reply = "{\"id\":1,\"result\":{\"ok\":1},\"error\":" + error + "}";
            assertEquals(1, client().callJSONObject("m").getInt("ok"));
        }
        reply = "{\"id\":1,\"error\":{\"message\":\"boom\",\"code\":7}}";
        assertEquals("boom", serverError());
        // A plain string error makes the call fail even when a result is also present.
        reply = "{\"id\":1,\"result\":{\"ok\":1},\"error\":\"denied\"}";
        assertEquals("denied", serverError());
        reply = "<html>not json";
        assertThrows(JSONRPCException.class, () -> client().callJSONObject("m"));
    }

    @Test
    public void loginPasswordMaskedInLogButSent() throws Exception {
        reply = "{\"id\":1,\"result\":{}}";
        // A login call with three params, the second of which is the password.
        client().callJSONObject("login", "jane", "secret1", "");
        client().callJSONObject("forgetPassword", "jane", "secret2");
        assertTrue(received.get(0).contains("\"secret1\""));
        // Only the second login param is masked, and the other params are logged as they are.
        assertTrue(rpcLog().contains("[\"jane\",\"ASDFZXCV\",\"\"]"));
        assertFalse(rpcLog().contains("secret1"));
        // forgetPassword's second param is not masked, so masking applies to login only.
        assertTrue(rpcLog().contains("secret2"));
    }

    @Test
    public void unparsableRequestStringIsJSONRPCException() throws Exception {
        JSONRPCException e = assertThrows(JSONRPCException.class, () -> client().doJSONRequest("{method: m"));
        // The request text is not valid JSON, so it fails before any HTTP call; the message begins
        // with the text that could not be parsed.
        assertTrue(e.getMessage().startsWith("Unable to parse {method: m"));
        assertTrue(received.isEmpty());
        reply = "{\"id\":1,\"result\":{\"ok\":2}}";
        // org.json accepts unquoted keys and single-quoted strings, so this loose request is sent;
        // doJSONRequest returns the whole response, and the result is read from it.
        assertEquals(2, client().doJSONRequest("{id:1,method:'m',params:[]}").getJSONObject("result").getInt("ok"));
    }

    private JSONRPCHttpClient client() {
        // The /jsonrpc path is not checked, because the server context "/" matches every path.
        return new JSONRPCHttpClient("http://127.0.0.1:" + http.getAddress().getPort() + "/jsonrpc");
    }

    /** The innermost message of the call's JSONRPCException, as JSONRPCWebService reports it. */
    private String serverError() {
        Throwable t = assertThrows(JSONRPCException.class, () -> client().callJSONObject("m"));
        while (t.getCause() != null) t = t.getCause();
        // Walks down to the root cause, so the message from the server's error comes back; an
        // exception with no cause returns its own message.
        return t.getMessage();
    }

    private static String rpcLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("RPC call:")) log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** The records the web service handed on, or webServiceFail's message. */
    private static Object login(String username, String password) throws InterruptedException {
        // The callback can run on another thread, so the outcome is held in an AtomicReference and
        // the test waits until one of the two callbacks has stored a value.
        AtomicReference<Object> outcome = new AtomicReference<>();
        LoginModule.login(new JSONRPCWebService(new WebServiceCallbackAdapter() {
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
                outcome.set(records);
            }

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
                outcome.set(errorMessage);
            }
        }), username, password, true);
        AppTestSupport.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }
}
