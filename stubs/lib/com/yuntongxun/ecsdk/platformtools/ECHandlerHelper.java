/*
 * Stand-in for the Yuntongxun VoIP SDK's main-thread helper, which no registry serves.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class ECHandlerHelper {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}
}
