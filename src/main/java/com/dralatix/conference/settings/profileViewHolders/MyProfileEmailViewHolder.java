package com.dralatix.conference.settings.profileViewHolders;

/** View holder type named by Attendee's profile map. */
public class MyProfileEmailViewHolder {
}
