package com.dralatix.conference.attendees.dao;

/** Default attendee data access. */
public class AttendeeDAOImpl implements AttendeeDAO {
}
