/*
 * Builds one tab button per event date for a swipey tab strip. Each tab inflates the tab_fixed
 * layout and is labelled with its date as a short weekday, month and day.
 */
package com.dralatix.conference.event.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.multievent.honda2014.R;
import com.dralatix.utility.DateTimeExtensions;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

public class EventFixedTabsAdapter implements TabsAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<String> eventDates;
	
	public EventFixedTabsAdapter(LayoutInflater inflater, ArrayList<String> eventDates){
		this.inflater = inflater;
		this.eventDates = eventDates;
	}

	@Override
	public View getView(int position) {
	    
		ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(R.layout.tab_fixed, null);
		// A position past the end of the date list still gets an inflated tab, just with no label
		// set.
		if(position < eventDates.size()) {
		    tab.setText(DateTimeExtensions.formatDateString(eventDates.get(position), "EEE, MMM d"));
		}
		return tab;
	}

}
