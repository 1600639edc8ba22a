/*
 * Contract for a list adapter that takes over row and menu taps, paging, data-change notices and
 * per-position swipe rules from its list.
 */
package com.app.callwidget;

import android.view.View;

/**
 * 
 * 转发Adapter onItemClick方法可以做多功能，所以事件交给增加者
 * 
 * 
 */
public interface IProxyAdapter {

	/**
	 * 加入按钮点击功能
	 * 
	 */
	void onItemClick(View view, int position, int index);

	void ignoreAllMessage();
	
	/**
	 *  数据有改变
	 */
	void dataChanged();
	
	/**
	 *  拿到第一页数据
	 */
	void getFirstPage();

	/**
	 *  获取下一页数据
	 */
	void getNextPage();

	/**
	 * 允许滑动
	 */
	void setSwipeMode(boolean swipeAble);
	
	/**
	 * 某个position的item是否能滑动
	 */
	boolean canSwipe(int position);
}
