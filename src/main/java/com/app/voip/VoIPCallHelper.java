/*
 * Wraps the SDK's call manager: static methods place, accept, reject and end calls by call id, and
 * one static listener gets the call events. The SDK listener is registered in the static
 * initializer, so it is in place as soon as the class is first used. Of the SDK's events only
 * failure and release are passed on; the other listener methods are not called from here.
 */
package com.app.voip;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

/**
 * Places and ends calls through the VoIP SDK and hands the SDK's call events to the screen that
 * listens.
 */
public class VoIPCallHelper {
	/**
	 * Only one screen listens at a time: setting a new listener replaces the old one, and null
	 * stops events.
	 */
	private static OnCallEventNotifyListener listener;

	public interface OnCallEventNotifyListener {
		void onCallProceeding(String callId);

		void onMakeCallback(ECError error, String caller, String called);

		void onCallAlerting(String callId);

		void onCallAnswered(String callId);

		void onMakeCallFailed(String callId, int reason);

		void onCallReleased(String callId);

		void onVideoRatioChanged(VideoRatio videoRatio);
	}

	static {
		ECVoIPCallManager.getInstance().setOnVoIPListener(new ECVoIPCallManager.OnVoIPListener() {
			@Override
			public void onCallEvents(String callId, ECVoIPCallManager.ECCallState state, ECError error) {
				// Events that arrive while no listener is set are dropped.
				if (listener == null) {
					return;
				}
				if (state == ECVoIPCallManager.ECCallState.ECCALL_FAILED) {
					listener.onMakeCallFailed(callId, error.errorCode);
				} else if (state == ECVoIPCallManager.ECCallState.ECCALL_RELEASED) {
					listener.onCallReleased(callId);
				}
			}
		});
	}

	public static void setOnCallEventNotifyListener(OnCallEventNotifyListener l) {
		listener = l;
	}

	/** Calls the user uid; the id of the call. */
	public static String makeCall(ECVoIPCallManager.CallType type, String uid) {
		return ECVoIPCallManager.getInstance().makeCall(type, uid);
	}

	public static void releaseCall(String callId) {
		ECVoIPCallManager.getInstance().releaseCall(callId);
	}

	public static void rejectCall(String callId) {
		ECVoIPCallManager.getInstance().rejectCall(callId);
	}

	public static void acceptCall(String callId) {
		ECVoIPCallManager.getInstance().acceptCall(callId);
	}
}
