/*
 * Robolectric tests of the My Schedule screens, meetings, event details and search, run against a
 * ConferenceServerStub that each test starts fresh over a seeded conference database. Users log in
 * through LoginModule via call, which blocks on AppTestSupport.waitFor until the web service
 * callback stores a result. Screens are built from intents with a component_id by setup, and their
 * lists are read through their adapters. Server state is checked by reading the stub's
 * attendeeEventLinks and meetings records with server.list.
 * Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION is shared global state that decides how a removal
 * behaves, so each test sets it just before the action it affects.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.event.myschedule.*;
import com.dralatix.conference.events.view.EventSearchActivity;
import com.dralatix.conference.events.view.details.EventDetailsTabFragmentActivity;
import com.dralatix.conference.quickmeeting.QuickMeetingNewActivity;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.*;
import com.dralatix.quickstart.model.*;
import com.dralatix.stubs.ConferenceServerStub;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;
import com.dralatix.webservice.module.MySchedulesModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** My Schedule screens, meetings, event details and search, schedule sync rules. */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {
    /**
     * Login emails of the test accounts, used with their passwords in login. Jane is A100 and Ken
     * is A103.
     */
    private static final String JANE = "jane.doe@example.com", KEN = "ken.sato@example.com";
    /**
     * Jane's schedule titles in the row order the screens are expected to show.
     */
    private static final List<String> JANES = Arrays.asList("Opening General Session", "Dealer Awards Lunch", "Service Workshop");
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Replaced in setUp and stopped in tearDown, so no test sees another test's server changes.
     */
    private ConferenceServerStub server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.seedConferenceDB();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the stub is always stopped.
        server.stop();
    }

    /** Own schedule in MyScheduleActivity, and event details from a row tap. */
    @Test
    public void myScheduleSyncsOpensDetailsAndRemovesOnServer() throws Exception {
        login(JANE, "honda2014");
        // The user's table is emptied, so the three rows can only come from the sync the screen
        // runs on start.
        Database.clearTable("", "MySchedules", Database.USER_DB); // nothing stored: the screen syncs
        // The venue is linked to E201, so the details location is expected as "Pacific Terrace -
        // Pacific Grand Hotel". The room comes from the seeded event and is joined to the venue
        // name with " - ".
        new ActiveRecord(new JSONObject().put("venueId", "V1").put("name", "Pacific Grand Hotel").put("qmActive", 1), "Venues").save();
        Event lunch = new Event("E201");
        lunch.setValue("venueId", "V1");
        lunch.save();
        Activity a = setup(screen(MyScheduleActivity.class, "5"));
        ListView list = a.findViewById(android.R.id.list);
        // count gives -1 until an adapter is set, so the wait cannot pass on a list that is not
        // ready.
        AppTestSupport.waitFor(() -> count(list) == 3);
        assertEquals(JANES, rows(list, R.id.eventRowTitle));

        // Position 1 is "Dealer Awards Lunch", the second title in JANES.
        shadowOf(list).performItemClick(1);
        Activity d = setup(shadowOf(a).getNextStartedActivity());
        assertTrue(d instanceof EventDetailsTabFragmentActivity);
        assertEquals("Dealer Awards Lunch", text(d, R.id.eventDetailsTitle));
        assertEquals("Pacific Terrace - Pacific Grand Hotel", text(d, R.id.eventDetailsLocation));
        assertEquals("Awards for the top dealers.", text(d, R.id.eventDetailsDescription));
        // Only the start of the text is checked, and the failure message shows the full text.
        assertTrue(text(d, R.id.eventDetailsTime), text(d, R.id.eventDetailsTime).startsWith("Saturday March 15 "));

        longPressRemove(list, 0); // twoWay_full: AddRemoveMySchedule, then the row goes
        AppTestSupport.waitFor(() -> count(list) == 2);
        assertEquals("0", link("A100", "E200").optString("qmActive"));
    }

    /** Schedules of me and my guests, another's schedule in the "My Schedule List" screen, and the events search. */
    @Test
    public void schedulesOfMeAndGuestOpenEachAndSearch() throws Exception {
        login(JANE, "honda2014");
        Activity c = setup(screen(MySchedulesCategoryFragmentActivity.class, "7"));
        ListView people = c.findViewById(android.R.id.list);
        // Jane has a guest, so the screen lists both people and starts nothing until one is
        // tapped.
        assertEquals(Arrays.asList("Jane Doe", "John Doe (Guest)"), rows(people, R.id.rowTextCenter));
        assertNull(shadowOf(c).getNextStartedActivity());
        // The list is laid out first so it has child views for the click.
        layout(people);
        shadowOf(people).performItemClick(1);
        Intent guest = shadowOf(c).getNextStartedActivity();
        assertEquals(MyScheduleListFragmentActivity.class.getName(), guest.getComponent().getClassName());
        Activity g = setup(guest);
        ListView events = g.findViewById(android.R.id.list);
        // The guest screen syncs John's (A101) schedule, and E202 being stored marks that the sync
        // has finished.
        AppTestSupport.waitFor(() -> new MySchedule("E202", "A101").exists());
        AppTestSupport.waitFor(() -> count(events) == 2);
        assertEquals(Arrays.asList("Opening General Session", "Guest City Tour"), rows(events, R.id.eventRowTitle));
        assertEquals("John's Schedule", g.getTitle().toString());
        // Removing on the device takes the row from the shown attendee's schedule, not the user's.
        Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = MySchedule.MYSCHEDULE_TYPE.local;
        // The attendeeId extra makes MyScheduleActivity show A101's schedule instead of the
        // logged-in user's.
        ListView johns = setup(screen(MyScheduleActivity.class, "5").putExtra("attendeeId", "A101")).findViewById(android.R.id.list);
        longPressRemove(johns, 0);
        AppTestSupport.waitFor(() -> count(johns) == 1);
        longPressRemove(events, 1); // the list fragment's Guest City Tour
        AppTestSupport.waitFor(() -> count(events) == 0);
        // Both removals hit A101, so A100 still has all three events.
        assertEquals(3, MySchedule.getMyScheduleEvents("A100").getCount());

        assertTrue(shadowOf(c).clickMenuItem(R.id.search));
        Activity s = setup(shadowOf(c).getNextStartedActivity());
        ListView found = s.findViewById(R.id.searchList);
        ((EditText) s.findViewById(R.id.searchText)).setText("dinner");
        assertEquals(Arrays.asList("Closing Dinner"), rows(found, R.id.eventRowTitle));
        // "Closing Dinner" is in no schedule, so its marker is INVISIBLE.
        View row = found.getAdapter().getView(0, null, found); // in no schedule: no marker
        assertEquals(View.INVISIBLE, row.findViewById(R.id.eventMyScheduleInd).getVisibility());
        ((EditText) s.findViewById(R.id.searchText)).setText("Workshop");
        // The dinner row is reused as the convertView. "Service Workshop" is in Jane's schedule,
        // so binding must set the marker back to VISIBLE.
        assertEquals(View.VISIBLE, found.getAdapter().getView(0, row, found).findViewById(R.id.eventMyScheduleInd).getVisibility());
        ((EditText) s.findViewById(R.id.searchText)).setText("Keynote");
        assertEquals(0, count(found));

        login(KEN, "dealer103"); // no guests: his schedule opens at once
        // Ken has no guests, so the category screen starts his schedule at once, with his own
        // attendeeId.
        Intent only = shadowOf(setup(screen(MySchedulesCategoryFragmentActivity.class, "7"))).getNextStartedActivity();
        assertEquals(MyScheduleActivity.class.getName(), only.getComponent().getClassName());
        assertEquals("A103", only.getStringExtra("attendeeId"));
        Activity k = setup(only);
        assertEquals("Ken's Schedule", k.getTitle().toString());
        assertEquals(Arrays.asList("Dealer Awards Lunch"), rows(k.findViewById(android.R.id.list), R.id.eventRowTitle));
    }

    /** Long press in MyScheduleListFragment per MYSCHEDULE_TYPE; read-only and offline toasts. */
    @Test
    public void longPressRemovesAsScheduleModeSays() throws Exception {
        login(JANE, "honda2014");
        ListView list = setup(screen(MyScheduleListFragmentActivity.class, "5")).findViewById(android.R.id.list);
        AppTestSupport.waitFor(() -> new MySchedule("E203", "A100").isUserAdded() && count(list) == 3); // L3 is createdBy user

        // In restricted mode, an entry the user did not add cannot be removed. The read-only toast
        // is expected and the row stays.
        Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = MySchedule.MYSCHEDULE_TYPE.twoWay_restricted;
        longPressRemove(list, 0);
        assertEquals(ctx.getString(R.string.ALERT_MY_SCHEDULE_IS_READ_ONLY_MESSAGE), ShadowToast.getTextOfLatestToast());

        Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = MySchedule.MYSCHEDULE_TYPE.oneWay_full;
        // Row 2 is E203, which the user added. In oneWay_full it goes from the list while the
        // server link stays active.
        longPressRemove(list, 2); // user added: removed on the device only
        AppTestSupport.waitFor(() -> count(list) == 2);
        assertEquals("1", link("A100", "E203").optString("qmActive"));
        longPressRemove(list, 0); // from the server's schedule: removed there
        AppTestSupport.waitFor(() -> count(list) == 1);
        assertEquals("0", link("A100", "E200").optString("qmActive"));

        Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = MySchedule.MYSCHEDULE_TYPE.twoWay_full;
        // A null active network means no connection. In twoWay_full the removal needs the server,
        // so it is refused and the list and server link are left as they were.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        longPressRemove(list, 0);
        assertEquals(ctx.getString(R.string.qm_no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list));
        assertEquals("1", link("A100", "E201").optString("qmActive"));
        // Cleared so the next assertion can only see a toast raised by the new screen.
        ShadowToast.reset();
        setup(screen(MyScheduleListFragmentActivity.class, "5")); // the start sync is refused too
        assertEquals(ctx.getString(R.string.qm_no_internet), ShadowToast.getTextOfLatestToast());
    }

    /** Add/remove on the server and MySchedule.create(Event); the next sync shows it. */
    @Test
    public void serverScheduleChangesShowInNextSync() throws Exception {
        login(JANE, "honda2014");
        // A local E204 entry is created before the server has a link for it.
        new MySchedule().create(new Event("E204"), "A100").save();
        call(ws -> MySchedulesModule.addToMySchedule(ws, "E204"));
        JSONObject link = link("A100", "E204");
        assertEquals("1", link.optString("qmActive"));
        call(ws -> MySchedulesModule.getMySchedules(ws, "A100"));
        // After the sync, the local entry takes the server's attendeeEventLinkId as its
        // myScheduleId.
        assertEquals(link.optString("attendeeEventLinkId"), new MySchedule("E204", "A100").getString("myScheduleId"));
        // Jane's three seeded events plus E204.
        assertEquals(4, MySchedule.getMySchedules("A100").getCount());
        call(ws -> MySchedulesModule.removeFromMySchedule(ws, "E204"));
        assertEquals("0", link("A100", "E204").optString("qmActive"));
        // The sync after the server removal (qmActive 0) deletes the local row, bringing the
        // events back to three.
        call(ws -> MySchedulesModule.getMySchedules(ws, "A100"));
        assertFalse(new MySchedule("E204", "A100").exists());
        assertEquals(3, MySchedule.getMyScheduleEvents("A100").getCount());
    }

    /** Sync (meetings, then schedule), both pages, Invites tab, menu items; one page hides the tabs. */
    @Test
    public void pagerShowsScheduleAndInvites() throws Exception {
        login(JANE, "honda2014");
        // Emptied so the schedule page can only fill through the sync the pager starts.
        Database.clearTable("", "MySchedules", Database.USER_DB);
        Activity p = setup(screen(MyScheduleAndMeetingPagerActivity.class, "6"));
        // The pager has two page lists: the schedule with three rows and the invites with one.
        AppTestSupport.waitFor(() -> lists(p).size() == 2 && count(lists(p).get(0)) == 3 && count(lists(p).get(1)) == 1);
        assertEquals(JANES, rows(lists(p).get(0), R.id.eventRowTitle));
        assertEquals(Arrays.asList("Regional sales review"), rows(lists(p).get(1), R.id.eventRowTitle));
        ViewGroup tabs = p.findViewById(R.id.fixed_tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Invites", ((TextView) tabs.getChildAt(1)).getText().toString());
        link("A100", "E200").put("qmActive", "0"); // taken off on the server: refresh syncs it away
        assertTrue(shadowOf(p).clickMenuItem(R.id.refresh));
        AppTestSupport.waitFor(() -> count(lists(p).get(0)) == 2);
        assertTrue(shadowOf(p).clickMenuItem(R.id.new_meeting));
        assertEquals(QuickMeetingNewActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // A second pager built on its own, so that its recreate() can be checked without touching
        // p.
        ActivityController<MyScheduleAndMeetingPagerActivity> turned = Robolectric.buildActivity(MyScheduleAndMeetingPagerActivity.class,
                screen(MyScheduleAndMeetingPagerActivity.class, "6")).setup();
        assertEquals(1, updaters(turned.recreate().get())); // a rotation brings back the one updater

        // The app's configuration asset is reloaded without its QuickMeetings component. The pager
        // then has one page, and its tabs are expected to be GONE.
        JSONObject config = new JSONObject(new String(ctx.getAssets().open("configuration.json").readAllBytes(), "UTF-8"));
        JSONArray kept = new JSONArray();
        for (int i = 0; i < config.getJSONArray("components").length(); i++) {
            JSONObject comp = config.getJSONArray("components").getJSONObject(i);
            if (!comp.getString("name").equals("QuickMeetings")) kept.put(comp);
        }
        // The URL set before the test is kept across QMComponent.load, which is given the whole
        // configuration, and put back afterwards for later requests.
        String url = Globals.SETTINGS.WEB_SERVICE_URL;
        QMComponent.load(config.put("components", kept).toString());
        Globals.SETTINGS.WEB_SERVICE_URL = url;
        // The snap event is reloaded after the components, so the next screen is built from the
        // reduced configuration.
        QPSnapEvent.load(ctx);
        Activity one = setup(screen(MyScheduleAndMeetingPagerActivity.class, "6"));
        assertEquals(View.GONE, one.findViewById(R.id.fixed_tabs).getVisibility());
    }

    /** Invite from attendee details; empty title refused; saved, scheduled, sent; invitee's Invites. */
    @Test
    public void inviteReachesInviteeAfterTheirSync() throws Exception {
        login(JANE, "honda2014");
        QPComponent attendees = QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get("Attendees");
        // The Attendees component's detail screen for Ken (A103).
        Activity details = setup(attendees.getDetailIntent(ctx, null).putExtra("ID", new Attendee("A103").getId()));
        details.findViewById(R.id.attendeeDetailsButtonInviteToMeeting).performClick();
        Activity q = setup(shadowOf(details).getNextStartedActivity());
        assertEquals("With: Ken Sato", text(q, R.id.quickMeetingInvitee));
        // Saving with an empty title sets an error on the title field and keeps the activity open.
        q.findViewById(R.id.quickMeetingSave).performClick();
        assertEquals(ctx.getString(R.string.screens_meeting_title_missing), ((EditText) q.findViewById(R.id.quickMeetingTitle)).getError().toString());
        assertFalse(q.isFinishing());
        int[] fields = {R.id.quickMeetingTitle, R.id.quickMeetingDate, R.id.quickMeetingStartTime, R.id.quickMeetingEndTime};
        // The date is yyyy-MM-dd and the times are HH:mm:ss, matching the seeded data's formats.
        String[] values = {"Parts pricing", "2014-03-16", "16:00:00", "16:30:00"};
        for (int i = 0; i < 4; i++) ((EditText) q.findViewById(fields[i])).setText(values[i]);
        q.findViewById(R.id.quickMeetingSave).performClick();
        AppTestSupport.waitFor(q::isFinishing);
        JSONArray meetings = server.list("meetings");
        // Jane's seeded meeting plus the new one, which is therefore read at index 1.
        assertEquals(2, meetings.length());
        JSONObject sent = meetings.getJSONObject(1);
        assertEquals("Parts pricing|A100|A103", sent.getString("title") + "|" + sent.getString("organizerAttendeeId") + "|" + sent.getString("inviteeAttendeeId"));
        // The organizer's schedule holds the meeting under its server meetingId with type
        // "Meeting", marked as added by the user.
        MySchedule mine = new MySchedule(sent.getString("meetingId"), "Meeting", "A100");
        assertEquals("Parts pricing", mine.getString("title"));
        assertTrue(mine.isUserAdded());

        Database.clearTable("", "Meetings", Database.USER_DB); // Ken's device knows nothing yet
        login(KEN, "dealer103");
        Activity p = setup(screen(MyScheduleAndMeetingPagerActivity.class, "6"));
        AppTestSupport.waitFor(() -> lists(p).size() == 2 && count(lists(p).get(1)) == 1);
        assertEquals(Arrays.asList("Parts pricing"), rows(lists(p).get(1), R.id.eventRowTitle));
    }

    /** insertMyScheduleFromJSON: adds, keeps and removes as its comments say. */
    @Test
    public void insertFromJsonAddsKeepsAndRemoves() throws Exception {
        // An empty link id gives a myScheduleId of "E202-A100", built from the event and attendee
        // ids. The title is taken from the event, and "admin" leaves the entry not user-added.
        insert("E202", "", 1, "admin");
        MySchedule tour = new MySchedule("E202", "A100");
        assertEquals("E202-A100", tour.getString("myScheduleId"));
        assertEquals("Guest City Tour", tour.getString("title"));
        assertFalse(tour.isUserAdded());
        insert("E999", "L9", 1, "admin"); // unknown event: nothing stored
        assertFalse(new MySchedule("E999", "A100").exists());

        tour.setValue("title", "My tour");
        tour.save();
        // A repeat insert for the same event keeps the local title, takes the link id L7 and
        // becomes user-added. The count of 1 shows that no second row was made.
        insert("E202", "L7", 1, "user");
        tour = new MySchedule("E202", "A100");
        assertEquals("My tour|L7|1", tour.getString("title") + "|" + tour.getString("myScheduleId") + "|" + tour.getString("userAdded"));
        assertEquals(1, MySchedule.getMySchedules("A100").getCount());
        insert("E202", "L7", 0, "admin"); // user-added entry outlives an admin removal
        insert("E202", "L7", 2, "user"); // other values touch nothing
        assertTrue(new MySchedule("E202", "A100").exists());
        // A removal created by the user deletes the user-added entry.
        insert("E202", "L7", 0, "user");
        assertFalse(new MySchedule("E202", "A100").exists());
        // An entry added by admin is removed by an admin removal.
        insert("E200", "L1", 1, "admin");
        insert("E200", "L1", 0, "admin");
        assertFalse(new MySchedule("E200", "A100").exists());
    }

    /** isDeletable: restricted modes only let user-added entries go; every mode but local goes via the CMS. */
    @Test
    public void deletableUnlessRestrictedAndNotUserAdded() throws Exception {
        insert("E200", "L1", 1, "admin");
        insert("E203", "L3", 1, "user");
        MySchedule admin = new MySchedule("E200", "A100"), user = new MySchedule("E203", "A100");
        // Every mode is tried, and t.name() labels any failing assertion.
        for (MySchedule.MYSCHEDULE_TYPE t : MySchedule.MYSCHEDULE_TYPE.values()) {
            Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION = t;
            // The admin-added entry is deletable in every mode whose name does not end in
            // "restricted". The user-added one is deletable in all modes.
            assertEquals(t.name(), !t.name().endsWith("restricted"), admin.isDeletable());
            assertTrue(t.name(), user.isDeletable());
            assertEquals(t.name(), t != MySchedule.MYSCHEDULE_TYPE.local, MySchedule.isMyScheduleViaCMS());
        }
    }

    /**
     * Always for attendee A100. active and createdBy pick the add, keep or remove branch in
     * insertMyScheduleFromJSON.
     */
    private static void insert(String eventId, String linkId, int active, String createdBy) throws Exception {
        MySchedule.insertMyScheduleFromJSON(new JSONObject().put("eventId", eventId).put("attendeeId", "A100")
                .put("attendeeEventLinkId", linkId).put("qmActive", active).put("createdBy", createdBy), "A100");
    }

    /** Runs a web request; returns the records, or the failure message. */
    private static Object call(Consumer<WebService> request) throws Exception {
        // Filled from whichever callback fires, and the wait below polls until one of them has set
        // it.
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new JSONRPCWebService(new WebServiceCallbackAdapter() {
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle b) { out.set(records); }

            @Override
            public void webServiceFail(String message, Bundle b) { out.set(message); }
        }));
        AppTestSupport.waitFor(() -> out.get() != null);
        return out.get();
    }

    /** LoginModule.login, then the user is logged in as LoginActivity does it. */
    private static void login(String email, String password) throws Exception {
        // A failed login leaves the failure message string here, so the cast to ArrayList throws
        // instead of logging anyone in.
        ArrayList<?> records = (ArrayList<?>) call(ws -> LoginModule.login(ws, email, password, true));
        QPUserManagerClassic.sharedUserManager().logInUser((Attendee) records.get(0));
    }

    /**
     * Linear search of the stub's attendee-event links. It returns null when there is none, so the
     * callers' optString would throw.
     */
    private JSONObject link(String attendeeId, String eventId) throws Exception {
        JSONArray links = server.list("attendeeEventLinks");
        for (int i = 0; i < links.length(); i++) {
            JSONObject l = links.getJSONObject(i);
            if (l.getString("attendeeId").equals(attendeeId) && l.getString("eventId").equals(eventId)) return l;
        }
        return null;
    }

    /**
     * component_id selects which configured component the screen runs as.
     */
    private Intent screen(Class<?> activity, String componentId) {
        return new Intent(ctx, activity).putExtra("component_id", componentId);
    }

    private static Activity setup(Intent intent) throws Exception {
        // The class is taken from the intent, so intents the app itself started can be built the
        // same way.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        AppTestSupport.waitFor(() -> true);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // -1 when there is no adapter, to tell "not ready" apart from an empty list (0).
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The text of each row's view. */
    private static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        // A fresh row is built for each position (null convertView), so reused views cannot affect
        // the texts.
        for (int i = 0; i < count(list); i++) rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return rows;
    }

    private static void layout(ListView list) {
        // Exact 480 by 800 measure and layout create the child views that getChildAt and the item
        // clicks need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Long press on the row, then the context menu's Remove. */
    private static void longPressRemove(ListView list, int position) throws Exception {
        layout(list);
        // The context menu needs the row's child view. Remove is expected as the dialog's first
        // item.
        assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.waitFor(() -> true);
    }

    /** How many sync updaters the activity's fragment manager holds. */
    private static int updaters(FragmentActivity a) {
        StringWriter out = new StringWriter();
        a.getSupportFragmentManager().dump("", null, new PrintWriter(out), null);
        // Keeps the dump text between the "Added Fragments:" and "Fragments Created Menus:"
        // headings, so fragments that were created but not added are not counted.
        String added = out.toString().split("Added Fragments:")[1].split("Fragments Created Menus:")[0];
        // The -1 limit keeps trailing pieces, so n occurrences always give n + 1 pieces. For
        // example, "a BackgroundUpdaterFragment{1}" splits into two, giving 1.
        return added.split("BackgroundUpdaterFragment\\{", -1).length - 1;
    }

    /** The pager's page lists, in page order. */
    private static List<ListView> lists(Activity pager) {
        List<ListView> found = new ArrayList<>();
        // A depth-first walk of the pager's views in child order, which is the page order.
        collect(pager.findViewById(R.id.pager), found);
        return found;
    }

    private static void collect(View v, List<ListView> found) {
        // A ListView is collected without looking inside it, so rows holding lists are never
        // counted as pages.
        if (v instanceof ListView) found.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }
}
