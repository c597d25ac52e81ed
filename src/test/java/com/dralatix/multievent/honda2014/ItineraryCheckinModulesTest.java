/*
 * Robolectric tests that drive the air-and-hotel list, session check-in by QR scan, speak-outs and
 * the database update check against a local conference server started before each test and stopped
 * after it. Most tests first log in through LoginModule, because the later calls and screens
 * assume a logged-in attendee (A100). The helper call() turns the asynchronous web-service
 * callbacks into a blocking result. The screen tests then poll UI state with waitFor until
 * background loading settles.
 */
package com.dralatix.multievent.honda2014;

import static com.dralatix.multievent.honda2014.AppTestSupport.waitFor;
import static com.dralatix.webservice.module.DatabaseUpdateCheckModule.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.airandhotel.AirHotelFragment;
import com.dralatix.conference.airandhotel.AirHotelFragmentActivity;
import com.dralatix.conference.event.attendance.SessionAttendanceFragmentActivity;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.model.AirInfo;
import com.dralatix.quickstart.model.HotelStay;
import com.dralatix.stubs.ConferenceServerStub;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.DatabaseUpdateCheckModule;
import com.dralatix.webservice.module.LoginModule;
import com.dralatix.webservice.module.SpeakOutsModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Air and hotel, session check-in, speak-outs and the database update check. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryCheckinModulesTest {

    /**
     * Fresh per test: setUp starts it and tearDown stops it, so records a test adds (check-ins,
     * speak-outs) do not carry over.
     */
    private ConferenceServerStub server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = Globals.context;
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs one web call; [0] the records or the fail message, [1] the bundle. */
    private Object[] call(Consumer<WebService> request) throws Exception {
        // The callback may run on another thread, so the result is published through an
        // AtomicReference and the caller polls until it is set.
        AtomicReference<Object[]> out = new AtomicReference<Object[]>();
        request.accept(new JSONRPCWebService(new WebServiceCallbackAdapter() {
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
                // Success and failure both fill the same two-slot array; callers tell them apart
                // by the type of slot 0, an ArrayList of records versus a String message.
                out.set(new Object[]{records, bundle});
            }

            @Override
            public void webServiceFail(String message, Bundle bundle) {
                out.set(new Object[]{message, bundle});
            }
        }));
        waitFor(() -> out.get() != null);
        return out.get();
    }

    private void login(String email, String password) throws Exception {
        // A failed login would put the message String in slot 0, so the instanceof check is what
        // fails the test on bad credentials.
        assertTrue(call(ws -> LoginModule.login(ws, email, password, true))[0] instanceof ArrayList);
    }

    private AirHotelFragmentActivity openAirHotel() throws Exception {
        // The intent comes from the configured AirAndHotel component, so the activity gets the
        // same extras it would get from the app's menu.
        Intent intent = QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get("AirAndHotel").getMainViewIntent(ctx);
        AirHotelFragmentActivity a = Robolectric.buildActivity(AirHotelFragmentActivity.class, intent).setup().get();
        AirHotelFragment f = (AirHotelFragment) a.getSupportFragmentManager().findFragmentById(R.id.content);
        // Loading counts as done only when the progress bar is hidden and the list has an empty
        // view; before that the row count is not meaningful.
        waitFor(() -> !f.isLoadingProgressBarVisible() && list(a).getEmptyView() != null);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void airHotelListsHotelThenFlightsAndRefreshFetchesAgain() throws Exception {
        login("jane.doe@example.com", "honda2014");
        AirHotelFragmentActivity a = openAirHotel();
        ListView list = list(a);
        // Four rows: the single hotel stay first, then the three flight records, as the two count
        // assertions confirm.
        waitFor(() -> list.getCount() == 4);
        assertEquals(3, AirInfo.getMyAirInformation().getCount());
        assertEquals(1, HotelStay.getMyHotelInformation().getCount());

        // Each row layout holds both a hotel and a flight section, and the adapter hides the one
        // that does not apply.
        View hotel = list.getAdapter().getView(0, null, list);
        assertEquals("Pacific Grand Hotel", text(hotel, R.id.hotelName));
        assertEquals("Check-in: 03/14/2014", text(hotel, R.id.hotelCheckin));
        assertEquals("Check-out: 03/17/2014", text(hotel, R.id.hotelCheckout));
        assertEquals("Los Angeles, CA 90071", text(hotel, R.id.hotelCityStateZip));
        assertEquals("1 (213) 555-1234", text(hotel, R.id.hotelPhoneNumber));
        assertEquals(View.GONE, hotel.findViewById(R.id.airInfoMainLayout).getVisibility());

        View flight = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, flight.findViewById(R.id.hotelMainLayout).getVisibility());
        assertEquals("Passenger: Jane Doe (Primary)", text(flight, R.id.airPassengerName));
        assertEquals("Flight Status", text(flight, R.id.airConfirmText));
        assertEquals("03/14/2014", text(flight, R.id.airDate));
        assertEquals("9:05 AM - 11:40 AM", text(flight, R.id.airTime));
        assertEquals("Chicago O'Hare (ORD) - Los Angeles Intl (LAX)", text(flight, R.id.airportName));
        assertEquals("United Airlines (UA) #123", text(flight, R.id.airlineName));
        assertEquals("Airline Confirmation: QX7P2L", text(flight, R.id.airlineConfirmation));
        // The second flight of the same passenger carries no name: no passenger bar.
        View back = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, back.findViewById(R.id.airPassengerMainLayout).getVisibility());
        assertEquals("2:30 PM - 8:35 PM", text(back, R.id.airTime));
        // Passing the primary's flight row as convertView checks that a recycled view gets its
        // passenger bar and confirm bar reset, not left as the previous row set them.
        View guest = list.getAdapter().getView(3, flight, list); // the primary's row, recycled
        assertEquals("Passenger: John Doe (Guest)", text(guest, R.id.airPassengerName));
        assertEquals(View.GONE, guest.findViewById(R.id.airConfirmLayout).getVisibility());

        // Emptying the local table first means the count can only return to 3 if the refresh menu
        // item really fetches from the server again.
        Database.getInstance(ctx, "UserInfoDB.db").runQuery("DELETE FROM AirInfos").close();
        shadowOf(a).clickMenuItem(R.id.refresh);
        waitFor(() -> AirInfo.getMyAirInformation().getCount() == 3);
    }

    @Test
    public void airHotelWithoutItineraryOrOffline() throws Exception {
        login("ken.sato@example.com", "dealer103");
        ListView none = list(openAirHotel());
        // A user with no itinerary gets zero rows and the empty view's prompt text instead.
        assertEquals(0, none.getCount());
        assertEquals("No itinerary found. Please refresh for an update.", ((TextView) none.getEmptyView()).getText().toString());

        // The locally saved stay, with no network available, shows that the screen falls back to
        // stored records (one row) and reports the lost connection with a toast.
        new HotelStay(new JSONObject().put("HotelName", "Stored Inn"), null).save();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView offline = list(openAirHotel());
        waitFor(() -> offline.getCount() == 1);
        assertEquals(ctx.getString(R.string.qm_no_internet), ShadowToast.getTextOfLatestToast());
    }

    private static boolean progressShown(SessionAttendanceFragmentActivity a) {
        // The dialog is looked up by its class-name tag and counts only while it is added; a
        // dismissed dialog may still be found but is no longer added.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(QMProgressDialogFragment.class.getName());
        return f != null && f.isAdded();
    }

    /** The scanner's answer arrives as on a device: pause, result, resume. */
    private void scan(ActivityController<SessionAttendanceFragmentActivity> c, int resultCode, String code) {
        // The scan button must launch the scanner intent; the assertion confirms this before a
        // result is faked for it.
        SessionAttendanceFragmentActivity a = c.get();
        a.findViewById(R.id.sessionAttedanceScanButton).performClick();
        Intent scanIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(IntentIntegrator.ACTION_SCAN, scanIntent.getAction());
        // Delivering the result between pause and resume matches the lifecycle on a device, so the
        // activity handles it in its normal order.
        c.pause();
        shadowOf(a).receiveResult(scanIntent, resultCode, new Intent().putExtra("SCAN_RESULT", code));
        c.resume();
    }

    @Test
    public void sessionCheckinSubmitsScannedCode() throws Exception {
        login("jane.doe@example.com", "honda2014");
        // component_id "9" selects the session-attendance component this activity is configured
        // by.
        Intent intent = new Intent(ctx, SessionAttendanceFragmentActivity.class).putExtra("component_id", "9");
        ActivityController<SessionAttendanceFragmentActivity> c =
                Robolectric.buildActivity(SessionAttendanceFragmentActivity.class, intent).setup();

        scan(c, Activity.RESULT_OK, "CHECKIN-E203");
        JSONArray checkins = server.list("checkins");
        // Both conditions are needed: the server has the record and the progress dialog is gone,
        // so the request has fully finished before the fields are read.
        waitFor(() -> checkins.length() == 1 && !progressShown(c.get()));
        // The scanned "CHECKIN-E203" is stored with eventId "E203" and the logged-in attendee's
        // id.
        assertEquals("A100", checkins.getJSONObject(0).getString("attendeeId"));
        assertEquals("E203", checkins.getJSONObject(0).getString("eventId"));

        scan(c, Activity.RESULT_CANCELED, "CHECKIN-E200");
        // A cancelled scan never starts a request, so no progress dialog appears.
        assertFalse(progressShown(c.get()));

        // An unrecognised code still ends with the dialog dismissed, and the count stays at 1, so
        // no check-in was sent.
        scan(c, Activity.RESULT_OK, "NO-SUCH-CODE");
        waitFor(() -> !progressShown(c.get()));
        assertEquals(1, server.list("checkins").length());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void speakOutsListSubmitAndDelete() throws Exception {
        login("jane.doe@example.com", "honda2014");
        // Arguments after the table name and id are passed as 0 and -1 here; this query returns
        // the one speak-out stored for E200.
        Object[] got = call(ws -> SpeakOutsModule.getSpeakOuts(ws, "Events", "E200", 0, -1));
        ArrayList<ActiveRecord> list = (ArrayList<ActiveRecord>) got[0];
        assertEquals(1, list.size());
        assertEquals("Great opening session!", list.get(0).getString("content"));
        // The bundle also carries a vintage value from the response, checked only as a lower
        // bound.
        assertTrue(((Bundle) got[1]).getLong(SpeakOutsModule.SPEAKOUT_VINTAGE) > 1394905000000L);
        // No table id asks for all of the table.
        assertEquals(2, ((ArrayList<?>) call(ws -> SpeakOutsModule.getSpeakOutsSynchronous(ws, "Events", "", 0, 10))[0]).size());

        call(ws -> SpeakOutsModule.submitSpeakOut(ws, "See you at E203", "Events", "E203"));
        // The stub server already holds two speak-outs, so the new one sits at index 2.
        JSONObject mine = server.list("speakOuts").getJSONObject(2);
        assertEquals("A100", mine.getString("attendeeId"));
        assertEquals("E203", mine.getString("tableId"));
        assertEquals("honda2014", mine.getString("contextName"));
        // The delete uses the id the server assigned, and the list going back to 2 shows that
        // exactly that record was removed.
        call(ws -> SpeakOutsModule.deleteSpeakOut(ws, mine.optString("speakOutId")));
        assertEquals(2, server.list("speakOuts").length());
    }

    @Test
    public void updateCheckFlags() throws Exception {
        // The asynchronous check is given a last-update value of "0"; the flags come back in the
        // bundle (slot 1), not as records.
        Bundle first = (Bundle) call(ws -> DatabaseUpdateCheckModule.startUpdateCheck(ws, "0", false))[1];
        // Never updated: negative delta, so a full download; the package time is new, so the XML too.
        assertTrue(first.getBoolean(UPDATE_CHECK_DATABASE_UPDATE));
        assertTrue(first.getBoolean(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD));
        assertTrue(first.getBoolean(UPDATE_CHECK_DOWNLOAD_XML));
        // On a first check the bundle also names the package to fetch, here on the local server's
        // port.
        assertEquals("http://127.0.0.1:8085/package/honda2014.zip", first.getString(UPDATE_CHECK_DOWNLOAD_XML_URL));

        // Each line: last update, forced flag, then expected update and full-download flags. Same
        // older value: update but not full; the newer value: nothing to do unless forced, and
        // forcing gives a full download.
        assertFlags("1394000000", false, true, false);
        assertFlags("1394841600", false, false, false);
        assertFlags("1394841600", true, true, true);
        // Raising the threshold to 20480 leaves the result unchanged, and lowering it by one to
        // 20479 turns on a full download. The value compared against it therefore sits exactly at
        // this boundary.
        Globals.SETTINGS.DB_UPDATE_THRESHOLD = 20480;
        assertFlags("1394000000", false, true, false);
        Globals.SETTINGS.DB_UPDATE_THRESHOLD = 20479;
        assertFlags("1394000000", false, true, true);
    }

    /** A synchronous check after the XML was fetched. */
    private void assertFlags(String lastUpdate, boolean forced, boolean update, boolean full) throws Exception {
        // The synchronous variant takes the service URL and a locale as well.
        Bundle b = (Bundle) call(ws -> DatabaseUpdateCheckModule.startUpdateCheckSynchronously(
                ws, Globals.SETTINGS.WEB_SERVICE_URL, lastUpdate, forced, "en_US"))[1];
        assertEquals(update, b.getBoolean(UPDATE_CHECK_DATABASE_UPDATE));
        assertEquals(full, b.getBoolean(UPDATE_CHECK_FULL_DATABASE_DOWNLOAD));
        // After the XML has been fetched, no XML download or URL is requested, whatever the
        // database flags say.
        assertFalse(b.getBoolean(UPDATE_CHECK_DOWNLOAD_XML));
        assertNull(b.getString(UPDATE_CHECK_DOWNLOAD_XML_URL));
        // The locale passed in comes back unchanged under the download-service key.
        assertEquals("en_US", b.getString("com.dralatix.quickstart.service.download.locale"));
    }
}
