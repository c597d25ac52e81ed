/*
 * Lists attendee tracks, with a fixed "General" row first and then one row for each track returned
 * by the track query. getLoaderContents builds this list and also stores it in listOfTracks, which
 * the click listener indexes by position, so clicks depend on a load having run first. A click
 * opens the "AttendeesListing" component with a title and a track id in the bundle; the id is
 * blank for General.
 */
package com.dralatix.conference.attendees.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.adapter.AttendeeTrackRow;
import com.dralatix.conference.attendees.adapter.AttendeeTracksRowArrayAdapter;
import com.dralatix.core.loader.helper.ArrayLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.model.Attendee;

import java.util.ArrayList;

public class AttendeesTracksListFragment extends QMListLoaderFragment<QMArrayAdapter<?>, ArrayList<?>> {

    private ArrayList<AttendeeTrackRow> listOfTracks;

    @Override
    protected int getRowLayout() {
        return R.layout.list_subtitle_row;
    }

    @Override
    public ArrayList getLoaderContents() {

        ArrayList<AttendeeTrackRow> resultList = new ArrayList<AttendeeTrackRow>();

        //Adding General track at the top of the list
        String fullAttendeeTitle = "General";
        // The General row has no Attendee (null) and points at the same component key that a click
        // launches.
        String fullAttendeeComponentKey = "AttendeesListing";
        AttendeeTrackRow generalTrackRow = new AttendeeTrackRow(fullAttendeeTitle,
                null, fullAttendeeComponentKey);
        resultList.add(generalTrackRow);

        mCursor = Attendee.getAttendeesTracks();

        // Each cursor row i becomes an Attendee and lands at list index i+1. For example, with 3
        // tracks the list has 4 rows, and position 2 shows cursor row 1.
        for (int i = 0; i < mCursor.getCount(); i++){
            Attendee qAttendee = new Attendee(mCursor, i);
            AttendeeTrackRow qAttendeeTrackRow = new AttendeeTrackRow(qAttendee);
            resultList.add(qAttendeeTrackRow);
        }

        // Stored so the click listener can map a clicked position back to its row. The data given
        // to onLoaderFinish is not kept.
        this.listOfTracks = resultList;

        return resultList;
    }

    @Override
    protected LoaderAdapterHelper<QMArrayAdapter<?>, ArrayList<?>> getLoaderHelper() {
        return new ArrayLoaderHelperImpl<>();
    }

    @Override
    protected void onLoaderFinish(ArrayList data) {
        // Passes an empty string as the empty-list text.
        setListAdapter(mLoaderHelper.getAdapter(), "");
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected QMArrayAdapter createListAdapter(ArrayList data) {
        return new AttendeeTracksRowArrayAdapter(mContext, getRowLayout(), data);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                AttendeeTrackRow qAttendeeTrackRow = listOfTracks.get(position);
                Attendee attendeeTrack = qAttendeeTrackRow.getAttendee();

                if (position == 0){ // 0th position is the default General entry, category id must be blank
                    bundle.putString("activity_title", "General");
                    bundle.putString(QMBundleKeys.ATTENDEE_TRACKS_TRACK_ID, "");
                } else {
                    // Track rows use the attendee's "category" value as both the screen title and
                    // the track id. The General row never reaches this branch, so its null
                    // Attendee is never read.
                    bundle.putString("activity_title", attendeeTrack.getString("category"));
                    bundle.putString(QMBundleKeys.ATTENDEE_TRACKS_TRACK_ID, attendeeTrack.getString("category"));
                }

                // The General row carries a null Attendee, so only track rows are invalidated
                // before launching.
                if(attendeeTrack != null) {
                    attendeeTrack.invalidate();
                }

                launchDetailsActivity(bundle, "AttendeesListing");
            }
        };
    }

    @Override
    protected void styleViews() {

    }
}
