/*
 * Wraps rows of the events table as an ActiveRecord and offers static queries that build SQL
 * through chained QueryBuilder calls and return a Cursor over event rows. Most listing queries
 * keep only rows with qmActive = 1 and leave out the display type and review stages named by the
 * status constants. Queries that need the user's own schedule first call
 * Database.getInstanceWithAttachedDB, then join the schedule table under the UserInfoDB prefix to
 * expose myScheduleId. getEventsList(Cursor) and getEvents turn such a cursor into Event objects,
 * and getLoaderContent picks a query by type for loader callers.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecordQueryType;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Event extends ActiveRecord{
	/**
	 * Table name comes from the tables enum; queries prefix it to column names wherever a joined
	 * table could have a column of the same name.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();
	/**
	 * Column names of the events table, used both when building clauses and as keys for getString
	 * lookups on a loaded Event.
	 */
	public static final String EventId 			= "eventId";
	public static final String Title 			= "title";
	public static final String EventDate 		= "eventDate";
	public static final String StartTime 		= "startTime";
	public static final String EndTime 			= "endTime";
	public static final String Description 		= "description";
	public static final String TopicCode 		= "topicCode";
	public static final String Length 			= "length";
	public static final String DisplayType 		= "displayType";
	public static final String ReviewStage 		= "reviewStage";
	public static final String Location 		= "location";
	public static final String Additional1 		= "additional1";
	public static final String AllowSessionQA 	= "allowSessionQA";
	public static final String SortOrder 		= "sortOrder";
	/**
	 * Status values that the listing queries exclude: "Not Published" is compared against
	 * displayType, and the other two are compared against reviewStage.
	 */
	public static final String CANCELLED 		= "Cancelled";
	public static final String NOT_APPROVED 	= "Not Approved";
	public static final String NOT_PUBLISH 		= "Not Published";
	
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER         	= -1;
	
	public boolean isHeader = false;
	
    
    public Event(){
    	super(TABLE_NAME);
    }
	
    /**
     * Loads one row by its numeric primary key into mCursor; the long is concatenated directly, so
     * no quoting is needed.
     */
    public Event(long _id){
    	super(TABLE_NAME);
    	mCursor = new QueryBuilder()
	    	.setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id)
	    	.execute();
    }
	
    public Event(Cursor cursor){
    	super(TABLE_NAME,cursor);

    }
    
    public Event(Cursor cursor, int position){
    	super(TABLE_NAME,cursor,position);
    }

    
    /**
     * Loads by the string eventId; the value is quote-escaped because it sits inside a SQL string
     * literal.
     */
    public Event(String eventId){
    	super(TABLE_NAME);
    	mCursor = new QueryBuilder()
	    	.setSelect("*").setFrom(TABLE_NAME)
	    	.setWhere(EventId + "='" + escapeQuotes(eventId) + "'")
	    	.execute();
    }

	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escapeQuotes(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	
	//Get all the active events ordered by sort order and title
	  public static Cursor getEventsListOrderByTitle(){
	    	Cursor cursor = new QueryBuilder()
	    	.setSelect("*").setFrom(TABLE_NAME)
	    	.setWhereClause("qmActive", "1")
	    	.setOrderBy(SortOrder+", "+Title)
	    	.execute();
	    	return cursor;
	    }
	    //Get all the active events that allow session Q&A
    public static Cursor getEventsListWithSessionQAOrderByTitle(){
    	// A row must both allow session Q&A and be active; ordering falls back from sortOrder to
    	// date, times, then the title passed through lowerFunction.
    	Cursor cursor = new QueryBuilder()
    		.setSelect("*").setFrom(TABLE_NAME)
    		.setWhereClause(AllowSessionQA,"1") 
    		.setWhereClause("qmActive", "1")
    		.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title))
    		.execute();
    	return cursor;
    }
  
  //Get active events grouped by track (additional1)
    public static Cursor getEventTracks(){
    	// Grouping by additional1 collapses the result to one row per distinct track value, and
    	// the where clause drops rows whose additional1 is empty or null so no blank track
    	// appears.
    	Cursor cursor = new QueryBuilder()
    	.setSelect("*").setFrom(TABLE_NAME)
    	.setWhere("qmActive = 1 AND " +TABLE_NAME+"."+Additional1 + " <> '' AND "+TABLE_NAME+"."+Additional1+" is not null")
    	.setOrderBy(SortOrder)
    	.setGroupBy(Additional1)
    	.execute();
    	return cursor;
    }    
    //Get Events that belong to a Track
    public static Cursor getEventTrackEvents(String trackId){
    	// Events are linked to tracks through EventTrackLink on eventId, and only rows whose link
    	// carries the given trackId survive the filter.
    	Cursor cursor = new QueryBuilder()
    	.setSelect("*").setFrom(TABLE_NAME)
    	.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, EventTrackLink.TABLE_NAME, EventId)
    	.setWhereClause(TABLE_NAME, "qmActive","1")
    	.setWhereClause(EventTrackLink.TABLE_NAME+".trackId",trackId)
    	.setOrderBy(SortOrder)
    	.execute();
    	
    	return cursor;
    }
    //Get All the Events to Display By Date	
	  public static Cursor getEventsByDate(String date,String trackId) {
		  // Called before building the query, as in every method here that joins the schedule
		  // table under the UserInfoDB prefix.
		  Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
    	// The left outer join keeps events that are not in the user's schedule; for those rows
    	// myScheduleId is null, which lets callers tell scheduled events apart.
    	QueryBuilder qb = new QueryBuilder()
	    	   .setSelect("*, myScheduleId").setFrom(TABLE_NAME)
	    	   .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
			
	    	   .setWhere(EventDate + " = '" + escapeQuotes(date) + "'")
			   .setWhereClause(TABLE_NAME, "qmActive","1")
			   .setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    	   .setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title));
		  // The track filter is optional: a null or empty trackId lists every track, while a value
		  // adds an inner join that drops events with no link to that track.
		  if(!TextUtils.isEmpty(trackId)){
			  qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,EventTrackLink.TABLE_NAME,EventId).setWhereClause("trackId",trackId);
		  }
    	   Cursor cursor = qb.execute();
    	   return cursor;
    }
	  
	  
	  
	  /**
	   * Each Event is built on the same cursor with its row index, and moveToNext keeps the cursor
	   * in step with i; an empty cursor yields an empty list rather than null.
	   */
	  public static ArrayList<Event> getEventsList(Cursor cursor){
  	
    	ArrayList<Event> events = new ArrayList<Event>();
     	
     	if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				Event event = new Event(cursor,i);
				events.add(event); 

				cursor.moveToNext();
			}
		}
    	 return events;
    }
    public static Cursor getEventsList(){
    	Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
    	Cursor cursor = new QueryBuilder()
    		.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
    		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
    		.setWhereClause(TABLE_NAME,"qmActive","1")
    		.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
			.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
    		.setOrderBy(SortOrder,EventDate,StartTime)
    		.execute();
    	return cursor;
    }
		/**
		 * An inner join, unlike the other schedule queries, so only events present in this
		 * attendee's schedule rows of the Events object type are returned.
		 */
		public static Cursor getEventsByAttendeeId(String attendeeId) {
			Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
			Cursor cursor = new QueryBuilder()
				.setSelect("*","myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId",EventId)
				.setWhereClause("attendeeId",attendeeId)
					.setWhereClause(MySchedule.TABLE_NAME,"objectType",Database.TABLES_INFO.TABLES.Events.getObjectName())
					.setWhereClause(TABLE_NAME,"qmActive","1")
				.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
				.setOrderBy(SortOrder,TABLE_NAME+"."+ Event.EventDate,TABLE_NAME+"."+Event.StartTime,TABLE_NAME+"."+Event.EndTime)
				.execute();
			return cursor;		
		}
	  
	//Get All the Events to Display, filtered by title
		  public static Cursor getEventsListFilterByTitle(String searchFilter){
			  Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
	    	Cursor cursor = new QueryBuilder()
	    		.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
	    		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
	    		.setWhereClause(TABLE_NAME, "qmActive","1")
	    		.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    		.setWhereOr(String.format(TABLE_NAME+"."+Title +" like '%%%s%%' ",escapeQuotes(searchFilter)))
	    		.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title))
	    		.execute();
	    	return cursor;
	    }
	public static Cursor getEventsListFilterByTitleInTrack(String searchFilter,String trackId){
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb = new QueryBuilder()
				.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME,"objectId",EventId)
				.setWhereClause(TABLE_NAME, "qmActive","1")
				.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
				.setWhereOr(String.format(TABLE_NAME+"."+Title +" like '%%%s%%' ",escapeQuotes(searchFilter)))
				.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title));
		// Same optional track restriction as getEventsByDate, applied after the title filter is
		// set.
		if(!TextUtils.isEmpty(trackId)) {
			qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, EventTrackLink.TABLE_NAME, EventId);
			qb.setWhereClause(EventTrackLink.TABLE_NAME + ".trackId", trackId);
		}
		Cursor cursor =  qb.execute();
		return cursor;
	}
	  public static Cursor getEventsListFilterByDescription(String searchFilter){
		  	Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
	    	Cursor cursor = new QueryBuilder()
	    		.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
	    		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
	    		.setWhereClause(TABLE_NAME, "qmActive","1")
	    		.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    		.setWhereOr(String.format(TABLE_NAME +"."+Description +" like '%%%s%%' ",escapeQuotes(searchFilter)))
	    		.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title))
	    		.execute();
	    	return cursor;
	    }
    	// Get the session Q&A events whose title matches the filter
    	public static Cursor getEventsListWithSessionQAFilterByTitle(String searchFilter){
    	Cursor cursor = new QueryBuilder()
    		.setSelect("*").setFrom(TABLE_NAME)
    		.setWhereClause(AllowSessionQA,"1") 
    		.setWhereOr(String.format(TABLE_NAME +"."+Title +" like '%s%%' ",escapeQuotes(searchFilter)),String.format(TABLE_NAME +"."+Title +" like '%% %s%%' ",escapeQuotes(searchFilter)))
    		.setWhereClause("qmActive","1")
    		.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
			.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
    		.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title))
    		.execute();
    	return cursor;
    }

    	
    	/**
    	 * Returns today's events that overlap the window from now to now plus plusNextMins
    	 * minutes.
    	 */
    	public static Cursor getEventsWhatsOnNow(int plusNextMins){
    		
    		// Times are handled in whole seconds since the epoch, matching the divide-by-1000 on
    		// the midnight value below.
    		long timestamp = (System.currentTimeMillis()/1000);
    		long timestampPlus = (timestamp+(plusNextMins*60));
    		Calendar date = new GregorianCalendar();
    		date.set(Calendar.HOUR_OF_DAY, 0);
    		date.set(Calendar.MINUTE, 0);
    		date.set(Calendar.SECOND, 0);
    		date.set(Calendar.MILLISECOND, 0);

    		// After zeroing the time fields, adding a day gives the next local midnight.
    		date.add(Calendar.DAY_OF_MONTH, 1);
    		
    		long midnightTimeStamp = (date.getTimeInMillis()/1000);
    		
    		// The window end is capped one second before midnight so its HH:mm:ss form stays on
    		// today: at 23:50 with 30 minutes the end would format as "00:20:00" and fall before
    		// every start time, so it becomes 23:59:59 instead.
    		if (timestampPlus > midnightTimeStamp) {
    			timestampPlus = midnightTimeStamp-1;
    		}
    		String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");
    		String timestamp_str = DateTimeExtensions.formatTime(timestamp, "HH:mm:ss");
    		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm:ss");
    		
    		String startTimeColumn = TABLE_NAME + "." + Event.StartTime;
    		String endTimeColumn = TABLE_NAME + "." + Event.EndTime;
    		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
    		Cursor cursor = new QueryBuilder()
    			.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
    			.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
    			.setWhereClause(TABLE_NAME + ".qmActive", "1")
    			.setWhereClause(EventDate, scheduleDate)
    			.setWhere(String.format("('%s' >= %s or '%s' >= %s) and ('%s' <= %s or '%s' <= %s)",
    	    			timestamp_str, startTimeColumn,
    	    			timestampPlus_str, startTimeColumn,
    	    			timestamp_str, endTimeColumn,
    	    			timestampPlus_str, endTimeColumn
    	    			))
    			.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title))
    			.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
    			.execute();
    	    	return cursor;
    		}
	    	/**
	    	 * Lists events that start after the window end today or on any later date and that
	    	 * have an active activity feed entry, with optional paging.
	    	 */
	    	public static Cursor getPopularEvents(int plusNextMins, boolean hasLimit, int offset, int limit){
	    		long timestamp = (System.currentTimeMillis()/1000);
	    		long timestampPlus = (timestamp+(plusNextMins*60));
	    		Calendar date = new GregorianCalendar();
	    		date.set(Calendar.HOUR_OF_DAY, 0);
	    		date.set(Calendar.MINUTE, 0);
	    		date.set(Calendar.SECOND, 0);
	    		date.set(Calendar.MILLISECOND, 0);
	
	    		date.add(Calendar.DAY_OF_MONTH, 1);
	    		
	    		long midnightTimeStamp = (date.getTimeInMillis()/1000);
	    		
	    		// Same one-second-before-midnight cap as in getEventsWhatsOnNow, so the compared
	    		// start time stays within today.
	    		if (timestampPlus > midnightTimeStamp) {
	    			timestampPlus = midnightTimeStamp-1;
	    		}
	    		String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");
	    		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm:ss");
	    		
	    		String startTimeColumn = TABLE_NAME + "." + Event.StartTime;
	    		String eventDateColumn = TABLE_NAME + "." + Event.EventDate;
	    		
	    		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
	    		QueryBuilder builder = new QueryBuilder()
	    			.setSelect("*, myScheduleId").setFrom(TABLE_NAME)
	    			.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
	    			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, ActivityFeed.TABLE_NAME, QueryBuilder.createParameter(ActivityFeed.TABLE_NAME, "entityTableName", TABLE_NAME)+" and "+QueryBuilder.createParameter(ActivityFeed.TABLE_NAME, "entityId", TABLE_NAME, EventId),true)
	    			.setWhereClause(TABLE_NAME + ".qmActive", "1")
	    			.setWhereClause(ActivityFeed.TABLE_NAME, "qmActive", "1")
	    			.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
					.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    			.setWhere(String.format("(('%s' > %s) OR ('%s' = %s AND '%s' >= %s))",
	    			scheduleDate, eventDateColumn,
	    			scheduleDate, eventDateColumn,
	    			timestampPlus_str, startTimeColumn))
	    			.setOrderBy(SortOrder,EventDate,StartTime,EndTime,lowerFunction(Title));
	    		// Paging is applied only when hasLimit is true; otherwise offset and limit are
	    		// ignored.
	    		if(hasLimit)builder.setLimit(offset, limit);
	    	return builder.execute();
		}
		/**
		 * Starts from the event–speaker link table and joins events and speakers; selecting
		 * events.* keeps only event columns plus myScheduleId, so the rows can be read as Event
		 * records.
		 */
		public static Cursor getEventsListBySpeakerId(String speakerId) {
			Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
			return new QueryBuilder()
	    		.setSelect("events.*, myScheduleId").setFrom(Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString())
	    		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, EventId)
	    		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Speakers.toString(), "speakerId")
	    		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,"UserInfoDB."+MySchedule.TABLE_NAME,"objectId",EventId)
	    		.setWhere(String.format("speakers.speakerId='%s' and events.qmActive='1'", escapeQuotes(speakerId)))
				.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
				.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    		.setOrderByWithOverride(Event.SortOrder, Event.TABLE_NAME)
	    		.setOrderByWithOverride(Event.EventDate, Event.TABLE_NAME)
	    		.setOrderByWithOverride(Event.StartTime, Event.TABLE_NAME)
	    		.setOrderByWithOverride(Event.EndTime, Event.TABLE_NAME)
	    		.setOrderByWithOverride(lowerFunction(Event.Title), Event.TABLE_NAME)
	    	.execute();
		}

	public static ArrayList<Event> getEvents(Cursor cursor) {
		ArrayList<Event> list = new ArrayList<Event>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Event object = new Event(cursor, i);
				list.add(object);
				cursor.moveToNext();
			}
		}
		return list;
	}
    
    /**
     * Grouping by eventDate returns one row per distinct date in date order, usable as a day list;
     * trackId narrows it the same way as in getEventsByDate.
     */
    public static Cursor getAllDates(String trackId){
    	QueryBuilder qb = new QueryBuilder()
	    	.setSelect("*").setFrom(TABLE_NAME)
			.setWhereClause(TABLE_NAME, "qmActive","1")
			.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
			.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED)
	    	.setOrderBy(EventDate)
	    	.setGroupBy(EventDate);
		if(!TextUtils.isEmpty(trackId)){
			qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,EventTrackLink.TABLE_NAME,EventId)
					.setWhereClause(EventTrackLink.TABLE_NAME+".trackId",trackId);
		}
    	Cursor cursor = qb.execute();
    	return cursor;
    }
			
	/**
	 * Joins the location and venue name with " - ", so "Room 5" and "Main Hall" give "Room 5 -
	 * Main Hall"; without a venue the location is returned unchanged.
	 */
	public static final String getEventLocationWithVenue(Event event){
		String venueLocation = "";
		try{
			Cursor venueCursor = Venue.getVenueByEventId(event.getString(EventId));
			if(venueCursor.moveToFirst()){
				venueLocation = venueCursor.getString(venueCursor.getColumnIndex("name"));
			}
			venueCursor.close();
		}catch(Exception e){}
		String result = event.getString(Event.Location);
		if(!TextUtils.isEmpty(result) && !TextUtils.isEmpty(venueLocation)){
			result+=" - "+venueLocation;
		}else if(!TextUtils.isEmpty(venueLocation)){
			result+=venueLocation;
		}
		return result;
	}
	/**
	 * Non-Event records always give false; for events, an unrestricted schedule gives true, while
	 * a restricted one needs an existing schedule entry for this attendee that reports
	 * isDeletable.
	 */
	public static boolean isEventEditableForMySchedule(ActiveRecord qEvent){
		boolean isEventEditableForMySchedule = false;
		if(qEvent instanceof Event){
			if(MySchedule.isMyScheduleUserRestricted()){
				try {
					MySchedule mMySchedule = new MySchedule(qEvent.getString(EventId)	, QPUserManagerClassic
						.sharedUserManager().getUserAttendeeId());
					if(mMySchedule.exists()){
						isEventEditableForMySchedule = mMySchedule.isDeletable();
					}else{
						isEventEditableForMySchedule = false;
					}
					// invalidate is called only on the path where no exception is thrown, after
					// the entry has been read.
					mMySchedule.invalidate();
						
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while reading the schedule entry counts as not editable.
					isEventEditableForMySchedule = false;
				}
			}else{
				isEventEditableForMySchedule =true;
			}
		
		}
		return isEventEditableForMySchedule;
	}
	/**
	 * Choice of action bar buttons for an event: none, either of the two add actions, or both.
	 */
	public static enum TYPE_ACTION_BAR_EVENT{
		none,addToMySchedule,addToMyDeviceCalendar,both
	}
	
	
	@Override
	public String getDisplayName(){
		return getString(Event.Title);
	}
	/**
	 * Applies the same three status exclusions as the listing queries to a builder supplied by the
	 * caller.
	 */
	public void doMaritzStatusCheck(QueryBuilder qb){
		qb.setWhereClause(DisplayType+" !",Event.NOT_PUBLISH)
		.setWhereClause(ReviewStage+" !",Event.NOT_APPROVED).setWhereClause(ReviewStage+" !",Event.CANCELLED);
	}
	/**
	 * Returns the single active event with this eventId, or an empty cursor if it is inactive or
	 * absent.
	 */
	@Override
	public Cursor getFragmentContent(String objectId){
		
		
		return new QueryBuilder()
		.setSelect("*").setFrom(TABLE_NAME)
		.setWhere("qmActive = 1 AND "+EventId+"='"+escapeQuotes(objectId)+"'")
		.execute();
		
	}
	/**
	 * Only EVENTS_GET_EVENTS_BY_DATE is handled, reading args[0] as the date and args[1] as the
	 * track id; every other query type returns null.
	 */
	public static Cursor getLoaderContent(ActiveRecordQueryType.QUERY_TYPES queryType, String [] args ) throws IllegalStateException{
		Cursor result = null;
		switch(queryType){
		
			case EVENTS_GET_EVENTS_BY_DATE:
				result = Event.getEventsByDate(args[0],args[1]);
				break;
		}
   		
		return result;
	}
}
