/*
 * Dims a view to 60% opacity when pressed and gives back full opacity on release or cancel,
 * without taking the touch.
 */
package com.app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens a view while it is pressed.
 */
public class TouchAnimation {

	public static void addTouchDark(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1f);
				}
				// Returning false leaves the event to the view's own click and press handling.
				return false;
			}
		});
	}
}
