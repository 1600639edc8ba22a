/*
 * Stand-in for the SwipeMenuListView library, which no registry serves: one button of a row's
 * menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the button as one centred TextView; getView sizes it to the set width and the row's full
 * height.
 */
public class SwipeMenuItem {
	private final TextView view;
	private int width;

	public SwipeMenuItem(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
	}

	public void setBackground(Drawable background) {
		view.setBackground(background);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public void setTitle(int resId) {
		view.setText(resId);
	}

	public void setTitleSize(int size) {
		view.setTextSize(size);
	}

	public void setTitleColor(int color) {
		view.setTextColor(color);
	}

	TextView getView() {
		view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
