/*
 * Builds a meeting with the user on the "QuickMeetingNew" screen and sends it to the server.
 * onCreate sets the layout and then runs the base class hooks in order: setupActivity finds the
 * four text fields, and bindContents fills the invitee line and wires Save. save() turns the
 * fields into JSON and builds a Meeting from it. It saves the meeting, adds a MySchedule entry for
 * the logged-in attendee and submits the meeting. The submit callback then closes the screen
 * through close(), on the main thread.
 */
package com.dralatix.conference.quickmeeting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Meeting;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MeetingsModule;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The "QuickMeetingNew" screen: a meeting (title, date, start, end) with the invitee whose
 * Attendees row _id is the optional "ID" extra. Save refuses an empty title on its field;
 * otherwise the meeting is stored, put in the user's schedule and sent to the server, and the
 * screen closes when the server answers.
 */
public class QuickMeetingNewActivity extends QMActionBarFragmentActivity {

	protected EditText mTitleEditText;
	protected EditText mDateEditText;
	protected EditText mStartEditText;
	protected EditText mEndEditText;
	/**
	 * Stays "" when the screen opens without the "ID" extra, and that "" is then sent as
	 * inviteeAttendeeId.
	 */
	protected String mInviteeAttendeeId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupActivity, because its findViewById calls would
		// otherwise return null.
		setContentView(R.layout.quick_meeting_new);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTitleEditText = (EditText) findViewById(R.id.quickMeetingTitle);
		mDateEditText = (EditText) findViewById(R.id.quickMeetingDate);
		mStartEditText = (EditText) findViewById(R.id.quickMeetingStartTime);
		mEndEditText = (EditText) findViewById(R.id.quickMeetingEndTime);
	}

	@Override
	protected void bindContents() {
		TextView inviteeTextView = (TextView) findViewById(R.id.quickMeetingInvitee);
		// hasExtra is checked first, so the -1 default below is only a formality and never picks
		// the row.
		if (getIntent().hasExtra("ID")) {
			Attendee invitee = new Attendee(getIntent().getLongExtra("ID", -1));
			mInviteeAttendeeId = invitee.getObjectId();
			inviteeTextView.setText(getString(R.string.screens_meeting_with, invitee.getFullName()));
			// Called only after the object id and full name have been read from the invitee.
			invitee.invalidate();
		} else {
			inviteeTextView.setVisibility(View.GONE);
		}
		findViewById(R.id.quickMeetingSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	protected void save() {
		// Trimming makes a title of only spaces count as empty, so "   " shows the error and
		// nothing is saved.
		String title = mTitleEditText.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			mTitleEditText.setError(getString(R.string.screens_meeting_title_missing));
			return;
		}
		// This is "" when nobody is logged in, and the meeting is then built with an empty
		// organizer.
		String userAttendeeId = QPUserManagerClassic.sharedUserManager().getUserAttendeeId();
		try {
			// A new random meetingId is made on every call, so tapping Save twice creates two
			// separate meetings. Date and times are sent as typed, after trimming, with no checks.
			JSONObject json = new JSONObject()
					.put("meetingId", UUID.randomUUID().toString())
					.put("title", title)
					.put("meetingDate", mDateEditText.getText().toString().trim())
					.put("startTime", mStartEditText.getText().toString().trim())
					.put("endTime", mEndEditText.getText().toString().trim())
					.put("inviteeAttendeeId", mInviteeAttendeeId)
					.put("organizerAttendeeId", userAttendeeId);
			Meeting meeting = new Meeting(json);
			// The local save comes before the schedule entry and the submit, so a failure in
			// either of those still leaves the meeting stored.
			meeting.save();
			new MySchedule().create(meeting, userAttendeeId).save();
			MeetingsModule.submitMeeting(new JSONRPCWebService(getSubmitCallback()), meeting);
		} catch (Exception e) {
			// Any exception from the JSON, the saves or the submit call lands here. The screen
			// stays open and shows the message.
			Toast.makeText(this, getString(R.string.screens_meeting_failed, e.getMessage()), Toast.LENGTH_LONG).show();
		}
	}

	/** Either answer closes the screen (the meeting is stored locally); a failure also shows a toast. */
	private WebServiceCallbackAdapter getSubmitCallback() {
		return new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle args) {
				close(null);
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle args) {
				close(errorMessage);
			}
		};
	}

	private void close(final String errorMessage) {
		// The callback thread is not fixed by this code, so the toast and finish are posted to the
		// main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (errorMessage != null) {
					Toast.makeText(QuickMeetingNewActivity.this, getString(R.string.screens_meeting_failed, errorMessage), Toast.LENGTH_LONG).show();
				}
				// RESULT_OK is set on failure as well, since the meeting is already kept locally.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
