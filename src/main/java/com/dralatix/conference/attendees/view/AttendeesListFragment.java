/*
 * Shows attendees in a ListView backed by a cursor, through the loader base class.
 * getLoaderContents runs the attendee query, createListAdapter wraps the cursor in a row adapter
 * built with the attendees component, and onLoaderFinish installs the helper's adapter and the row
 * click listener. bindListViewContents is a second path that runs the query and installs an
 * adapter directly. Both row clicks and the search menu item look up the attendees component by
 * name on qpSnapEvent and start the intent it returns.
 */
package com.dralatix.conference.attendees.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.adapter.MaritzAttendeeRowCursorAdapter;
import com.dralatix.core.loader.helper.CursorLoaderHelperImpl;
import com.dralatix.core.loader.helper.LoaderAdapterHelper;
import com.dralatix.core.tools.log.QL;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.model.Attendee;

public class AttendeesListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    /**
     * Arguments are set only when a bundle is given, so a fragment built from null has no
     * arguments rather than an empty bundle.
     */
    public static AttendeesListFragment newInstance(Bundle bundle) {
        AttendeesListFragment frag = new AttendeesListFragment();
        if (bundle != null) {
            frag.setArguments(bundle);
        }

        return frag;
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Declare this fragment has an OptionsMenu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Clearing the divider and setting its height to zero leaves no gap between rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void refresh() {
        // Refresh only asks the current adapter to redraw and does not run the query again. It
        // does nothing before an adapter exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail intent is built with a null second argument. The attendee is
                // identified only by the clicked row's id, stored as a long under "ID".
                QPComponent qpAttendeeComponent = qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
                Intent intent = qpAttendeeComponent.getDetailIntent(mContext, null);
                QL.with(this).i("Item clicked: " + id);
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };

    }

    @Override
    protected void bindListViewContents(int rowLayout) {

        // The cursor is kept in mCursor, the field shared with the base class, before the adapter
        // wraps it.
        mCursor = Attendee.getMaritzAttendeesList();

        // The cast assumes the component registered under the attendees name is a
        // QPAttendeesComponent. Any other type throws ClassCastException.
        QPAttendeesComponent qpAttendeesComponent = (QPAttendeesComponent) qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());

        MaritzAttendeeRowCursorAdapter attendeeAdapter = new MaritzAttendeeRowCursorAdapter(mContext, qpAttendeesComponent, mCursor, rowLayout, true);
        setListAdapter(attendeeAdapter, "No Attendees available now.");
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    protected void styleViews() {

    }

    @Override
    public Cursor getLoaderContents() {
        return Attendee.getMaritzAttendeesList();
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        // The data argument is not read here. The adapter comes from mLoaderHelper, and the click
        // listener is attached again after each load.
        setListAdapter(mLoaderHelper.getAdapter(), "No attendees available now");
        mListView.setOnItemClickListener(getOnItemClickListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Only the search item is handled here. Every other item falls through to super, so
            // the base class behaviour is kept.
            case R.id.search:
                QPComponent qpAttendeeComponent = qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
                final Intent searchIntent = qpAttendeeComponent.getSearchIntent(mContext);
                this.startActivity(searchIntent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected QMCursorAdapter createListAdapter(Cursor data) {
        QPAttendeesComponent qpAttendeesComponent = (QPAttendeesComponent) qpSnapEvent.getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        // Builds the same adapter as bindListViewContents, but over the loader's cursor and using
        // the attendees_row layout from getRowLayout.
        return new MaritzAttendeeRowCursorAdapter(mContext, qpAttendeesComponent, data, getRowLayout(), true);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.attendees_row;
    }

    @Override
    public boolean shouldReportAnalytics() {
        // Analytics are reported for this fragment, while its host activity turns reporting off.
        return true;
    }
}
