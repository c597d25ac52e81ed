/*
 * Builds the tab buttons above the schedule pager. For each position it inflates a tab and looks
 * for the MYSCHEDULE_AND_MEETINGS_TAB constant whose name equals the simple class name of that
 * page's fragment. Page classes and constant names must therefore stay in step.
 */
package com.dralatix.conference.event.myschedule.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MySchedule;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

/**
 * Tab adapter labelling each page from MySchedule.MYSCHEDULE_AND_MEETINGS_TAB, whose constant
 * names are the pages' class simple names (localized label, else the default label).
 */
public class MyScheduleAndMeetingPagerTabAdapter implements TabsAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<QMFragment> fragments;

	public MyScheduleAndMeetingPagerTabAdapter(LayoutInflater inflater, ArrayList<QMFragment> fragments) {
		this.inflater = inflater;
		this.fragments = fragments;
	}

	@Override
	public View getView(int position) {
		// Inflated without a parent, so each call returns a fresh, unattached tab.
		ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(R.layout.tab_fixed, null);
		// A position past the pages, or a page with no tab constant, gets an unlabelled tab.
		if (position < fragments.size()) {
			for (MySchedule.MYSCHEDULE_AND_MEETINGS_TAB t : MySchedule.MYSCHEDULE_AND_MEETINGS_TAB.values()) {
				if (t.name().equals(fragments.get(position).getClass().getSimpleName())) {
					// Example: a page of class MeetingInvitationsAndResponsesListFragment is
					// labelled only if a constant has exactly that name; L.getString falls back to
					// getLabel when no localized text exists.
					tab.setText(L.getString(t.getLabelStringKey(), t.getLabel()));
				}
			}
		}
		return tab;
	}
}
