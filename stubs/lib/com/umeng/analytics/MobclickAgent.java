/*
 * Stand-in for the Umeng analytics SDK, which no registry serves. It records each event in the
 * log instead of sending it to an analytics service.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId + " in " + context.getClass().getSimpleName());
	}
}
