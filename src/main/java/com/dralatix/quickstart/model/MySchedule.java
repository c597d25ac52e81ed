/*
 * Persists an attendee's personal schedule entries for events and meetings in the MySchedules
 * table of UserInfoDB and builds the queries that read them back, joined with events from
 * ConferenceDB. Synced data comes in through insertMyScheduleFromJSON or
 * getMyScheduleFromAttendeeEventLink. These upsert or remove one row per event and attendee,
 * copying the title, date and times from the matching Event. Static query helpers return open
 * cursors, which getMySchedules(Cursor) or getMySchedulesAndHeaders turn into lists, the latter
 * adding header entries. The static type checks read the configured sync mode from
 * Globals.SETTINGS, and isDeletable uses them to decide whether the user may remove a row.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;

import java.util.ArrayList;

import org.json.JSONObject;

public class MySchedule extends ActiveRecord {

	/**
	 * Column names in the MySchedules table, used both as keys for setValue and getString and as
	 * column names inside the query builders.
	 */
	public static final String	MyScheduleId	= "myScheduleId";
	public static final String	Title			= "title";
	public static final String	Date			= "date";
	public static final String	StartTime		= "startTime";
	public static final String	EndTime			= "endTime";
	public static final String	ObjectId		= "objectId";
	public static final String	ObjectType		= "objectType";
	public static final String	SpeakerFlag		= "speakerFlag";
	public static final String	AttendeeId		= "attendeeId";
	public static final String	Status			= "status";
	public static final String	UserAdded		= "userAdded";
	public static final String	CreatedBy		= "createdBy";

	public static final String TABLE_NAME		= Database.TABLES_INFO.TABLES.MySchedules.toString();

	/**
	 * Set only by getMySchedulesAndHeaders, to mark a list entry that stands for a section header
	 * rather than a normal row.
	 */
	public boolean isHeader = false;

	/**
	 * Status markers; getMyScheduleEvents() leaves out rows carrying either of them.
	 */
	public static final String GLOBAL_FREE = "GLOBAL-FREE";
	public static final String GLOBAL_CONFLICT = "GLOBAL-CONFLICT";

	public MySchedule() {
		super(TABLE_NAME, "UserInfoDB.db");
	}

	/**
	 * Looks up a row by its local _id; the number is concatenated straight into the where clause.
	 */
	public MySchedule(long _id) {
		super(TABLE_NAME, "UserInfoDB.db");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere("_id="+_id)
			.execute();
	}

	public MySchedule(Cursor cursor){
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}

	public MySchedule(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.db");
	}

	/**
	 * Looks up by the myScheduleId column, with the value quoted and escaped through
	 * DatabaseUtils.sqlEscapeString.
	 */
	public MySchedule(String myScheduleId){
		super(TABLE_NAME, "UserInfoDB.db");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere(MyScheduleId + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(myScheduleId)))
			.execute();
	}

	/**
	 * Matches an event's schedule row. The attendee filter is added only when attendeeId is
	 * non-empty, so an empty or null id matches that event for any attendee.
	 */
	public MySchedule(String eventId, String attendeeId) {
		super(TABLE_NAME, "UserInfoDB.db");
		QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(ObjectId, eventId)
			.setWhereClause(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
		if (!TextUtils.isEmpty(attendeeId)) {
			qb.setWhereClause(AttendeeId, attendeeId);
		}
		mCursor = qb.execute();
	}

	/**
	 * Unlike the event-and-attendee constructor, this one always filters on all three columns,
	 * including attendeeId.
	 */
	public MySchedule(String objectId, String objectType, String attendeeId) {
		super(TABLE_NAME, "UserInfoDB.db");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(ObjectId, objectId)
			.setWhereClause(ObjectType, objectType)
			.setWhereClause(AttendeeId, attendeeId)
			.execute();
	}

	/**
	 * After loading from JSON, ObjectType is overwritten with the MySchedules object name whenever
	 * it holds anything else.
	 */
	public MySchedule(JSONObject obj, String tableName) {
		super(obj, TABLE_NAME, "UserInfoDB.db");
		if(!Database.TABLES_INFO.TABLES.MySchedules.getObjectName().equals(getString(ObjectType)))
			setValue(ObjectType, Database.TABLES_INFO.TABLES.MySchedules.getObjectName());
	}

	/**
	 * True when the sync mode is not user-restricted. In a restricted mode, it is true only when
	 * the row has a UserAdded field and that field is true, so synced rows stay put.
	 */
	public boolean isDeletable() {
		return !isMyScheduleUserRestricted() || (isMyScheduleUserRestricted() && containsField(UserAdded) && getBoolean(UserAdded));
	}

	public boolean isUserAdded() {
		return (containsField(UserAdded) && getBoolean(UserAdded));
	}

	/**
	 * Applies one synced event link. When qmActive is 1 and the event exists locally, it creates
	 * or updates the row; when qmActive is 0, it may delete the row. Any other qmActive value
	 * changes nothing. Missing JSON keys throw from the org.json getters.
	 */
	public static void insertMyScheduleFromJSON(JSONObject obj, String attendeeId) throws Exception{
		String eventId = obj.getString("eventId");
		int userAdded = 0;
		// The incoming link counts as user-added only when createdBy is exactly "user".
		if(obj.has("createdBy") && TextUtils.equals(obj.getString("createdBy"), "user")){
			userAdded = 1;
		}
		
		MySchedule qMySchedule = new MySchedule(eventId, attendeeId);
		if(obj.getInt("qmActive")==1){
			Event qEvent = new Event(eventId);

			if(qEvent.exists()) {
				// No stored row means the lookup cursor is released and a blank record is used, so
				// save() inserts a new one.
				if (!qMySchedule.exists())  {
					qMySchedule.invalidate();
					qMySchedule = new MySchedule();
				}

				String attendeeEventLinkId = obj.getString("attendeeEventLinkId");
				// Fallback id joins the event and attendee ids with a hyphen, e.g. eventId "E12"
				// and attendeeId "A7" give "E12-A7".
				if(TextUtils.isEmpty(attendeeEventLinkId)){
					//manually build id
					attendeeEventLinkId = obj.getString("eventId") + "-" + obj.getString("attendeeId");
				}
				// Event details are copied only when the row lacks a title or start time, so
				// values already stored on the row are kept.
				if ( TextUtils.isEmpty(qMySchedule.getString(Title)) || 
						TextUtils.isEmpty(qMySchedule.getString(StartTime)) ) {
					qMySchedule.setValue(Title, qEvent.getString("title"));
					qMySchedule.setValue(Date, qEvent.getString("eventDate"));
					qMySchedule.setValue(StartTime, qEvent.getString("startTime"));
					qMySchedule.setValue(EndTime, qEvent.getString("endTime"));
				}
				qMySchedule.setValue(MyScheduleId, attendeeEventLinkId);
				qMySchedule.setValue(ObjectId, obj.getString("eventId"));
				qMySchedule.setValue(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
				qMySchedule.setValue(AttendeeId, obj.getString("attendeeId"));
				qMySchedule.setValue(UserAdded,userAdded);
				qMySchedule.setValue("qmActive", obj.getInt("qmActive"));
				qMySchedule.save();

			}
			qEvent.invalidate();
		} else if (obj.getInt("qmActive")==0) {
			if (qMySchedule.exists()){
				if(qMySchedule.getInt(UserAdded) == 0){
					qMySchedule.delete();
				}
				if(qMySchedule.getInt(UserAdded) == 1 && userAdded == 1){
					qMySchedule.delete();
				}
			}
		}
		qMySchedule.invalidate();
	}

	/**
	 * Same create-or-load and fallback-id logic as insertMyScheduleFromJSON, but it returns the
	 * record without calling save(). Persisting it is left to the caller.
	 */
	public static MySchedule getMyScheduleFromAttendeeEventLink(AttendeeEventLink link) {
		MySchedule qMySchedule = new MySchedule(link.getString("eventId"), link.getString("attendeeId"));
		if (!qMySchedule.exists()) {
			qMySchedule.invalidate();
			qMySchedule = new MySchedule();
			String attendeeEventLinkId = link.getString("attendeeEventLinkId");
			if(TextUtils.isEmpty(attendeeEventLinkId)){
				//manually build id
				attendeeEventLinkId = link.getString("eventId") + "-" + link.getString("attendeeId");
			}
			qMySchedule.setValue(MyScheduleId, attendeeEventLinkId);
			qMySchedule.setValue(ObjectId, link.getString("eventId"));
			qMySchedule.setValue(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
			qMySchedule.setValue(AttendeeId, link.getString("attendeeId"));
			qMySchedule.setValue(UserAdded, "0");
		}
		// The link's flag is copied first, then forced to "0" below when the event is missing
		// locally or inactive.
		qMySchedule.setValue("qmActive", link.getInt("qmActive"));
		Event qEvent = new Event(link.getString("eventId"));
		if ( TextUtils.isEmpty(qMySchedule.getString(Title)) || 
				TextUtils.isEmpty(qMySchedule.getString(StartTime)) ) {
			qMySchedule.setValue(Title, qEvent.getString("title"));
			qMySchedule.setValue(Date, qEvent.getString("eventDate"));
			qMySchedule.setValue(StartTime, qEvent.getString("startTime"));
			qMySchedule.setValue(EndTime, qEvent.getString("endTime"));
		}
		
		if ( !qEvent.exists() || 
				!qEvent.getBoolean("qmActive") ) {
			qMySchedule.setValue("qmActive", "0");
		}
		
		qEvent.invalidate();
		return qMySchedule;
	}

	/**
	 * Gets My Schedule events, AND meetings
	 */
	public static Cursor getMySchedules() {
		// Called before the query, whose join reaches into the ConferenceDB events table.
		Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.db");
		// A left outer join keeps rows with no matching event, such as meetings, and limits them
		// to the signed-in user's attendee id.
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "ConferenceDB." + Event.TABLE_NAME , "eventId", ObjectId)
		.setWhere(AttendeeId + "=" + DatabaseUtils.sqlEscapeString(QPUserManagerClassic.sharedUserManager().getUserAttendeeId()))
		.setOrderBy(TABLE_NAME + "." + Date,TABLE_NAME + "." + StartTime,TABLE_NAME + "." + EndTime,Title)
		.execute();

		return cursor;
	}

	/**
	 * Returns only event rows for the signed-in user where both the schedule row and the event
	 * have qmActive 1. The two Status clauses drop GLOBAL-CONFLICT and GLOBAL-FREE rows. Results
	 * are ordered by event date, start, end and lower-cased title.
	 */
	public static Cursor getMyScheduleEvents(){
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		Cursor cursor = new QueryBuilder()
			.setSelect("*")
			.setFrom(Event.TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "UserInfoDB." + TABLE_NAME , ObjectId, "eventId")
			.setWhereClause(TABLE_NAME, ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName())
			.setWhereClause(AttendeeId, QPUserManagerClassic.sharedUserManager().getUserAttendeeId())
			.setWhereClause(TABLE_NAME, Status + " !", GLOBAL_CONFLICT)
			.setWhereClause(TABLE_NAME, Status + " !", GLOBAL_FREE)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhereClause(Event.TABLE_NAME, "qmActive", "1")
			.setOrderBy(Event.TABLE_NAME + ".eventDate",Event.TABLE_NAME + ".startTime",Event.TABLE_NAME + ".endTime", lowerFunction(Event.TABLE_NAME + ".title"))
			.execute();
		return cursor;
	}
	
	/**
	 * Same as the no-argument version but for a given attendee, and with no Status filter, so rows
	 * carrying the global markers are included.
	 */
	public static Cursor getMyScheduleEvents(String mAttendeeId) {
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		Cursor cursor = new QueryBuilder()
			.setSelect("*")
			.setFrom(Event.TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "UserInfoDB." + TABLE_NAME , ObjectId, "eventId")
			.setWhereClause(TABLE_NAME, ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName())
			.setWhereClause(AttendeeId, mAttendeeId)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhereClause(Event.TABLE_NAME, "qmActive", "1")
			.setOrderBy(Event.TABLE_NAME + ".eventDate",Event.TABLE_NAME + ".startTime",Event.TABLE_NAME + ".endTime", lowerFunction(Event.TABLE_NAME + ".title"))
			.execute();
		return cursor;
	}
	
	/**
	 * Counts active event rows for all attendees, not only the signed-in user; the cursor is
	 * closed before returning.
	 */
	public static boolean hasMyScheduleEvents(){
		QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.db")
		.setSelect("COUNT(*)")
		.setFrom(TABLE_NAME)
		.setWhereClause("qmActive", "1")
		.setWhereClause(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
		Cursor cursor = qb.execute();
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}
	
	/**
	 * An inner join drops rows with no matching event. Only the event's qmActive is checked here,
	 * not the schedule row's.
	 */
	public static Cursor getMySchedules(String attendeeId) {
		Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.db");
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
				 "ConferenceDB." + Event.TABLE_NAME, "eventId", ObjectId)
		.setWhereClause(AttendeeId, attendeeId)
		.setWhereClause(Event.TABLE_NAME + ".qmActive", "1")
		.setOrderBy(Event.TABLE_NAME + ".eventDate",Event.TABLE_NAME + ".startTime",Event.TABLE_NAME + ".endTime",Title)
		.execute();
		return cursor;
	}
	
	public static void deleteMySchedulesOnly() {
		deleteMySchedulesByObjectType(Database.TABLES_INFO.TABLES.Events.getObjectName());
	}
	
	/**
	 * Removes every row of the given object type; any database error is printed and swallowed, so
	 * callers get no signal of failure.
	 */
	public static void deleteMySchedulesByObjectType(String objectType) {
		Database qdb = Database.getInstance(Globals.context, "UserInfoDB.db");
		try {
			qdb.delete(TABLE_NAME, ObjectType, objectType);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fills this record from a meeting and marks it user-added without saving it; the return of
	 * this allows chaining into save().
	 */
	public MySchedule create(Meeting meeting, String attendeeId) throws Exception {
				
		setValue(AttendeeId,attendeeId);
		setValue(ObjectId,meeting.getString("meetingId"));
		setValue(Date,meeting.getString("meetingDate"));
		setValue(StartTime,meeting.getString("startTime"));
		setValue(EndTime,meeting.getString("endTime"));
		setValue(Title,meeting.getString("title"));
		// The meeting id is the current time in milliseconds, as for events.
		// 1700000000123 gives "1700000000123" here.
		setValue(MyScheduleId, String.valueOf(System.currentTimeMillis()));
				
		setValue(ObjectType, Database.TABLES_INFO.TABLES.Meetings.getObjectName());
		setValue(UserAdded,"1");
		
		return this;
	}

	/**
	 * Event counterpart of the meeting overload, with the same fields taken from the event's
	 * eventDate and eventId columns.
	 */
	public MySchedule create(Event mEvent, String attendeeId) throws Exception {
		
		setValue(AttendeeId,attendeeId);
		setValue(ObjectId,mEvent.getString("eventId"));
		setValue(Date,mEvent.getString("eventDate"));
		setValue(StartTime,mEvent.getString("startTime"));
		setValue(EndTime,mEvent.getString("endTime"));
		setValue(Title,mEvent.getString("title"));
		// The event id is the current time in milliseconds, as for meetings, so events added within
		// the same second get different ids.
		setValue(MyScheduleId, String.valueOf(System.currentTimeMillis()));

		setValue(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
		setValue(UserAdded,"1");
		
		return this;
	}
	
	/**
	 * Builds one record per cursor row at positions 0 to count-1; an empty cursor gives an empty
	 * list.
	 */
	public static ArrayList<MySchedule> getMySchedules(Cursor cursor) {
		
		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		
		if	(cursor.getCount() > 0){
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					MySchedule mySchedule = new MySchedule(cursor, i);
					mySchedules.add(mySchedule);
					cursor.moveToNext();
				}
			}
		return mySchedules;
	}

	
	/**
	 * Walks the cursor and, whenever the (possibly truncated) header value changes, emits a header
	 * copy followed by the normal row. For example, with a limit of 3 and values "abcde", "abcxy",
	 * "abz", the list is header "abc", abcde, abcxy, header "abz", abz.
	 */
	public static ArrayList<MySchedule> getMySchedulesAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		
		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		
		// Only the first positive limit ever passed is kept, so a later call with a different
		// limit still uses the first one.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		
		String currentHeaderName = "";
		
		if	(cursor.getCount() > 0){
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					MySchedule mySchedule = new MySchedule(cursor, i);
					try	{
						String headerValue 	= mySchedule.getString(headerName);
						
						// Values shorter than the limit are kept whole, and a limit of -1 means no
						// truncation.
						if((NUMBER_OF_CHARACTERS_FOR_HEADER > 0) && (headerValue.length()>= NUMBER_OF_CHARACTERS_FOR_HEADER)) {
							headerValue = headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
						}
						
						// An empty header value always starts a new header, even if the previous
						// one was also empty.
						if ( !headerValue.equals(currentHeaderName) || (headerValue.length() <= 0)){
							currentHeaderName = headerValue;
							mySchedule.isHeader = true;
							
							mySchedules.add(mySchedule);
							
							// A second record is built at the same position so that the header
							// entry and the row entry are separate objects with their own isHeader
							// flags.
							mySchedule 			= new MySchedule(cursor, i);
							mySchedule.isHeader = false;
							
							mySchedules.add(mySchedule);
						} else {
							mySchedule.isHeader = false;
							
							mySchedules.add(mySchedule);
						}
						cursor.moveToNext();
					} catch(IllegalArgumentException e){
						e.printStackTrace();
					}
				}
			}
		return mySchedules;
	}
	
	/**
	 * Static and shared by every caller; -1 means unset.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if((NUMBER_OF_CHARACTERS_FOR_HEADER < 0) && (numberOfCharactersForHeader > 0)) {
			NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}
	
	/**
	 * Section header text for this record is its Date column.
	 */
	@Override
	public String getHeaderText() {
		return getString(Date);
	}

	public static boolean isMyScheduleLocal() {
		// Each check reads the current setting on every call; isMyScheduleViaCMS is the exact
		// complement of isMyScheduleLocal.
		return MYSCHEDULE_TYPE.local == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION;
	}

	public static boolean isMyScheduleViaCMS() {
		return MYSCHEDULE_TYPE.local != Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION;
	}

	public static boolean isMyScheduleTwoWay() {
		return ((MYSCHEDULE_TYPE.twoWay_full == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION) ||
				(MYSCHEDULE_TYPE.twoWay_restricted == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION));
	}

	public static boolean isMyScheduleOneWay() {
		return ((MYSCHEDULE_TYPE.oneWay_full == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION) ||
				(MYSCHEDULE_TYPE.oneWay_restricted == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION));
	}

	public static boolean isMyScheduleOneWayFull(){
		return ((MYSCHEDULE_TYPE.oneWay_full == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION));
	}

	/**
	 * Restricted modes, one-way or two-way, are the ones in which isDeletable protects synced
	 * rows.
	 */
	public static boolean isMyScheduleUserRestricted() {
		return ((MYSCHEDULE_TYPE.oneWay_restricted == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION) ||
				(MYSCHEDULE_TYPE.twoWay_restricted == Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION));
	}

	public static boolean isMyScheduleReadOnce() {
		return false;
	}

	/**
	 * Exact enum constant names are tried first. If valueOf fails, the known descriptive labels
	 * are mapped to a mode, and any other unmatched text falls back to local.
	 */
	public static MYSCHEDULE_TYPE parseType(String type) {
		MYSCHEDULE_TYPE parsedType;
		try {
			parsedType = MYSCHEDULE_TYPE.valueOf(type);
		}catch (IllegalArgumentException e){
			if("two way sync".equals(type)){
				parsedType = MYSCHEDULE_TYPE.twoWay_full;
			}else if ("one way sync".equals(type)){
				parsedType = MYSCHEDULE_TYPE.oneWay_full;
			}else if ("2 way sync. Sync'd items cannot be deleted from device".equals(type)){
				parsedType = MYSCHEDULE_TYPE.twoWay_restricted;
			}else if ("2 way sync. Sync'd items can be deleted from device".equals(type)){
				parsedType = MYSCHEDULE_TYPE.twoWay_full;
			}else if ("1 way sync. Sync'd items cannot be deleted from device".equals(type)){
				parsedType = MYSCHEDULE_TYPE.oneWay_restricted;
			}else if ("1 way sync. Sync'd items can be deleted from device".equals(type)){
				parsedType = MYSCHEDULE_TYPE.oneWay_full;
			}else {
				parsedType = MYSCHEDULE_TYPE.local;
			}
		}
		return parsedType;
	}

	/**
	 * Sync modes held in the settings; the "restricted" variants forbid deleting synced rows on
	 * the device.
	 */
	public enum MYSCHEDULE_TYPE {
		local, twoWay_full, twoWay_restricted, oneWay_full, oneWay_restricted
	}

	/**
	 * Tabs of the schedule screen, each with a default English label and a localization key.
	 */
	public static enum MYSCHEDULE_AND_MEETINGS_TAB {
		MyScheduleAndMeetingsListFragment ("My Schedule",L.LABEL_MY_SCHEDULE),
		MeetingInvitationsAndResponsesListFragment ("Invites",L.LABEL_INVITES_TITLE);
		
		private String label;
		private L labelStringKey;
		
		private MYSCHEDULE_AND_MEETINGS_TAB(String defaultLabel, L labelStringKey){
			this.label = defaultLabel;
			this.labelStringKey = labelStringKey;
		}
		
		public String getLabel(){
			return label;
		}

		public L getLabelStringKey(){
			return labelStringKey;
		}
	}

}
