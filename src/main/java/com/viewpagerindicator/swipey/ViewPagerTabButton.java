/*
 * A plain Button with the XML-inflation constructor, so tab layouts can use it as their root view.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A tab of a FixedTabsView (root of the tab layout).
 */
public class ViewPagerTabButton extends Button {

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
