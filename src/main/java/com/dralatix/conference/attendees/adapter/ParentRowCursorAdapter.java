/*
 * Serves as the base for the attendee cursor row adapters. It binds name, title, company and up to
 * four guest names from each cursor row, styles the text, runs filter queries and groups rows by
 * the uppercase first letter of the last name. Subclasses call super.bindContents first and then
 * add their own views, and they may override getHeaderId and getHeaderViewText to group rows
 * differently. runQueryOnBackgroundThread picks the Attendee query from the current search type,
 * which starts at 5, unless a filter query provider has been set.
 */
package com.dralatix.conference.attendees.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.componentUtility.AttendeeComponentUtility;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

public abstract class ParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * Set on each bind and read by styleContents, so they refer to the most recently bound row.
     */
    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;

    protected TextView mGuestNameTextView;

    public ParentRowCursorAdapter(Context context, Cursor c, int rowLayoutID, boolean autoRequery, boolean allowItemClick) {
        super(context, c, rowLayoutID, autoRequery, allowItemClick);

        // 5 selects the combined name-and-company filter in runQueryOnBackgroundThread.
        setSearchType(5);
    }

    @Override
    protected void styleContents() {
        TextUtility.setTextStyle(mNameTextView, QMDefaultStyleSheet.getAttendeeTitleTextSize(), QMDefaultStyleSheet.getPrimaryColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
        TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getAttendeeSecondaryTextSize(), QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getSansSerifTypeface());
        TextUtility.setTextStyle(mCompanyTextView, QMDefaultStyleSheet.getAttendeeSecondaryTextSize(), QMDefaultStyleSheet.getSecondaryColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        Attendee attendee = new Attendee(cursor);

        mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
        mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
        mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
        mGuestNameTextView = (TextView) view.findViewById(R.id.guestRowName);

        String fullName = attendee.getFullName();
        String text = "";
        // When the first name is visible, text is "firstName " and its length marks where the bold
        // part starts. Otherwise text stays empty and the whole full name is bold.
        if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.firstName)) {
            text = attendee.getString("firstName") + " ";
        }
        TextUtility.setText(mNameTextView, text);
        if (AttendeeComponentUtility.isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.lastName)) {
            SpannableString span = new SpannableString(attendee.getFullName());
            // Bold the part of the full name that follows the first name
            span.setSpan(new StyleSpan(Typeface.BOLD), text.length(), fullName.length(), 0);
            TextUtility.setText(mNameTextView, span);
        }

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
        // Guests are queried by the attendee's object id each time a row is bound.
        Cursor cursorGuest = Attendee.getAttendeesGuestList(attendee.getObjectId());
        if (cursorGuest != null && cursorGuest.getCount() > 0) {
            mGuestNameTextView.setVisibility(View.VISIBLE);
            Attendee guest = new Attendee(cursorGuest, 0);
            text = guest.getFullName();
            // Shows at most four guests: index 0, then 1 to 3. With six guests named A to F, the
            // text becomes "Guest(s): A, B, C, D".
            for (int i = 1; i < cursorGuest.getCount() && i < 4; i++) {
                guest = new Attendee(cursorGuest, i);
                text += ", " + guest.getFullName();
            }
            text = "Guest(s): " + text;
            TextUtility.setText(mGuestNameTextView,text);
        }else {
            mGuestNameTextView.setVisibility(View.GONE);
        }
        // The guest cursor is closed here on both branches, after all names have been read.
        if (cursorGuest != null) cursorGuest.close();
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A filter query provider set on the adapter takes over entirely, and the search-type
        // switch and the count message are then skipped.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        Cursor c = null;
        // Types 2 and 4, like any other unlisted value, fall back to the name filter.
        switch (getSearchType()) {
            case 0:
                c = Attendee.getAttendeesListFilterByName(constraint.toString());
                break;
            case 1:
                c = Attendee.getAttendeesListFilterByCompany(constraint.toString());
                break;
            case 3:
                c = Attendee.getAttendeesListFilterByState(constraint.toString());
                break;
            case 5:
                c = Attendee.getAttendeesListFilterByNameCompany(constraint.toString());
                break;

            default:
                c = Attendee.getAttendeesListFilterByName(constraint.toString());
                break;
        }
        // Reports the number of matching rows through sendMessageHandle before the cursor is
        // returned.
        sendMessageHandle(c.getCount());
        return c;
    }

    @Override
    public long getHeaderId(int position) {
        // Example: the last name "lee" gives "L", so the header id is "L".hashCode(), which is 76.
        // A null or empty last name gives 0 and an empty label.
        Attendee attendee = new Attendee(getCursor(), position);
        String lastName = attendee.getString("lastName");
        return TextUtils.isEmpty(lastName) ? 0 : lastName.substring(0, 1).toUpperCase().hashCode();
    }

    @Override
    protected String getHeaderViewText(int position) {
        Attendee attendee = new Attendee(getCursor(), position);
        String lastName = attendee.getString("lastName");
        return TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1).toUpperCase();
    }
}
