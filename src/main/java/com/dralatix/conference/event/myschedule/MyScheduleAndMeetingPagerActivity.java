/*
 * Hosts a tabbed pager whose first page is the schedule-and-meetings list and whose optional
 * second page lists meeting invitations and responses. onCreate runs setupActivity to find the
 * pager and tab views, then bindContents builds the pages. Both the pager adapter and the tab
 * adapter read the same fragment list, so tabs and pages line up. A separate updater fragment,
 * never shown as a page, performs the backend sync.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dralatix.conference.event.myschedule.adapter.MyScheduleAndMeetingPagerAdapter;
import com.dralatix.conference.event.myschedule.adapter.MyScheduleAndMeetingPagerTabAdapter;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.viewpagerindicator.swipey.FixedTabsView;
import com.viewpagerindicator.swipey.TabsAdapter;

import java.util.ArrayList;

public class MyScheduleAndMeetingPagerActivity extends QMActionBarFragmentActivity{
	protected ViewPager mViewPager;
	protected FragmentPagerAdapter mPagerAdapter;

	private FixedTabsView mFixedTabs;
	private TabsAdapter mFixedTabsAdapter;
	/**
	 * The order here is the page order and the tab order, because both adapters share this list.
	 */
	private ArrayList<QMFragment> mListOfFragment = new ArrayList<QMFragment>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_fixed_pager);
		setupActivity();
		styleViews();
		bindContents();
	}
	/*
	 * Initialize and setup class level attributes
	 */
	@Override
	protected void setupActivity() {
		super.setupActivity();
		//Find and Standard Binding of Views
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mFixedTabs = (FixedTabsView) findViewById(R.id.fixed_tabs);
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	/*
	 * Binds fragments to View Pagers
	 */
	protected void bindContents() {

		Bundle bundleMyScheduleAndMeeting = new Bundle();
		// The same bundle goes to the updater and the list fragment, so both run in
		// meetings-included mode.
		bundleMyScheduleAndMeeting.putBoolean("myScheduleShowScheduleAndMeetings", true);

		MyScheduleAndMeetingBackgroundUpdaterFragment backgroundFragment = MyScheduleAndMeetingBackgroundUpdaterFragment.newInstance(bundleMyScheduleAndMeeting);
		MyScheduleAndMeetingsListFragment myScheduleAndMeetingFragment = MyScheduleAndMeetingsListFragment.newInstance(bundleMyScheduleAndMeeting);
		// The invitations fragment is always created but becomes a page only when the
		// QuickMeetings component is configured.
		MeetingInvitationsAndResponsesListFragment meetingInviteFragment = MeetingInvitationsAndResponsesListFragment.newInstance(new Bundle(), false, true, "MeetingAnnouncements");

		mListOfFragment.add(myScheduleAndMeetingFragment);
		
		if (QMComponent.componentsContain("QuickMeetings")){
			mListOfFragment.add(meetingInviteFragment);
		}

		mPagerAdapter = new MyScheduleAndMeetingPagerAdapter(
				getSupportFragmentManager(),
				mListOfFragment);

		mViewPager.setAdapter(mPagerAdapter);

		// Built from the same list as the pager adapter, so each tab matches the page at the same
		// index.
		mFixedTabsAdapter = new MyScheduleAndMeetingPagerTabAdapter(getLayoutInflater(), mListOfFragment);
		mFixedTabs.setAdapter(mFixedTabsAdapter);
		mFixedTabs.setViewPager(mViewPager);
		
		// Added without a container, so the updater is not a page. Its onStart triggers the sync.
		// A recreated activity gets its earlier updater back from the fragment manager.
		if (getSupportFragmentManager().findFragmentByTag(ActivityUtility.getObjectTag(backgroundFragment)) == null)
			getSupportFragmentManager().beginTransaction().add(backgroundFragment, ActivityUtility.getObjectTag(backgroundFragment)).commit();

		// With a single page the tab strip is hidden. For example, without QuickMeetings the list
		// holds only the schedule fragment, so the count is 1 and the tabs are set to GONE.
		if(mPagerAdapter.getCount() > 1) {
		} else {
			TextUtility.setTextVisibility(mFixedTabs, View.GONE);
		}

	}
	
    /**
     * Each page fragment reloads itself, so the activity has nothing to refresh.
     */
    @Override
    public void refresh(){
        // NO OP
        // this is a pager activity, all the work is done by ui fragments
    }

}
