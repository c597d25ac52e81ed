/*
 * Second page of the schedule pager, listing the meetings that name the current user as invitee.
 * It reuses the parent's loading, refresh and list setup and changes only the query, the adapter,
 * the empty text and the click listener. The query runs on the user database and binds the
 * attendee id as a parameter, and the adapter shows dates because the rows span several days.
 */
package com.dralatix.conference.event.myschedule;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Meeting;

/**
 * The "Invites" page: active meetings the user is invited to, from the Meetings table that the
 * updater's meeting sync fills; reloads on notification 4 like its parent. Rows do not open.
 */
public class MeetingInvitationsAndResponsesListFragment extends MyScheduleAndMeetingsListFragment {

	/** The flags and the key are the caller's form; the page always lists the user's invitations. */
	public static MeetingInvitationsAndResponsesListFragment newInstance(Bundle bundle, boolean showResponses, boolean showInvitations, String key) {
		MeetingInvitationsAndResponsesListFragment fragment = new MeetingInvitationsAndResponsesListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Rows are sorted by meetingDate, then startTime, so each day's meetings read in time order;
	 * only rows with qmActive set are listed.
	 */
	@Override
	public Cursor getLoaderContents() {
		// meetingDate is read as the row's date.
		return Database.getInstance(Globals.context, Database.USER_DB).runQuery("SELECT *, meetingDate AS eventDate FROM " + Meeting.TABLE_NAME
				+ " WHERE qmActive = 1 AND inviteeAttendeeId = ? ORDER BY meetingDate, startTime",
				QPUserManagerClassic.sharedUserManager().getUserAttendeeId());
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		MyScheduleCursorRowAdapter adapter = new MyScheduleCursorRowAdapter(mContext, data, getRowLayout());
		adapter.setShowDate(true);
		return adapter;
	}

	@Override
	protected int getEmptyText() {
		return R.string.screens_invites_empty;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
}
