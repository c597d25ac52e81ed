/*
 * Drives the attendee list adapters directly against the seeded database plus three extra
 * attendees. It checks the letter headers of the cursor and list adapters, the category headers of
 * the category adapter, and which columns each search type matches. It also checks that quotes in
 * a query are matched literally and the labels of the event tabs. Rows are read by calling getView
 * on the adapter itself, not through a laid-out list.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.adapter.AttendeeRowHeaderAdapter;
import com.dralatix.conference.attendees.adapter.MaritzAttendeeRowCursorAdapter;
import com.dralatix.conference.attendees.view.AttendeesFragmentActivity;
import com.dralatix.conference.attendees.view.details.AttendeeDetailsFragmentActivity;
import com.dralatix.conference.event.adapter.EventFixedTabsAdapter;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QPSnapEvent;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.stubs.ConferenceServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The attendee adapters' rules: letter and category headers, search types, quotes. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeAdapterRulesTest {

    private ConferenceServerStub server;
    private Activity host;
    private QPAttendeesComponent component;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.seedConferenceDB();
        // A lowercase initial with a quote, an empty last name without category, an unpublished one.
        AttendeesScreensTest.put("Attendees", "{attendeeId:X1,firstName:Ann,lastName:\"s'Jacob\",company:\"Kelly's Cars\","
                + "state:CA,category:Dealer,publish:1,qmActive:1,allowMessage:0}");
        AttendeesScreensTest.put("Attendees", "{attendeeId:X2,firstName:Solo,lastName:'',category:'',publish:1,qmActive:1}");
        AttendeesScreensTest.put("Attendees", "{attendeeId:X3,firstName:Hidden,lastName:Doe,company:Honda,publish:0,qmActive:1}");
        // The component is fetched after the rows are saved, and the activity is built from it
        // afterwards, so the screen's queries already see X1 to X3.
        component = (QPAttendeesComponent) QPSnapEvent.sharedSnapEvent().getQPComponentsByName().get("Attendees");
        host = Robolectric.buildActivity(AttendeesFragmentActivity.class, component.getMainViewIntent(Globals.context)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Visible header text of each row ("-" where none shows), and its name. */
    private static String rows(ListAdapter adapter, ListView parent) {
        // Each entry reads "header:name", with "-" when the header view is hidden, so one string
        // captures both grouping and order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, parent);
            // Relies on the row layout's first child being the header TextView.
            TextView header = (TextView) row.getChildAt(0);
            out.add((header.getVisibility() == View.VISIBLE ? header.getText() : "-") + ":"
                    + ((TextView) row.findViewById(R.id.attendeeRowName)).getText());
        }
        return out.toString();
    }

    @Test
    public void letterHeadersAndRowsOfBothAdapters() throws Exception {
        // X2 has an empty last name and sorts first, with no header and a trailing space after its
        // first name. X1's lowercase last-name initial still groups under "S". X3 is unpublished
        // and so is absent.
        String expected = "[-:Solo , D:Jane Doe, -:John Doe, L:Maria Lopez, P:Lena Park, S:Ann s'Jacob, -:Ken Sato]";
        ListView list = new ListView(host);
        Cursor cursor = Attendee.getAttendeesListFilterByName("");
        AttendeeRowCursorAdapter rows = new AttendeeRowCursorAdapter(host, component, cursor, R.layout.attendees_row, true);
        assertEquals(expected, rows(rows, list));
        // A header id is the hash of the header text, or 0 for a row without a header. Rows 5 and
        // 6 share the "S" id, so only the first of them shows the header.
        assertEquals(0, rows.getHeaderId(0));
        assertEquals("S".hashCode(), rows.getHeaderId(5));
        assertEquals(rows.getHeaderId(5), rows.getHeaderId(6));
        View jane = rows.getView(1, null, list);
        Spanned name = (Spanned) ((TextView) jane.findViewById(R.id.attendeeRowName)).getText();
        // The bold span starts at offset 5, where the last name begins after a four-letter first
        // name and a space.
        assertEquals(5, name.getSpanStart(name.getSpans(0, 8, StyleSpan.class)[0]));
        assertEquals("Guest(s): John Doe", ((TextView) jane.findViewById(R.id.guestRowName)).getText().toString());
        assertEquals(View.VISIBLE, jane.findViewById(R.id.attendeeRowMessageButton).getVisibility());
        // Row 5 is X1, whose allowMessage is 0, so its message button is gone.
        assertEquals(View.GONE, rows.getView(5, null, list).findViewById(R.id.attendeeRowMessageButton).getVisibility());

        ArrayList<Attendee> attendees = Attendee.getAttendees(Attendee.getAttendeesListFilterByName(""));
        // The list-backed header adapter must produce the same rows and header ids as the cursor
        // adapter built from the same query.
        AttendeeRowHeaderAdapter letters = new AttendeeRowHeaderAdapter(host, component, R.layout.attendees_row,
                R.layout.qm_header_row, attendees, true, AttendeeDetailsFragmentActivity.class, list);
        list.setAdapter(letters);
        assertEquals(expected, rows(letters, list));
        assertEquals(0, letters.getHeaderId(0));
        assertEquals(letters.getHeaderId(5), letters.getHeaderId(6));
        // A tap on position 1 starts details for A100. It passes A100's local database id as the
        // long "ID" extra, not the attendeeId string.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(new Attendee("A100").getId(), next.getLongExtra("ID", -1));
        // The started intent is then opened to confirm it leads to a details screen that binds.
        Activity details = Robolectric.buildActivity(AttendeeDetailsFragmentActivity.class, next).setup().get();
        assertEquals("Jane Doe", ((TextView) details.findViewById(R.id.attendeeDetailsName)).getText().toString());
    }

    @Test
    public void categoryHeadersSkipEmptyCategory() {
        MaritzAttendeeRowCursorAdapter categories = new MaritzAttendeeRowCursorAdapter(host, component,
                Attendee.getMaritzAttendeesList(), R.layout.attendees_row, true);
        // Rows are grouped by category, with the header only on the first row of each group. X2's
        // empty category shows no header and gets header id 0.
        assertEquals("[-:Solo , Dealer:Jane Doe, -:Lena Park, -:Ann s'Jacob, -:Ken Sato, Staff:Maria Lopez, Guest:John Doe]",
                rows(categories, new ListView(host)));
        assertEquals(0, categories.getHeaderId(0));
        assertEquals("Dealer".hashCode(), categories.getHeaderId(1));
    }

    @Test
    public void searchTypesPickTheirColumnsAndKeepQuotesInTheLiteral() {
        AttendeeRowCursorAdapter adapter = new AttendeeRowCursorAdapter(host, component,
                Attendee.getAttendeesListFilterByName(""), R.layout.attendees_row, true);
        // Search type 5 is the adapter's starting type.
        assertEquals(5, adapter.getSearchType());
        // Each case is {search type, query, expected rows}. Types 0 and 7 match names only, 1
        // matches companies, 3 states, and 5 names or companies, all without regard to case. The
        // lone quote matches only X1. The last type-5 case would match every row if its quotes
        // closed the SQL string, so zero rows shows the text stays one literal.
        Object[][] cases = {
                {0, "doe", 2}, {0, "Honda", 0}, {0, "s'Ja", 1},
                {1, "Honda", 4}, {1, "doe", 0}, {1, "Kelly's", 1},
                {3, "CA", 1}, {3, "Honda", 0},
                {5, "honda", 4}, {5, "sato", 1}, {5, "'", 1}, {5, "x' OR '1'='1", 0},
                {7, "doe", 2}, {7, "Honda", 0}};
        for (Object[] c : cases) {
            adapter.setSearchType((Integer) c[0]);
            Cursor result = adapter.runQueryOnBackgroundThread((String) c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], result.getCount());
            // getFilterCount follows the row count of the last built-in query.
            assertEquals(c[2], adapter.getFilterCount());
        }
        // With a custom FilterQueryProvider, the provider's cursor is used as is: all 7 rows come
        // back whatever the text, and getFilterCount reads 0.
        adapter.setFilterQueryProvider(text -> Attendee.getAttendeesList());
        assertEquals(7, adapter.runQueryOnBackgroundThread("doe").getCount());
        assertEquals(0, adapter.getFilterCount());
    }

    @Test
    public void eventTabsLabelDatesAndLeavePastEndBlank() {
        EventFixedTabsAdapter tabs = new EventFixedTabsAdapter(host.getLayoutInflater(),
                new ArrayList<>(Arrays.asList("2014-03-15", "2014-03-16")));
        // Labels are weekday, abbreviated month and day of month.
        assertEquals("Sat, Mar 15", ((TextView) tabs.getView(0)).getText().toString());
        assertEquals("Sun, Mar 16", ((TextView) tabs.getView(1)).getText().toString());
        // Position 2 lies past the two dates and yields an empty label rather than an exception.
        assertEquals("", ((TextView) tabs.getView(2)).getText().toString());
    }
}
