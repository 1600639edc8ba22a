/*
 * Routes every display call through display, which either queues the request while the list flings
 * or passes the URL, view, cache flag and callback to the image controller. The paused flag is set
 * only by the scroll listener from pauseOnScroll, so without that call loads are never delayed.
 */
package com.app.activity.persenter;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures from URLs, with a default picture until one is loaded.
 */
public class ImagePresenter {
	private final int defaultResId;
	private boolean paused = false;
	/**
	 * Each entry holds url, view, cache flag and callback in that order, matching the casts used
	 * on replay.
	 */
	private final List<Object[]> delayed = new ArrayList<Object[]>();

	public ImagePresenter(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public void displayImageWithCacheable(String url, ImageView view) {
		display(url, view, true, null);
	}

	public void displayImageWithNoCache(String url, ImageView view) {
		display(url, view, false, null);
	}

	public void displayImageWithNoCache(String url, ImageView view, RequestDataCallback<Boolean> callback) {
		display(url, view, false, callback);
	}

	private void display(String url, ImageView view, boolean cache, RequestDataCallback<Boolean> callback) {
		if (paused) {
			delayed.add(new Object[] { url, view, cache, callback });
			return;
		}
		// An empty or null url shows defaultResId, yet the controller is still called with that
		// url.
		if (url == null || url.length() == 0) {
			view.setImageResource(defaultResId);
		}
		ControllerFactory.getImageController().displayImage(url, view, cache, callback);
	}

	/** Loads nothing while the list flings; what was asked meanwhile loads when it stops. */
	public void pauseOnScroll(ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onScrollStateChanged(AbsListView view, int state) {
				paused = state == SCROLL_STATE_FLING;
				if (!paused) {
					// Snapshot and clear first so the queue is already empty when the replay
					// begins.
					List<Object[]> list = new ArrayList<Object[]>(delayed);
					delayed.clear();
					for (Object[] d : list) {
						display((String) d[0], (ImageView) d[1], (Boolean) d[2],
								(RequestDataCallback<Boolean>) d[3]);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}
}
