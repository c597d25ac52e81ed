/*
 * Robolectric tests that store rows through ActiveRecord, call the model query methods and compare
 * the rows that come back with an expected list and order. Rows go into the conference database
 * (C) or the user database (U). The first two tests start from AppTestSupport.seedConferenceDB()
 * and log in as A100 before querying, because some queries depend on the current user. The
 * QueryBuilder test builds queries itself, joining a table from U after attaching that database.
 * The last test feeds MatrixCursors to AirHotelRowCursorAdapter and reads the text and visibility
 * of the bound row views.
 */
package com.dralatix.multievent.honda2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.airandhotel.adapter.AirHotelRowCursorAdapter;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder;
import com.dralatix.quickstart.activerecord.ActiveRecordQueryType.QUERY_TYPES;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.AirInfo;
import com.dralatix.quickstart.model.Article;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.HotelStay;
import com.dralatix.quickstart.model.Map;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.utility.DateTimeExtensions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Model queries on the shipped schema (own rows), QueryBuilder's forms, AirHotelRowCursorAdapter's formatting. */
@RunWith(RobolectricTestRunner.class)
public class ModelQueriesTest {

    /**
     * Database file names passed to add. The join later refers to U's tables with the prefix
     * "UserInfoDB.".
     */
    private static final String C = "ConferenceDB.db", U = "UserInfoDB.db";

    /**
     * kv holds alternating column and value pairs, all stored as strings, and is saved as a new
     * record of table in db. An odd count throws when kv[i + 1] runs past the end.
     */
    private static void add(String db, String table, String... kv) throws Exception {
        JSONObject o = new JSONObject();
        // A repeated key replaces the earlier value, since JSONObject.put overwrites, so a later
        // pair wins over an earlier one.
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        new ActiveRecord(o, table, db).save();
    }

    /** Each row's value of the first of the columns it has, space-separated. */
    private static String ids(Cursor c, String... columns) {
        // Each row adds a leading space and the result is trimmed, so an empty cursor gives "" and
        // one row gives just its value.
        String s = "";
        while (c.moveToNext()) {
            int i = 0;
            while (c.getColumnIndex(columns[i]) < 0) i++;
            s += " " + c.getString(c.getColumnIndex(columns[i]));
        }
        // The cursor is consumed and closed here, so callers can pass a query result straight in
        // and cannot reuse it.
        c.close();
        return s.trim();
    }

    /**
     * The defaults make the attendee active, published and open to messages. The extra pairs come
     * after them, so "allowMessage", "0" for A106 replaces the default "1" in add.
     */
    private static void attendee(String id, String first, String last, String company, String category, String sort, String... more) throws Exception {
        String[] kv = {"attendeeId", id, "firstName", first, "lastName", last, "company", company, "category", category,
                "sortOrder", sort, "qmActive", "1", "publish", "1", "allowMessage", "1"};
        // copyOf pads the new array with nulls, and arraycopy then fills those slots with the
        // extra pairs.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        add(C, "Attendees", all);
    }

