/*
 * Hosts the attendee list screen. onCreate sets the basic list layout and keeps the launching
 * intent's extras, then runs setupActivity, bindContents and styleViews in that order.
 * bindContents passes those extras to a new AttendeesListFragment added to the content container.
 * The search action starts the intent that qpComponent returns.
 */
package com.dralatix.conference.attendees.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;

public class AttendeesFragmentActivity extends QMActionBarFragmentActivity {

    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_fragment_activity_basic);
        // getExtras can be null, in which case newInstance builds the fragment without arguments.
        mBundle = getIntent().getExtras();
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    public boolean shouldReportAnalytics() {
        return false;
    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void bindContents() {
        AttendeesListFragment frag = AttendeesListFragment.newInstance(mBundle);
        this.getSupportFragmentManager().beginTransaction().add(R.id.content, frag).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void launchSearchView(){
        Intent i = qpComponent.getSearchIntent(this);
        startActivity(i);
    }

}
