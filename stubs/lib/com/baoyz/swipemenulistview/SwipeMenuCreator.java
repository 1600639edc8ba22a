/*
 * Stand-in for the SwipeMenuListView library, which no registry serves.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
