/*
 * Shows one attendee's details and contact actions. newInstance stores the id under
 * "activeRecordObjectID", and onCreate builds an Attendee from it into mDetailObject. onCreateView
 * then runs setupFragment, styleViews and bindContents on mView, in that order. setupFragment
 * finds the views, applies localized labels and decides whether the invite button is shown and
 * where it leads. bindContents fills in the text and gates email, phone and messaging on the
 * attendee's allow flags. The host activity may supply a TextUtilsCallback, which is passed to the
 * clickable email and phone helpers.
 */
package com.dralatix.conference.attendees.view.details;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingPagerActivity;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.details.QMDetailsFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

@Deprecated
public class AttendeeDetailsFragment extends QMDetailsFragment {

	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected TextView mAddressTextView;
	protected TextView mEmailLabelTextView;
	protected TextView mEmailTextView;
	protected TextView mPhoneLabelTextView;
	protected TextView mPhoneTextView;
	protected Button mSendMessageButton;

	protected Button mInviteToMeetingButton;

	private TextUtility.TextUtilsCallback mTextUtilsCallback;

	/**
	 * The id is stored as a string under the same literal key that onCreate reads, so the two must
	 * stay in step.
	 */
	public static AttendeeDetailsFragment newInstance(String attendeeId) {
		AttendeeDetailsFragment frag = new AttendeeDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("activeRecordObjectID", attendeeId);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement TextUtilsCallback, the cast throws and is swallowed.
		// mTextUtilsCallback then stays null and is passed as null to the link helpers in
		// bindContents.
		try {
			mTextUtilsCallback = (TextUtility.TextUtilsCallback)activity;
		} catch(Exception e) {
			// Callback to Activity not declared correctly.
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null when the fragment was not built through newInstance, and this line
		// then throws NullPointerException.
		String attendeeId = getArguments().getString("activeRecordObjectID");
		mDetailObject = new Attendee(attendeeId);
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.attendee_details_fragment;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState){

		// The return value of super.onCreateView is discarded. Both setupFragment and the returned
		// view rely on mView, and setupFragment must run first so styleViews and bindContents find
		// their views.
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view){
		super.setupFragment(view);

		mNameTextView = (TextView)view.findViewById(R.id.attendeeDetailsName);
		mTitleTextView = (TextView)view.findViewById(R.id.attendeeDetailsTitle);
		mCompanyTextView = (TextView)view.findViewById(R.id.attendeeDetailsCompany);
		mAddressTextView = (TextView)view.findViewById(R.id.attendeeDetailsAddress);
		mEmailLabelTextView = (TextView)view.findViewById(R.id.attendeeDetailsEmailLabel);
		mEmailTextView = (TextView)view.findViewById(R.id.attendeeDetailsEmail);
		mPhoneLabelTextView = (TextView)view.findViewById(R.id.attendeeDetailsPhoneLabel);
		mPhoneTextView = (TextView)view.findViewById(R.id.attendeeDetailsPhone);
		mSendMessageButton = (Button) view.findViewById(R.id.attendeeDetailsButtonSendMessage);

		mInviteToMeetingButton = (Button) view.findViewById(R.id.attendeeDetailsButtonInviteToMeeting);

		// Each localized label replaces the layout's text only when it is non-empty. A missing key
		// returns the "" default and leaves the layout text in place.
		String emailLabel = L.getString(L.LABEL_EMAIL, "");
		if(!TextUtils.isEmpty(emailLabel)){
			mEmailLabelTextView.setText(emailLabel);
		}

		String phoneLabel = L.getString(L.LABEL_PHONE, "");
		if(!TextUtils.isEmpty(phoneLabel)){
			mPhoneLabelTextView.setText(phoneLabel);
		}

		String sendMsg = L.getString(L.BUTTON_SEND_A_MESSAGE, "");
		if(!TextUtils.isEmpty(sendMsg)){
			mSendMessageButton.setText(sendMsg);
		}

		String inviteToMeeting = L.getString(L.BUTTON_INVITE_TO_MEETING, "");
		if(!TextUtils.isEmpty(inviteToMeeting)){
			mInviteToMeetingButton.setText(inviteToMeeting);
		}

		// There are three cases for the invite button. If the user is logged in, the meeting
		// component exists and the attendee is not the user, the button opens "QuickMeetingNew".
		// If the first test fails but the other two hold, the user is not logged in, and the
		// button opens login instead. Otherwise, for example when viewing your own entry, the
		// button is hidden.
		if(QPUserManagerClassic.sharedUserManager().getUserLoggedIn() && QMComponent.componentsContain(MyScheduleAndMeetingPagerActivity.class)
				&& !TextUtils.equals(QPUserManagerClassic.sharedUserManager().getUserAttendeeId(), mDetailObject.getString("attendeeId"))){
			mInviteToMeetingButton.setVisibility(View.VISIBLE);
			mInviteToMeetingButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The attendee's row id is passed as a long under "ID", the same key the list
					// fragment uses.
					bundle.putLong("ID", mDetailObject.getId());
					launchDetailsActivity(bundle, "QuickMeetingNew");

				}
			});
		}else if(QMComponent.componentsContain(MyScheduleAndMeetingPagerActivity.class)
				&& !TextUtils.equals(QPUserManagerClassic.sharedUserManager().getUserAttendeeId(), mDetailObject.getString("attendeeId"))){
			// Not logged in: ask for login before inviting
			mInviteToMeetingButton.setVisibility(View.VISIBLE);
			mInviteToMeetingButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
					// Starts login for a result, with LoginActivity's initial-login request code
					// so the returning result can be matched.
					launchDetailsActivityForResult(mContext, bundle, "LoginDetails", LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
				}
			});
		}
		else{
			mInviteToMeetingButton.setVisibility(View.GONE);

		}
	}

	@Override
	protected void bindContents(){
		super.bindContents();
		TextUtility.setText(mNameTextView, ((Attendee)mDetailObject).getFullName());
		TextUtility.setText(mTitleTextView, mDetailObject.getString("title"));
		TextUtility.setText(mCompanyTextView, mDetailObject.getString("company"));
		TextUtility.setText(mAddressTextView, ((Attendee)mDetailObject).getFullAddress());
		// The address is bound and then hidden, so it never shows on this screen.
		mAddressTextView.setVisibility(View.GONE);

		String email = mDetailObject.getString("email");
		String phone = mDetailObject.getString("phone");

		// allowEmail false shows the privacy text even when an email exists. If allowed but empty,
		// the "unavailable" text shows; otherwise the email becomes a clickable link.
		if(mDetailObject.getBoolean("allowEmail")){
			if(TextUtils.isEmpty(email)){
				mEmailTextView.setText(
						L.getString(
								mContext,
								L.BUTTON_NO_EMAIL,
								R.string.attendeeEmailUnavailable));
			}else{
				TextUtility.setClickableEmailTextView(
						mEmailTextView,
						email,
						email,
						QMDefaultStyleSheet.getSecondaryColor(),
						mContext,
						true,
						mTextUtilsCallback);
			}
		}else{
			mEmailTextView.setText(
					L.getString(
							mContext,
							L.LABEL_PRIVACY_ON,
							R.string.PrivacySettingOn));
		}

		// Phone follows the same rules as email: the privacy text when not allowed, the
		// "unavailable" text when empty, and a clickable number otherwise.
		if(mDetailObject.getBoolean("allowPhone")){
			if(TextUtils.isEmpty(phone)){
				mPhoneTextView.setText(
						L.getString(
								mContext,
								L.BUTTON_NO_PHONE,
								R.string.attendeePhoneNumberUnavailable));
			}else{
				TextUtility.setClickablePhoneNumberTextView(
						mPhoneTextView,
						phone,
						phone,
						QMDefaultStyleSheet.getSecondaryColor(),
						mContext,
						true,
						false,
						mTextUtilsCallback);
			}
		}else{
			mPhoneTextView.setText(
					L.getString(
							mContext,
							L.LABEL_PRIVACY_ON,
							R.string.PrivacySettingOn));
		}

		if(mDetailObject.getBoolean("allowMessage")){
			// The cast assumes qpComponent is a QPAttendeesComponent, which then attaches the
			// send-message click handler. When messaging is not allowed, the button stays visible
			// but is disabled.
			QPAttendeesComponent qpAttendeesComponent = (QPAttendeesComponent)qpComponent;
			qpAttendeesComponent.setMessageAttendeeButtonOnClickListener(mContext, mSendMessageButton, (Attendee)mDetailObject);
		}else{
			mSendMessageButton.setEnabled(false);
		}
	}

	@Override
	protected void styleViews(){
		// Only the name gets the primary style; every other text view, labels included, gets the
		// secondary style.
		TextUtility.setTextStylePrimary(mNameTextView);
		TextUtility.setTextStyleSecondary(mTitleTextView);
		TextUtility.setTextStyleSecondary(mCompanyTextView);
		TextUtility.setTextStyleSecondary(mEmailLabelTextView);
		TextUtility.setTextStyleSecondary(mEmailTextView);
		TextUtility.setTextStyleSecondary(mPhoneLabelTextView);
		TextUtility.setTextStyleSecondary(mPhoneTextView);
		TextUtility.setTextStyleSecondary(mAddressTextView);
	}
}
