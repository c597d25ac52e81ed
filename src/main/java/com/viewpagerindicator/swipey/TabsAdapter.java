/*
 * FixedTabsView asks it for one view per page position.
 */
package com.viewpagerindicator.swipey;

import android.view.View;

/**
 * Supplies the tab view of each page of a FixedTabsView.
 */
public interface TabsAdapter {

	View getView(int position);
}
