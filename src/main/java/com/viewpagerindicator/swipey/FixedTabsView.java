/*
 * Keeps one tab per pager page. setAdapter and setViewPager each rebuild the strip, which stays
 * empty until both are set and the pager has an adapter. Page changes from the pager then move the
 * selected state between tabs.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A strip of equal-width tabs, one per page of a ViewPager: tapping a tab shows its page, and the
 * current page's tab is selected.
 */
public class FixedTabsView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private TabsAdapter mAdapter;
	private ViewPager mPager;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TabsAdapter adapter) {
		mAdapter = adapter;
		buildTabs();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Takes the pager's single page-change listener slot, replacing any earlier listener.
		pager.setOnPageChangeListener(this);
		buildTabs();
	}

	private void buildTabs() {
		removeAllViews();
		if (mAdapter == null || mPager == null || mPager.getAdapter() == null) return;
		// The tab count comes from the pager's adapter, not from the TabsAdapter, and later count
		// changes are not picked up until a rebuild.
		for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = mAdapter.getView(i);
			tab.setOnClickListener(v -> mPager.setCurrentItem(position));
			// Zero width with weight 1 splits the strip's width equally between the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(mPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// A position outside the tabs leaves every tab unselected.
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