    @Test
    public void attendeeQueries() throws Exception {
        AppTestSupport.seedConferenceDB();
        // The apostrophe in the name and company checks that the name and company filters still
        // match quoted text. The empty category and the state CA feed the general list and the
        // state filter.
        attendee("A105", "Pat", "O'Neil", "O'Neil Motors", "", "6", "state", "CA");
        attendee("A106", "Hidden", "Person", "", "Hidden", "7", "allowMessage", "0");
        // A107 has qmActive 0 and appears in none of the expected lists, although it is a guest of
        // A100.
        attendee("A107", "Gone", "Doe", "", "Dealer", "0", "qmActive", "0", "guestOfAttendeeId", "A100");
        // This category is unpublished, and the tracks assertion below expects "Hidden" to be
        // absent from the list.
        add(C, "AttendeeCategorys", "category", "Hidden", "publish", "0", "qmActive", "1", "sortOrder", "0");
        // Scanned objects owned by A100: A103 as a contact and A104 as a lead. The A102 contact
        // belongs to A101, so getMyContacts must not return it.
        add(U, "myscannedobjects", "objectId", "A103", "objectType", "contact", "attendeeId", "A100");
        add(U, "myscannedobjects", "objectId", "A104", "objectType", "lead", "attendeeId", "A100");
        add(U, "myscannedobjects", "objectId", "A102", "objectType", "contact", "attendeeId", "A101");
        // The logged-in user decides getMyContacts, getMyLeads and the "WithoutCurrentUser"
        // filter.
        QPUserManagerClassic.sharedUserManager().logInUser(new Attendee("A100"));
        String a = "attendeeId";

        assertEquals("A100 A101", ids(Attendee.getAttendeesByEventId("E200"), a));
        assertEquals("A100 A101 A102 A103 A104 A105 A106", ids(Attendee.getAttendeesList(), a));
        // The count matches the seven active attendees in getAttendeesList.
        assertEquals(7, Attendee.getSearchFragment("lastName").getCount());
        assertEquals("Dealer Guest Staff", ids(Attendee.getAttendeesTracks(), "category"));
        assertEquals("A100 A103 A104", ids(Attendee.getAttendeesListByCategory("Dealer"), a));
        assertEquals("A105 A106", ids(Attendee.getGeneralAttendeesList(), a));
        // The expected order is not by id, so this pins the query's own ordering.
        assertEquals("A105 A100 A104 A103 A102 A101", ids(Attendee.getMaritzAttendeesList(), a));
        assertEquals("A100 A101", ids(Attendee.getAttendeesGuestList(), a));
        assertEquals("A101", ids(Attendee.getAttendeesGuestList("A100"), a));
        // A106 is left out because its allowMessage is 0.
        assertEquals("A100 A101 A105 A104 A103", ids(Attendee.getAttendeesListByMessageSetting(), a));
        // The lowercase "doe" matches the stored "Doe", so the name filter is expected to ignore
        // case.
        assertEquals("A100 A101", ids(Attendee.getAttendeesListFilterByMessageSettingAndName("doe"), a));
        assertEquals("A105", ids(Attendee.getAttendeesListFilterByMessageSettingAndName("O'Neil"), a));
        assertEquals("A105", ids(Attendee.getAttendeesListFilterByName("O'Neil"), a));
        assertEquals("A100", ids(Attendee.getAttendeesListFilterByName("jane doe"), a));
        assertEquals("A105", ids(Attendee.getAttendeesListFilterByState("ca"), a));
        assertEquals("A100 A101 A102 A104", ids(Attendee.getAttendeesListFilterByCompany("honda"), a));
        assertEquals("A102 A105", ids(Attendee.getAttendeesListFilterByNameCompanyState("ca"), a));
        assertEquals("A102", ids(Attendee.getAttendeesListFilterByNameCompany("ca"), a));
        assertEquals("A105", ids(Attendee.getAttendeesListFilterByNameCompany("o'neil m"), a));
        // A100, the logged-in user, is also a Doe but is excluded.
        assertEquals("A101", ids(Attendee.getAttendeesListFilterByNameWithoutCurrentUser("doe"), a));
        assertEquals("Sato", ids(Attendee.getMyContacts(), "lastName"));
        assertEquals("Park", ids(Attendee.getMyLeads(), "lastName"));
    }

