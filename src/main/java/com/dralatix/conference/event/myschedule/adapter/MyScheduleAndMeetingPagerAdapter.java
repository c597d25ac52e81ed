/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry.
 */
package com.dralatix.conference.event.myschedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralatix.qmactivity.QMFragment;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in order.
 */
public class MyScheduleAndMeetingPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<QMFragment> mFragments;

	public MyScheduleAndMeetingPagerAdapter(FragmentManager fm, ArrayList<QMFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when the manager has no fragment for that
		// page, so after a re-creation the restored fragment is shown instead of this entry.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
