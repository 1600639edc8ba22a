/*
 * Stand-in for the Android-PullToRefresh library, which no registry serves: a list whose header
 * row says when it refreshes. Pulling down at the top asks for the first page, pulling up at the
 * bottom for the next one.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE = 100;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private final TextView header;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setText("正在刷新…");
		header.setVisibility(GONE);
		ListView list = createListView(context);
		list.addHeaderView(header, null, false);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract ListView createListView(Context context);

	public ListView getListView() {
		return (ListView) getChildAt(0);
	}

	public void setAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * An empty body in this stub, while the library shows or hides its pull indicators.
	 */
	public void setShowIndicator(boolean show) {
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return header.getVisibility() == VISIBLE;
	}

	/** Shows the header and asks the listener for the data of that end. */
	@SuppressWarnings("unchecked")
	public void setRefreshing(Mode from) {
		header.setVisibility(VISIBLE);
		if (listener == null) {
			return;
		}
		if (from == Mode.PULL_FROM_END) {
			listener.onPullUpToRefresh(this);
		} else {
			listener.onPullDownToRefresh(this);
		}
	}

	public void onRefreshComplete() {
		header.setVisibility(GONE);
	}

	/**
	 * Unlike the library, which intercepts the drag and pulls its header into view, this stub
	 * never intercepts. It only checks the distance on release: more than 100 pixels down at the
	 * top, or more than 100 pixels up at the bottom.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !isRefreshing()) {
			ListView list = getListView();
			float dy = ev.getY() - downY;
			boolean atTop = list.getFirstVisiblePosition() == 0;
			boolean atBottom = list.getLastVisiblePosition() >= list.getCount() - 1;
			if (dy > PULL_DISTANCE && atTop && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START)) {
				setRefreshing(Mode.PULL_FROM_START);
			} else if (dy < -PULL_DISTANCE && atBottom && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END)) {
				setRefreshing(Mode.PULL_FROM_END);
			}
		}
		return false;
	}
}