    @Test
    public void eventAndScheduleQueries() throws Exception {
        AppTestSupport.seedConferenceDB();
        // The raw UPDATE returns a cursor, which is closed at once. It puts the seeded E200 into
        // track T1 so that getEventTracks and the track filters have a second event besides E205.
        Database.getInstance(Globals.context, C)
                .runQuery("UPDATE Events SET additional1 = 'T1' WHERE eventId = 'E200'").close();
        // The apostrophe and ampersand in the title exercise quoting in the title filters.
        // allowSessionQA puts E205 in the session Q&A lists.
        add(C, "Events", "eventId", "E205", "title", "Dealer's Choice Q&A", "eventDate", "2014-03-16", "startTime", "12:00:00",
                "sortOrder", "6", "qmActive", "1", "allowSessionQA", "1", "additional1", "T1");
        add(C, "Events", "eventId", "E206", "title", "Hidden Session", "eventDate", "2014-03-15", "sortOrder", "0",
                "qmActive", "1", "allowSessionQA", "1", "displayType", "Not Published");
        // E207 is inactive, so its T2 track is expected to be absent from getEventTracks.
        add(C, "Events", "eventId", "E207", "title", "Old Session", "eventDate", "2014-03-14", "sortOrder", "0",
                "qmActive", "0", "additional1", "T2");
        add(C, "EventTrackLinks", "eventId", "E200", "trackId", "TR1", "qmActive", "1");
        add(C, "EventTrackLinks", "eventId", "E205", "trackId", "TR1", "qmActive", "1");
        // E203 is the only TR2 event, so getAllDates("TR2") expects only 2014-03-16.
        add(C, "EventTrackLinks", "eventId", "E203", "trackId", "TR2", "qmActive", "1");
        add(C, "EventSpeakerLinks", "eventId", "E201", "speakerId", "SP1", "qmActive", "1");
        add(C, "Speakers", "speakerId", "SP1", "lastName", "Speaker", "qmActive", "1");
        // Only E201 has an active feed row, and the E204 row has qmActive 0. That is why
        // getPopularEvents expects just E201.
        add(C, "ActivityFeeds", "entityTableName", "Events", "entityId", "E201", "qmActive", "1");
        add(C, "ActivityFeeds", "entityTableName", "Events", "entityId", "E204", "qmActive", "0");
        // Columns: objectId, objectType, attendeeId, date, startTime, status. E203 carries the
        // status GLOBAL-FREE, M1 is a meeting rather than an event, and E201 belongs to A101.
        String[][] schedule = {{"E200", "Event", "A100", "2014-03-15", "09:00:00", ""}, {"E203", "Event", "A100", "2014-03-16", "09:00:00", "GLOBAL-FREE"},
                {"M1", "Meeting", "A100", "2014-03-16", "08:00:00", ""}, {"E201", "Event", "A101", "2014-03-15", "11:30:00", ""}};
        for (String[] s : schedule) {
            // myScheduleId is "MS-" plus the objectId, and the title is the objectId. For example,
            // E200 gives MS-E200.
            add(U, "MySchedules", "myScheduleId", "MS-" + s[0], "objectId", s[0], "objectType", s[1], "attendeeId", s[2],
                    "date", s[3], "startTime", s[4], "status", s[5], "title", s[0]);
        }
        QPUserManagerClassic.sharedUserManager().logInUser(new Attendee("A100"));
        String e = "eventId";

        assertEquals("E206 E200 E201 E202 E203 E204 E205", ids(Event.getEventsListOrderByTitle(), e));
        assertEquals("E206 E205", ids(Event.getEventsListWithSessionQAOrderByTitle(), e));
        assertEquals("T1", ids(Event.getEventTracks(), "additional1"));
        assertEquals("E200 E205", ids(Event.getEventTrackEvents("TR1"), e));
        assertEquals("E200 E201 E202", ids(Event.getEventsByDate("2014-03-15", ""), e));
        assertEquals("E200", ids(Event.getEventsByDate("2014-03-15", "TR1"), e));
        // The loader path with the arguments {date, track} is expected to return the same rows as
        // getEventsByDate for 2014-03-16 with no track.
        assertEquals("E203 E204 E205", ids(Event.getLoaderContent(QUERY_TYPES.EVENTS_GET_EVENTS_BY_DATE, new String[]{"2014-03-16", ""}), e));
        assertEquals("E200 E201 E202 E203 E204 E205", ids(Event.getEventsList(), e));
        // The rows come back from the schedule table, so they are keyed by myScheduleId. The
        // meeting M1 is not included.
        assertEquals("MS-E200 MS-E203", ids(Event.getEventsByAttendeeId("A100"), "myScheduleId"));
        assertEquals("E205", ids(Event.getEventsListFilterByTitle("dealer's"), e));
        assertEquals("E201 E205", ids(Event.getEventsListFilterByTitleInTrack("dealer", ""), e));
        assertEquals("E205", ids(Event.getEventsListFilterByTitleInTrack("dealer", "TR1"), e));
        assertEquals("E200", ids(Event.getEventsListFilterByDescription("year ahead"), e));
        assertEquals("E205", ids(Event.getEventsListWithSessionQAFilterByTitle("q&a"), e));
        // A fragment from inside a word ("hoice" in "Choice") is expected to match nothing, while
        // the word start "q&a" above matches E205.
        assertEquals("", ids(Event.getEventsListWithSessionQAFilterByTitle("hoice"), e));
        assertEquals("E201", ids(Event.getEventsListBySpeakerId("SP1"), e));
        assertEquals("2014-03-15 2014-03-16", ids(Event.getAllDates(""), "eventDate"));
        assertEquals("2014-03-16", ids(Event.getAllDates("TR2"), "eventDate"));
        assertEquals("E201", ids(Event.getPopularEvents(60, false, 0, 0), e));
        // Seconds since the epoch. E208 is dated today and runs from 00:00:00 to 23:59:59, so it
        // is on now whatever the clock says. It is added only after the earlier list assertions,
        // so they are not affected.
        long now = System.currentTimeMillis() / 1000;
        add(C, "Events", "eventId", "E208", "title", "Today", "eventDate", DateTimeExtensions.formatTime(now, "yyyy-MM-dd"),
                "startTime", "00:00:00", "endTime", "23:59:59", "sortOrder", "9", "qmActive", "1");
        assertEquals("E208", ids(Event.getEventsWhatsOnNow(60), e));

        // A100's rows in date-then-start-time order: 03-15 09:00, then 03-16 08:00, then 03-16
        // 09:00. A101's E201 is excluded.
        assertEquals("E200 M1 E203", ids(MySchedule.getMySchedules(), "objectId"));
        // Without an attendee argument only E200 is expected. The next line shows that passing
        // "A100" also returns E203, the GLOBAL-FREE entry.
        assertEquals("E200", ids(MySchedule.getMyScheduleEvents(), e));
        assertEquals("E200 E203", ids(MySchedule.getMyScheduleEvents("A100"), e));
        assertEquals("E200 E203", ids(MySchedule.getMySchedules("A100"), "objectId"));
        assertTrue(MySchedule.hasMyScheduleEvents());
    }

