/*
 * Binds attendee cursor rows like the standard row adapter but groups them by the attendee's
 * category instead of the last-name letter. The parent fills name, title, company and guests, and
 * this adds the message button, the circular thumbnail and the separator colour. Header id and
 * label both come from the "AttendeeCategorys.category" column, read at the requested cursor
 * position.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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

public class MaritzAttendeeRowCursorAdapter extends ParentRowCursorAdapter implements Filterable {

	private static final String TAG = MaritzAttendeeRowCursorAdapter.class.getName();
	
	protected Transformation mCircleTransformation;
	protected ImageView mProfileImageView, mMessageButton;
	protected BitmapDrawable mCircleCroppedDefaultDrawable;
	protected View mSeparator;

	protected QPAttendeesComponent qpAttendeesComponent;
	
	public MaritzAttendeeRowCursorAdapter(Context context, Cursor c, int rowLayoutID, boolean allowItemClick) {
		super(context, c, rowLayoutID, true, allowItemClick);
	}

	/**
	 * Sets the component whose helper wires each row's message button.
	 */
	public MaritzAttendeeRowCursorAdapter(Context context, QPAttendeesComponent component, Cursor c, int rowLayoutID, boolean allowItemClick) {
		super(context, c, rowLayoutID, true, allowItemClick);

		mCircleTransformation = new CropCircleTransformation();
		qpAttendeesComponent = component;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		
		// The placeholder is built once, on the first bind, from the context and the value 48, and
		// is reused for later rows.
		if(mCircleCroppedDefaultDrawable == null)
			mCircleCroppedDefaultDrawable = Attendee.getAttendeePlaceholderImage(context,48);
		
		Attendee qAttendee = new Attendee(cursor);

		mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowMessageButton);
		mSeparator = view.findViewById(R.id.viewSeparator);

		qpAttendeesComponent.setMessageAttendeeButtonOnClickListener(context, mMessageButton, qAttendee);

		// Unlike the other row adapters, this load uses the normal memory cache and a new circle
		// transformation for each row.
		QPic
				.with(context).load(qAttendee.getAttendeeThumbnailUrl())
				.placeholder(mCircleCroppedDefaultDrawable)
				.transform(new CropCircleTransformation())
				.into(mProfileImageView);

		if (mSeparator != null) {
			TextUtility.setTextBackgroundColor(mSeparator, QMDefaultStyleSheet.getSeparatorColor(mSeparator.getContext()));
		}
	}

	@Override
	public long getHeaderId(int position) {
		
		// Header data is read by position from the adapter's cursor rather than from the bound
		// row, so it works for any row index.
		Attendee attendee = new Attendee(getCursor(), position);
		String category = attendee.getString("AttendeeCategorys.category");
		// Rows with an empty category get id 0 and an empty label. Rows with the same category
		// share one id; for example, every "Speaker" row gets "Speaker".hashCode().
		return TextUtils.isEmpty(category) ? 0 : category.hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		
		Attendee attendee = new Attendee(getCursor(), position);
		String category = attendee.getString("AttendeeCategorys.category");
		return TextUtils.isEmpty(category) ? "" : category;
	}
}
