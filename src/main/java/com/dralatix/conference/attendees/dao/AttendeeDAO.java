package com.dralatix.conference.attendees.dao;

/** Attendee data access type held by QPAttendeesComponent. */
public interface AttendeeDAO {
}