    @Test
    public void exhibitorArticleAirHotelQueries() throws Exception {
        // Columns: exhibitorId, company, boothNumber, category, categoryOrder, location, qmActive.
        // X3 is the only inactive exhibitor.
        String[][] ex = {{"X1", "O'Brien Tools", "101", "Tools", "1", "Hall A", "1"}, {"X2", "Acme", "202", "Auto", "1", "Hall B", "1"},
                {"X3", "Inactive Co", "999", "Auto", "0", "", "0"}, {"X4", "Zeta", "1010", "Zed", "0", "", "1"}};
        for (String[] x : ex) {
            add(C, "Exhibitors", "exhibitorId", x[0], "company", x[1], "boothNumber", x[2], "category", x[3],
                    "categoryOrder", x[4], "location", x[5], "qmActive", x[6], "country", x[0].equals("X1") ? "USA" : "", "sortOrder", "1");
        }
        add(C, "Maps", "mapId", "MP1", "qmActive", "1");
        add(C, "Landmarks", "mapId", "MP1", "tableId", "X1", "tableReference", "Exhibitor", "qmActive", "1");
        add(C, "Landmarks", "mapId", "MP2", "tableId", "X2", "tableReference", "Exhibitor", "qmActive", "1");
        String x = "exhibitorId";
        // Looking up the lowercase "x1" is expected to give X1's id.
        assertEquals(new Exhibitor("X1").getId(), Exhibitor.getIdForExhibitorWithExhibitorId("x1"));
        assertEquals("X4 X2 X1", ids(Exhibitor.getExhibitorsListSortedByCompany(), x));
        assertEquals("X4 X2 X1", ids(Exhibitor.getExhibitorsListSortedByCategoryCompany(), x));
        assertEquals("X1", ids(Exhibitor.getExhibitorsFilterByName("o'brien"), x));
        assertEquals("X1", ids(Exhibitor.getExhibitorsFilterByCountry("us"), x));
        assertEquals("X2", ids(Exhibitor.getExhibitorsFilterByLocation("hall b"), x));
        // The booth filter matches "101" inside "1010" as well, but not "202".
        assertEquals("X4 X1", ids(Exhibitor.getExhibitorsFilterByNumberBooth("101"), x));
        // X3 is expected here even though its qmActive is 0. Its name has an "o", while Acme, Zeta
        // and booth 1010 have none.
        assertEquals("X3 X1", ids(Exhibitor.getExhibitorsFilterByNameAndNumberBooth("o"), x));
        assertEquals("X2", ids(Exhibitor.getExhibitorsWithLandmarkFilterByName("acme"), x));
        assertEquals("X1", ids(Exhibitor.getExhibitorsWithLandmarkFilterByName("o", new Map("MP1")), x));
        // X4's booth 1010 contains "0", but X4 has no landmark and so is excluded.
        assertEquals("X2 X1", ids(Exhibitor.getExhibitorsWithLandmarkFilterByBoothNumber("0"), x));
        assertEquals("X1", ids(Exhibitor.getExhibitorsWithLandmarkFilterByNameAndBoothNumber("o'b"), x));

        // Columns: articleId, sortOrder, pubDate, title, qmActive. The expected order puts
        // sortOrder 0 first, then sortOrder 1 with the newer AR2 (03-10) before AR1 (03-01). AR3
        // is inactive.
        String[][] ar = {{"AR1", "1", "2014-03-01", "B", "1"}, {"AR2", "1", "2014-03-10", "A", "1"}, {"AR3", "0", "2014-03-11", "C", "0"}, {"AR4", "0", "2014-01-01", "D", "1"}};
        for (String[] r : ar) add(C, "Articles", "articleId", r[0], "sortOrder", r[1], "pubDate", r[2], "title", r[3], "qmActive", r[4]);
        assertEquals("AR4 AR2 AR1", ids(Article.getArticlesListOrderByDate(), "articleId"));

        String[][] air = {{"F1", "1", ""}, {"F2", "0", "Ann"}, {"F3", "0", "Bob"}};
        for (String[] f : air) add(U, "AirInfos", "FlightNumber", f[0], "sortOrder", f[1], "name", f[2], "AirlineName", "UA");
        // Check-in dates are MM/dd/yyyy, and H2 (03/14) is expected before H1 (03/16).
        add(U, "HotelStays", "HotelName", "H1", "CheckinDate", "03/16/2014");
        add(U, "HotelStays", "HotelName", "H2", "CheckinDate", "03/14/2014");
        assertEquals("F3 F2 F1", ids(AirInfo.getLoaderContent(QUERY_TYPES.AIR_INFO_GET_BY_DATE, null), "FlightNumber"));
        assertEquals("H2 H1", ids(HotelStay.getLoaderContent(QUERY_TYPES.HOTEL_INFO_GET_BY_DATE, null), "HotelName"));
        // The combined cursor is read with HotelName tried first, and the expected rows list the
        // hotels before the flights.
        assertEquals("H2 H1 F3 F2 F1", ids(AirInfo.getLoaderContent(QUERY_TYPES.AIR_HOTEL_INFO_GET_BY_DATE, null), "HotelName", "FlightNumber"));
    }

