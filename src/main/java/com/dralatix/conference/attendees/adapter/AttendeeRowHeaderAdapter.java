/*
 * Binds attendees held in an in-memory list rather than a cursor and groups them under headers by
 * the first letter of the last name. bindViews looks up the row's views, wires the message button
 * through the attendees component and loads the circular thumbnail. It then fills name, title and
 * company, each only when the component settings make that field visible, and applies the text
 * styles. getHeaderId and getHeaderViewText derive the group from the same letter, so the id and
 * the label always agree.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.componentUtility.AttendeeComponentUtility;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.CropCircleTransformation;
import com.dralatix.utility.QPic;
import com.dralatix.utility.TextUtility;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class AttendeeRowHeaderAdapter extends QMHeaderRowArrayAdapter {

	/**
	 * View fields are reassigned for each bound row, and styleContents relies on bindViews having
	 * just set them.
	 */
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mProfileImageView;
	protected ImageView mMessageButton;
	protected View mSeparator;

	protected Transformation mCircleTransformation = new CropCircleTransformation();

	private QPAttendeesComponent qpAttendeesComponent;

	public AttendeeRowHeaderAdapter(Context context, QPAttendeesComponent component, int resource, int resourceHeader, ArrayList<Attendee> raList, boolean allowClicks, Class detailsClazz, ListView list) {
		super(context, resource, resourceHeader, raList, allowClicks, detailsClazz, list);

		qpAttendeesComponent = component;
	}

	@Override
	protected void bindViews(View view, int position) {
		// qList is the parent's list built from raList, so every element must be an Attendee or
		// this cast fails.
		Attendee attendee = (Attendee) qList.get(position);

		mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
		mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
		mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
		mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowMessageButton);
		mSeparator = view.findViewById(R.id.viewSeparator);

		qpAttendeesComponent.setMessageAttendeeButtonOnClickListener(getContext(), mMessageButton, attendee);

		// The thumbnail is read by field name here, not through getAttendeeThumbnailUrl as the
		// cursor adapters read it. It is loaded without the memory cache, with the default image
		// shown until it arrives.
		QPic
				.with(getContext()).loadWithoutMemCache(attendee.getString("smallImageUrl"))
				.placeholder(R.drawable.image_attendee_default)
				.transform(mCircleTransformation)
				.into(mProfileImageView);

		if (mSeparator != null) {
			TextUtility.setTextBackgroundColor(mSeparator, QMDefaultStyleSheet.getSeparatorColor(mSeparator.getContext()));
		}
		SpannableString span;
		String fullName = attendee.getFullName();
		String text = "";
		int boldStart = 0;
		// boldStart is the length of "firstName ", where the bold part begins; "Ann " gives 4. With
		// the first name hidden, boldStart stays 0 and the whole full name is bold.
		if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.firstName)) {
			text = attendee.getString("firstName") + " ";
			boldStart = text.length();
		}
		// With only the first name visible, the row shows "firstName " as plain text. The span
		// below replaces it when the last name is visible too.
		TextUtility.setText(mNameTextView, text);
		if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.lastName)) {
			// setSpan throws if boldStart exceeds the full name's length, so the full name must be
			// at least as long as "firstName ".
			span = new SpannableString(attendee.getFullName());
			// Bold the part of the full name that follows the first name
			span.setSpan(new StyleSpan(Typeface.BOLD), boldStart, fullName.length(), 0);
			TextUtility.setText(mNameTextView, span);
		}


		// Each field starts from an empty string, so a hidden field is set to empty text rather
		// than keeping the view's earlier text.
		text = "";
		if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.title)) {
			text = attendee.getString("title");
		}
		TextUtility.setText(mTitleTextView, text);


		text = "";
		if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.company)) {
			text = attendee.getString("company");
		}
		TextUtility.setText(mCompanyTextView, text);

		styleContents();
	}

	/**
	 * Unlike ParentRowCursorAdapter, the name here uses the secondary colour. Title and company
	 * use the smaller secondary size.
	 */
	protected void styleContents() {
		TextUtility.setTextStyle(mNameTextView, QMDefaultStyleSheet.getAttendeeTitleTextSize(), QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getAttendeeSecondaryTextSize(), QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getSansSerifTypeface());
		TextUtility.setTextStyle(mCompanyTextView, QMDefaultStyleSheet.getAttendeeSecondaryTextSize(), QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
	}

	/**
	 * Example: the last name "smith" gives "S", whose hashCode is 83, so every S surname shares
	 * header 83. A null or empty last name gives 0.
	 */
	@Override
	public long getHeaderId(int position) {
		Attendee attendee = (Attendee) qList.get(position);
		String lastName = attendee.getString("lastName");
		return TextUtils.isEmpty(lastName) ? 0 : lastName.substring(0, 1).toUpperCase().hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		Attendee attendee = (Attendee) qList.get(position);
		String lastName = attendee.getString("lastName");
		// Returns the letter the id was hashed from, or an empty label for the header-0 rows that
		// have no last name.
		return TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1).toUpperCase();
	}

}
