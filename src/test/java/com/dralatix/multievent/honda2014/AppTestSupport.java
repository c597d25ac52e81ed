/*
 * Test helpers shared by the attendee tests. startServer launches ConferenceServerStub and points
 * the app's web service setting at it. seedConferenceDB copies tables from the same data file into
 * the local database. waitFor polls while draining the main looper, so background web service
 * callbacks and posted work can finish.
 */
package com.dralatix.multievent.honda2014;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.stubs.ConferenceServerStub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the server stand-in, conference rows from its data file, waiting. */
public final class AppTestSupport {

    /**
     * The "stub.data" system property overrides the data file path, which is resolved against the
     * working directory.
     */
    public static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/server-data.json"));

    private AppTestSupport() {}

    /** Starts the stand-in on a free loopback port and points the app's setting at it. */
    public static ConferenceServerStub startServer() throws Exception {
        ConferenceServerStub server = ConferenceServerStub.start(0, DATA);
        // WebServiceModule.getUrl reads this setting on every request, so every later call goes to
        // this server.
        Globals.SETTINGS.WEB_SERVICE_URL = "http://127.0.0.1:" + server.getPort() + "/jsonrpc";
        return server;
    }

    /** Fills ConferenceDB with the attendees, categories, events and links the server holds. */
    public static void seedConferenceDB() throws Exception {
        // The whole data file is read as UTF-8 and parsed as one JSON object.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
        // Each pair maps a key in the data file to the local table its rows are saved into.
        String[][] tables = {{"attendees", "Attendees"}, {"attendeeCategorys", "AttendeeCategorys"},
                {"events", "Events"}, {"attendeeEventLinks", "AttendeeEventLinks"}};
        for (String[] t : tables) {
            JSONArray rows = data.getJSONArray(t[0]);
            for (int i = 0; i < rows.length(); i++) {
                new ActiveRecord(rows.getJSONObject(i), t[1]).save();
            }
        }
    }

    /** Runs the main looper until the condition holds (web calls answer from their own thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the main-thread tasks posted so far before each check; the condition itself is
            // evaluated on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }
}