    @Test
    public void queryBuilderQualifiesJoinedColumnsWithTheFromTableFirst() throws Exception {
        add(C, "Events", "eventId", "E1", "title", "b", "sortOrder", "1", "qmActive", "1", "reviewStage", "");
        add(C, "Events", "eventId", "E2", "title", "a", "sortOrder", "1", "qmActive", "1", "reviewStage", "Cancelled");
        add(C, "Events", "eventId", "E3", "title", "C", "sortOrder", "2", "qmActive", "1", "reviewStage", "");
        add(C, "Events", "eventId", "E4", "title", "d", "sortOrder", "0", "qmActive", "0", "reviewStage", "");
        // The user-database row shares the column names objectId, title and qmActive with Events.
        // If the unqualified where and order columns resolved to MySchedules, E1 would drop out
        // (qmActive 0) or sort by "z".
        add(U, "MySchedules", "objectId", "E1", "title", "z", "qmActive", "0");
        // The join names "UserInfoDB.MySchedules", which needs the user database attached to the
        // conference connection.
        Database.getInstanceWithAttachedDB(Globals.context, C);
        // The expected result "E3 E1" comes about this way. E2 is removed by the "reviewStage !"
        // not-equal form, E4 by qmActive 0, and lower(title) DESC puts "c" before "b".
        QueryBuilder qb = new QueryBuilder().setSelect("Events.eventId").setFrom("Events")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB.MySchedules", "objectId", "eventId")
                .setWhereClause("qmActive", "1").setWhereClause("reviewStage !", "Cancelled");
        // Without lower(), SQLite's default binary collation puts "C" below "b", and DESC would
        // give E1 E3.
        assertEquals("E3 E1", ids(qb.setOrderBy("lower(title) DESC").execute(), "eventId"));
        // Both rows have sortOrder 1, so title DESC decides: "b" (E1) before "a" (E2).
        assertEquals("E1 E2", ids(new QueryBuilder().setSelect("eventId").setFrom("Events").setWhereClause("sortOrder", "1")
                .setOrderBy("sortOrder, title DESC").execute(), "eventId"));
        // Of the two OR matches, only E1 is expected once the title ordering and setLimit(1, 5)
        // are applied.
        assertEquals("E1", ids(new QueryBuilder().setSelect("eventId").setFrom("Events").setWhereOr("title = 'b'", "title = 'a'")
                .setOrderByWithOverride("title", "Events").setLimit(1, 5).execute(), "eventId"));
        // The lowercase comparison lets "c" match the stored "C".
        assertEquals("E3", ids(new QueryBuilder().setSelect("eventId").setFrom("Events").setWhereLowerClause("title", "c").execute(), "eventId"));
    }

