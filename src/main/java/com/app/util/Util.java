package com.app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	/** dp to px; the caller casts the result to int. */
	public static float dip2px(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	/**
	 * A time in seconds as the list shows it: HH:mm today, MM-dd this year, yyyy-MM-dd before.
	 */
	public static String getCustomTimeString(long seconds) {
		Date date = new Date(seconds * 1000);
		Date now = new Date();
		String pattern;
		if (new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date)
				.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now))) {
			pattern = "HH:mm";
		} else if (new SimpleDateFormat("yyyy", Locale.CHINA).format(date)
				.equals(new SimpleDateFormat("yyyy", Locale.CHINA).format(now))) {
			pattern = "MM-dd";
		} else {
			pattern = "yyyy-MM-dd";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
