/*
 * Stand-in for the pull-to-refresh list whose rows have a swipe menu; no registry serves it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshBase<ListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		return new SwipeMenuListView(context);
	}
}
