package com.app.voip;

import android.content.Context;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Starts the VoIP SDK: incoming calls are shown by callInActivity.
 */
public class SDKCoreHelper {

	public static void init(Context context, Class<?> callInActivity) {
		ECVoIPCallManager.getInstance().init(context, callInActivity);
	}
}
