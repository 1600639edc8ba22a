/*
 * Stand-in for the SwipeMenuListView library, which no registry serves. Each row gets the menu the
 * creator builds, hidden until the row is swiped to the left or openSwipeMenu is called for the
 * row last touched; tapping a menu button reports the row's adapter position and the button's
 * index.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);

		boolean canSwipe(int position);
	}

	private static final int SWIPE_DISTANCE = 60;
	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	private OnSwipeListener swipeListener;
	private LinearLayout openRow;
	private float downX, downY;
	private int touchPosition = -1;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
				if (row == null || row.getChildAt(0) != content) {
					row = new LinearLayout(getContext());
					row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
					row.addView(new LinearLayout(getContext()));
				}
				buildMenu(row, position);
				return row;
			}

			@Override
			public void registerDataSetObserver(android.database.DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}
		});
	}

	private void buildMenu(LinearLayout row, final int position) {
		LinearLayout menuView = (LinearLayout) row.getChildAt(1);
		menuView.removeAllViews();
		menuView.setVisibility(GONE);
		if (row == openRow) {
			openRow = null;
		}
		if (creator == null) {
			return;
		}
		final SwipeMenu menu = new SwipeMenu();
		creator.create(menu);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			View item = items.get(i).getView();
			if (item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuListener != null && !menuListener.onMenuItemClick(position, menu, index)) {
						init();
					}
				}
			});
			menuView.addView(item);
		}
	}

	/** Closes the open menu. */
	public void init() {
		if (openRow != null) {
			openRow.getChildAt(1).setVisibility(GONE);
			openRow = null;
		}
	}

	/** Opens the menu of the row last touched. */
	public void openSwipeMenu() {
		int adapterPosition = touchPosition - getHeaderViewsCount();
		View row = getChildAt(touchPosition - getFirstVisiblePosition());
		if (!(row instanceof LinearLayout) || (swipeListener != null && !swipeListener.canSwipe(adapterPosition))) {
			return;
		}
		init();
		if (swipeListener != null) {
			swipeListener.onSwipeStart(adapterPosition);
		}
		openRow = (LinearLayout) row;
		openRow.getChildAt(1).setVisibility(VISIBLE);
		if (swipeListener != null) {
			swipeListener.onSwipeEnd(adapterPosition);
		}
	}

	/** The adapter's view in the row whose menu is open. */
	public View getContentView() {
		return openRow == null ? null : openRow.getChildAt(0);
	}

	/** The adapter's view in row. */
	public View getContentView(View row) {
		return row instanceof LinearLayout ? ((LinearLayout) row).getChildAt(0) : row;
	}

	/**
	 * Unlike the library, whose rows slide their menu into view as the finger moves, this stub
	 * ignores ACTION_MOVE and shows the whole menu at once on release. The finger must go more
	 * than 60 pixels left and further across than up or down: down at x 200 and up at x 120 opens
	 * it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (dx < -SWIPE_DISTANCE && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				openSwipeMenu();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
