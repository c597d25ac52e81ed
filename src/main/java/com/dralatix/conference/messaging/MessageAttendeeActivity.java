/*
 * Lets the user write to one attendee and posts the text through MessagesModule. setupActivity
 * reads the attendee id and finds the views, and bindContents shows the recipient's full name and
 * wires the send button. send builds a JSON-RPC request whose callbacks report back on the UI
 * thread.
 */
package com.dralatix.conference.messaging;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.MessagesModule;

import java.util.ArrayList;

/**
 * Writes a message to the attendee of the "attendeeId" extra and sends it to the server. Success
 * shows a toast and closes the screen; failure shows the error in a toast and keeps the text.
 */
public class MessageAttendeeActivity extends QMActionBarFragmentActivity {

	protected String mAttendeeId;
	protected TextView mToTextView;
	protected EditText mMessageEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_attendee);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Read here, before bindContents, which needs it to load the recipient; send also uses it
		// as the recipient.
		mAttendeeId = getIntent().getStringExtra("attendeeId");
		mToTextView = (TextView) findViewById(R.id.messageAttendeeTo);
		mMessageEditText = (EditText) findViewById(R.id.messageAttendeeText);
	}

	@Override
	protected void bindContents() {
		Attendee attendee = new Attendee(mAttendeeId);
		mToTextView.setText(getString(R.string.screens_message_to, attendee.getFullName()));
		// Only the full name is needed, so the record is invalidated right after.
		attendee.invalidate();
		findViewById(R.id.messageAttendeeSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/** Sends the text to the server, which refuses an empty one. */
	protected void send() {
		// Surrounding whitespace is trimmed, so a text of only spaces is sent as empty.
		String text = mMessageEditText.getText().toString().trim();
		MessagesModule.sendMessage(new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle args) {
				// Both answers are posted to the UI thread before they touch a toast or the
				// activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MessageAttendeeActivity.this, R.string.screens_message_sent, Toast.LENGTH_SHORT).show();
						// The screen closes only here, so after a failure the user can tap send
						// again.
						finish();
					}
				});
			}

			@Override
			public void webServiceFail(final String errorMessage, Bundle args) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MessageAttendeeActivity.this, getString(R.string.screens_message_failed, errorMessage), Toast.LENGTH_LONG).show();
					}
				});
			}
		}), mAttendeeId, text);
	}
}
