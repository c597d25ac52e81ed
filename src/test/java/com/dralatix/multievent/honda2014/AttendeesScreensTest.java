/*
 * Opens the attendee screens the way the app does and checks what the user sees. It covers the
 * grouped list and its empty state, the search screen's filtering, the category list, the details
 * screen's contact rules and login prompt, and sending a message from a list row through
 * ConferenceServerStub. Every test starts a fresh server and most seed the database first.
 * Attendees added with put let a test exercise the publish, qmActive, category and allow flags.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.view.AttendeesFragmentActivity;
import com.dralatix.conference.attendees.view.AttendeesTracksListFragment;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsActivity;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.messaging.MessageAttendeeActivity;
import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.stubs.ConferenceServerStub;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Attendee list, search, categories, details and messaging, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesScreensTest {

    private ConferenceServerStub server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static QPComponent attendees() {
        // Looked up by name from the QPSnapEvent registry on every call.
        return QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get("Attendees");
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views are bound when
        // this returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static AttendeesFragmentActivity openList() {
        return open(AttendeesFragmentActivity.class, attendees().getMainViewIntent(Globals.context));
    }

    private static Intent details(String attendeeId) {
        // Details take the local database id of the attendee with the given attendeeId, sent as
        // the long "ID" extra.
        return attendees().getDetailIntent(Globals.context, null).putExtra("ID", new Attendee(attendeeId).getId());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter each time, so a test can reread a position
        // after data changes.
        return list.getAdapter().getView(position, null, list);
    }

    private static String header(View row) {
        TextView h = (TextView) ((android.view.ViewGroup) row).getChildAt(0);
        // null means the row has a header view but it is hidden.
        return h.getVisibility() == View.VISIBLE ? h.getText().toString() : null;
    }

    static void put(String table, String json) throws Exception {
        // Package-private so AttendeeAdapterRulesTest can add rows too. org.json accepts the
        // unquoted keys and values the tests write.
        new ActiveRecord(new JSONObject(json), table).save();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listGroupsPublishedAttendeesByCategoryAndTapOpensDetails() throws Exception {
        // Opened before seeding, so the list is empty and shows its empty-view message.
        Activity empty = openList();
        ListView list = (ListView) empty.findViewById(android.R.id.list);
        assertEquals(0, list.getCount());
        assertEquals("No Attendees available now.", ((TextView) list.getEmptyView()).getText().toString());

        AppTestSupport.seedConferenceDB();
        // X1 is unpublished and X2 is inactive, so neither may appear in the list below.
        put("Attendees", "{attendeeId:X1,firstName:Hid,lastName:Den,category:Dealer,publish:0,qmActive:1}");
        put("Attendees", "{attendeeId:X2,firstName:Old,lastName:Gone,category:Dealer,publish:1,qmActive:0}");
        Activity screen = openList();
        list = (ListView) screen.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>(), headers = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(text(row(list, i), R.id.attendeeRowName));
            headers.add(header(row(list, i)));
        }
        assertEquals("[Jane Doe, Lena Park, Ken Sato, Maria Lopez, John Doe]", names.toString());
        // Only the first row of each category shows its header; the others return null from
        // header().
        assertEquals("[Dealer, null, null, Staff, Guest]", headers.toString());

        View jane = row(list, 0);
        Spanned name = (Spanned) ((TextView) jane.findViewById(R.id.attendeeRowName)).getText();
        StyleSpan bold = name.getSpans(0, name.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // Only the last name is bold.
        assertEquals("Doe", name.subSequence(name.getSpanStart(bold), name.getSpanEnd(bold)).toString());
        assertEquals("Sales Director", text(jane, R.id.attendeeRowTitle));
        assertEquals("Pacific Honda", text(jane, R.id.attendeeRowCompany));
        assertEquals("Guest(s): John Doe", text(jane, R.id.guestRowName));
        // Row 1 has no guests, so its guest line is gone rather than just empty.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.guestRowName).getVisibility());
        assertNotNull(((ImageView) jane.findViewById(R.id.attendeeRowImage)).getDrawable());

        // Position 3 is A102, so the details intent must carry A102's local id.
        shadowOf(list).performItemClick(3);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttendeeDetailsFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new Attendee("A102").getId(), next.getLongExtra("ID", -1));

        // Home -> Attendees again: the rows bind from the placeholder photo cached by the first list.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView components = home.getListView();
        for (int i = 0; i < components.getCount(); i++) {
            // Finds the Attendees entry by its string form and taps it, as a user would from the
            // home list.
            if ("Attendees".equals(String.valueOf(components.getItemAtPosition(i)))) shadowOf(components).performItemClick(i);
        }
        // Opens the intent the home tap started, so this list comes from the real navigation path.
        list = (ListView) open(AttendeesFragmentActivity.class, shadowOf(home).getNextStartedActivity()).findViewById(android.R.id.list);
        assertEquals("Jane Doe", text(row(list, 0), R.id.attendeeRowName));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.attendeeRowImage)).getDrawable());
    }

    @Test
    public void searchMenuFiltersByNameOrCompany() throws Exception {
        AppTestSupport.seedConferenceDB();
        AttendeesFragmentActivity list = openList();
        // The search menu item starts AttendeeSearchActivity, whose intent is then opened as its
        // own activity.
        shadowOf(list).clickMenuItem(R.id.search);
        Intent next = shadowOf(list).getNextStartedActivity();
        AttendeeSearchActivity search = open(AttendeeSearchActivity.class, next);
        EditText box = (EditText) search.findViewById(R.id.searchText);
        ListView results = (ListView) search.findViewById(R.id.searchList);
        QMCursorAdapter adapter = (QMCursorAdapter) results.getAdapter();

        // The assertions follow setText directly, so the filter's result must already be in place;
        // this query matches four rows by company.
        box.setText("honda");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++) names.add(text(row(results, i), R.id.attendeeRowName));
        assertEquals("[Jane Doe, John Doe, Maria Lopez, Lena Park]", names.toString());
        assertEquals(4, adapter.getFilterCount());
        box.setText("sato");
        assertEquals(1, results.getCount());
        assertEquals("Bay Motors", text(row(results, 0), R.id.attendeeRowCompany));

        // A query that matches nothing empties the list and resets getFilterCount to 0.
        box.setText("nobody here");
        assertEquals(0, results.getCount());
        assertEquals(0, adapter.getFilterCount());
    }

    @Test
    public void categoriesListGeneralFirstAndTapOpensListing() throws Exception {
        AppTestSupport.seedConferenceDB();
        // VIP is an unpublished category, so it must not be listed even though a published
        // attendee uses it.
        put("AttendeeCategorys", "{category:VIP,qmActive:1,publish:0,sortOrder:4}");
        put("Attendees", "{attendeeId:X1,firstName:Vera,lastName:Ip,category:VIP,publish:1,qmActive:1}");
        // A bare FragmentActivity hosts the fragment, and its intent carries a "component_id"
        // extra of "1".
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("component_id", "1")).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AttendeesTracksListFragment()).commit();
        // Runs the add now so the fragment's views exist before the list is looked up.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) host.findViewById(android.R.id.list);
        // The list's adapter is set only after loading, so the test waits for it.
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add(text(row(list, i), R.id.listSubtitleRowTitle));
        // General comes first, ahead of the categories from the data file.
        assertEquals("[General, Dealer, Guest, Staff]", rows.toString());

        // Each case is {position, expected title, expected track id}. General passes an empty
        // track id, and a real category passes its own name.
        String[][] expect = {{"0", "General", ""}, {"3", "Staff", "Staff"}};
        for (String[] e : expect) {
            shadowOf(list).performItemClick(Integer.parseInt(e[0]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(AttendeesFragmentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(e[2], next.getStringExtra(QMBundleKeys.ATTENDEE_TRACKS_TRACK_ID));
            assertEquals(e[1], open(AttendeesFragmentActivity.class, next).getTitle().toString());
        }
    }

    @Test
    public void detailsShowContactsPerAllowFlagsAndInviteAsksForLogin() throws Exception {
        AppTestSupport.seedConferenceDB();
        // X3 allows email and phone but has neither, so details show the "unavailable" texts
        // instead of the privacy note.
        put("Attendees", "{attendeeId:X3,firstName:No,lastName:Contact,email:'',phone:'',publish:1,qmActive:1,"
                + "allowEmail:1,allowPhone:1,allowMessage:1}");
        Activity jane = open(AttendeeDetailsFragmentActivity.class, details("A100"));
        assertEquals("Jane Doe", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsName));
        assertEquals("Sales Director", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsTitle));
        assertEquals("Pacific Honda", text(jane.getWindow().getDecorView(), R.id.attendeeDetailsCompany));
        ShadowActivity shadow = shadowOf(jane);
        jane.findViewById(R.id.attendeeDetailsEmail).performClick();
        // Tapping the email and phone rows starts mailto: and tel: intents built from the
        // attendee's fields.
        assertEquals("mailto:jane.doe@example.com", shadow.getNextStartedActivity().getData().toString());
        jane.findViewById(R.id.attendeeDetailsPhone).performClick();
        assertEquals("tel:3105550100", shadow.getNextStartedActivity().getData().toString());
        jane.findViewById(R.id.attendeeDetailsButtonSendMessage).performClick();
        Intent message = shadow.getNextStartedActivity();
        assertEquals(MessageAttendeeActivity.class.getName(), message.getComponent().getClassName());
        // The message screen receives the attendeeId string, not the local id.
        assertEquals("A100", message.getStringExtra("attendeeId"));

        // No one is logged in yet, so an invite to a meeting must first ask for login.
        assertFalse(QPUserManagerClassic.sharedUserManager().getUserLoggedIn());
        jane.findViewById(R.id.attendeeDetailsButtonInviteToMeeting).performClick();
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // The login is started for a result with the login request code and is marked as a login
        // request through the intent's boolean extra.
        assertEquals(LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(login.intent.getBooleanExtra(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, false));

        Activity maria = open(AttendeeDetailsFragmentActivity.class, details("A102"));
        String privacy = "This attendee has chosen to keep this private.";
        // A102 disallows contact, so both rows show the privacy text and messaging is disabled.
        assertEquals(privacy, text(maria.getWindow().getDecorView(), R.id.attendeeDetailsEmail));
        assertEquals(privacy, text(maria.getWindow().getDecorView(), R.id.attendeeDetailsPhone));
        assertFalse(maria.findViewById(R.id.attendeeDetailsButtonSendMessage).isEnabled());

        Activity none = open(AttendeeDetailsFragmentActivity.class, details("X3"));
        assertEquals("Email unavailable", text(none.getWindow().getDecorView(), R.id.attendeeDetailsEmail));
        assertEquals("Phone number unavailable", text(none.getWindow().getDecorView(), R.id.attendeeDetailsPhone));

        // The older AttendeeDetailsActivity still binds from the same "ID" extra.
        Intent old = new Intent(Globals.context, AttendeeDetailsActivity.class)
                .putExtra("ID", new Attendee("A103").getId());
        Activity ken = open(AttendeeDetailsActivity.class, old);
        assertEquals("Ken Sato", text(ken.getWindow().getDecorView(), R.id.attendeeDetailsName));
    }

    @Test
    public void rowMessageButtonSendsTextToServer() throws Exception {
        AppTestSupport.seedConferenceDB();
        // An array so the callback, which runs on the web service's thread, can set a flag that
        // the condition below reads.
        boolean[] done = {false};
        // Logs in through the real JSON-RPC path against the server, so the token and current user
        // are set before the screens open.
        LoginModule.login(new JSONRPCWebService(new WebServiceCallbackAdapter() {
            public void webServiceCallback(ArrayList<? extends ActiveRecord> r, Bundle b) { done[0] = true; }
            public void webServiceFail(String m, Bundle b) {}
        }), "jane.doe@example.com", "honda2014", true);
        // Only success sets the flag, so a failed login ends in the waitFor timeout.
        AppTestSupport.waitFor(() -> done[0]);

        AttendeesFragmentActivity screen = openList();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Row 3's attendee does not allow messages, so its button is gone; row 2's attendee does.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.attendeeRowMessageButton).getVisibility());
        View ken = row(list, 2);
        assertEquals(View.VISIBLE, ken.findViewById(R.id.attendeeRowMessageButton).getVisibility());
        ken.findViewById(R.id.attendeeRowMessageButton).performClick();
        MessageAttendeeActivity write = open(MessageAttendeeActivity.class, shadowOf(screen).getNextStartedActivity());
        assertTrue(text(write.getWindow().getDecorView(), R.id.messageAttendeeTo).contains("Ken Sato"));
        ((EditText) write.findViewById(R.id.messageAttendeeText)).setText("See you at lunch");
        write.findViewById(R.id.messageAttendeeSend).performClick();
        // The test waits until the screen is finishing before reading what the server recorded.
        AppTestSupport.waitFor(write::isFinishing);
        JSONObject sent = server.list("messages").getJSONObject(0);
        // The recorded sender is A100, the logged-in attendee, although the screen was given only
        // the recipient.
        assertEquals("A100", sent.getString("fromAttendeeId"));
        assertEquals("A103", sent.getString("toAttendeeId"));
        assertEquals("See you at lunch", sent.getString("text"));

        // Removing the Messaging component hides the row button on the next bind, so the button
        // depends on that component being configured.
        QPSnapEvent.sharedSnapEvent().getQPComponentsByName().remove("Messaging");
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.attendeeRowMessageButton).getVisibility());
    }
}
