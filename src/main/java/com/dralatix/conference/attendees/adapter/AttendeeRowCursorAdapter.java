/*
 * Binds one cursor row of the attendee list. The parent fills name, title, company and guests, and
 * this adds the circular profile thumbnail, the message button's click handling and the separator
 * colour. The message listener comes from the attendees component passed in, so that component
 * must already be set up.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.CropCircleTransformation;
import com.dralatix.utility.QPic;
import com.dralatix.utility.TextUtility;
import com.squareup.picasso.Transformation;

public class AttendeeRowCursorAdapter extends ParentRowCursorAdapter implements Filterable {

	private static final String TAG = AttendeeRowCursorAdapter.class.getName();
	
	/**
	 * One transformation instance is shared by every row's image load.
	 */
	protected Transformation mCircleTransformation = new CropCircleTransformation();
	/**
	 * These view fields are reassigned on every bind and point only at the most recently bound
	 * row.
	 */
	protected ImageView mProfileImageView;
	protected ImageView mMessageButton;
	protected View mSeparator;

	protected QPAttendeesComponent qpAttendeesComponent;
	
	public AttendeeRowCursorAdapter(Context context, QPAttendeesComponent component, Cursor c, int rowLayoutID, boolean allowItemClick) {
		super(context, c, rowLayoutID, true, allowItemClick);

		qpAttendeesComponent = component;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		
		Attendee qAttendee = new Attendee(cursor);

		mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowMessageButton);
		mSeparator = view.findViewById(R.id.viewSeparator);

		qpAttendeesComponent.setMessageAttendeeButtonOnClickListener(context, mMessageButton, qAttendee);

		// Loads without the memory cache, shows the default attendee image until the thumbnail
		// arrives, and crops the image to a circle.
		QPic
				.with(context).loadWithoutMemCache(qAttendee.getAttendeeThumbnailUrl())
				.placeholder(R.drawable.image_attendee_default)
				.transform(mCircleTransformation)
				.into(mProfileImageView);

		// Layouts without a separator view are allowed; the colour is set only when one is found.
		if (mSeparator != null) {
			TextUtility.setTextBackgroundColor(mSeparator, QMDefaultStyleSheet.getSeparatorColor(mSeparator.getContext()));
		}
	}

}
