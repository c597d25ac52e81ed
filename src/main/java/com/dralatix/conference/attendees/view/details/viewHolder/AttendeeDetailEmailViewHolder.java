package com.dralatix.conference.attendees.view.details.viewHolder;

/** View holder type named by Attendee's profile map. */
public class AttendeeDetailEmailViewHolder {
}