    /**
     * Binds row 0 of c into a fresh view (no convertView) and reads one TextView. Any visibility
     * other than VISIBLE, INVISIBLE included, is reported as "GONE".
     */
    private static String bind(AirHotelRowCursorAdapter adapter, MatrixCursor c, int id) {
        ListView parent = new ListView(Globals.context);
        adapter.changeCursor(c);
        View row = adapter.getView(0, null, parent);
        TextView v = (TextView) row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "GONE";
    }

    @Test
    public void airHotelRowFormatting() throws Exception {
        AirHotelRowCursorAdapter adapter = new AirHotelRowCursorAdapter(Globals.context, null, R.layout.air_hotel_row, false, "T", "U");
        // Departure and arrival fall on different days, so each side keeps its own date. The hour
        // loses its leading zero and the marker is upper-cased: "06:10 am" becomes "6:10 AM".
        assertEquals("03/14/2014 11:00 PM - 03/15/2014 6:10 AM", adapter.formatDateString("03/14/2014 11:00 pm", "03/15/2014 06:10 am"));
        // On the same day the date is shown once, followed by a line break and the two times.
        assertEquals("03/14/2014\n9:05 PM - 11:40 PM", adapter.formatDateString("03/14/2014 09:05 PM", "03/14/2014 11:40 pm"));
        // Midnight stays "12:00 AM" rather than 0:00, and noon is "12:30 PM".
        assertEquals("03/14/2014\n12:00 AM - 12:30 PM", adapter.formatDateString("03/14/2014 12:00 am", "03/14/2014 12:30 pm"));

        String[] airCols = {"_id", "name", "type", "DepartAirportName", "DepartAirportCode", "ArrivalAirportName", "ArrivalAirportCode",
                "DepartureDateTime", "ArrivalDateTime", "AirlineName", "AirlineCode", "FlightNumber", "SegmentLocator"};
        MatrixCursor air = new MatrixCursor(airCols);
        // The departure fields are empty and the arrival is LAX. The airport is expected as "name
        // (code)". The blank " " confirmation fields are expected to show as "". Because the dates
        // span two days, the whole range lands in airDate and airTime is empty.
        air.addRow(new Object[]{1, "", "", "", "", "Los Angeles Intl", "LAX", "03/14/2014 09:05 am", "03/15/2014 01:00 am", "United", "", " ", " "});
        assertEquals("Los Angeles Intl (LAX)", bind(adapter, air, R.id.airportName));
        assertEquals("United", bind(adapter, air, R.id.airlineName));
        assertEquals("", bind(adapter, air, R.id.airlineConfirmation));
        assertEquals("03/14/2014 9:05 AM - 03/15/2014 1:00 AM", bind(adapter, air, R.id.airDate));
        assertEquals("", bind(adapter, air, R.id.airTime));

        String[] hotelCols = {"_id", "HotelName", "CheckinDate", "CheckoutDate", "City", "StateProvince", "Zip",
                "PhoneCountryCode", "PhoneAreaCode", "PhoneNo", "AddressLine1", "AddressLine2", "AddressLine3", "Country"};
        MatrixCursor hotel = new MatrixCursor(hotelCols);
        // The seven-digit PhoneNo is expected as "555-1234". With an empty city the line starts at
        // the state, "CA 90071". An empty check-in hides its view. The check-out shows only the
        // date part of "03/17/2014 10:00 am".
        hotel.addRow(new Object[]{1, "Inn", "", "03/17/2014 10:00 am", "", "CA", "90071", "", "", "5551234", "", "", "", ""});
        assertEquals("555-1234", bind(adapter, hotel, R.id.hotelPhoneNumber));
        assertEquals("CA 90071", bind(adapter, hotel, R.id.hotelCityStateZip));
        assertEquals("GONE", bind(adapter, hotel, R.id.hotelCheckin));
        assertEquals("Check-out: 03/17/2014", bind(adapter, hotel, R.id.hotelCheckout));
        // That row recycled for a stay with a check-in date and no phone: the date shows, a tap dials nothing.
        hotel.addRow(new Object[]{2, "Lodge", "03/14/2014", "", "", "", "", "", "", "", "", "", "", ""});
        ListView parent = new ListView(Globals.context);
        // The inner call builds row 0's view, which has check-in hidden and a phone number; it is
        // then passed as the convertView for row 1.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.hotelCheckin).getVisibility());
        assertFalse(row.findViewById(R.id.hotelPhoneNumber).hasOnClickListeners());
    }
}
