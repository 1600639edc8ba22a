/*
 * Keeps one shared list of registered activities. finishAllActivity finishes each one that is not
 * already finishing, then empties the list, so later registrations start a new set.
 */
package com.app.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that registered themselves, so that switching account can close them all.
 */
public class ActivityManager {
	private static ActivityManager instance = null;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			// Skips activities already closing, so finish is not asked twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
