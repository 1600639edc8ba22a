/*
 * Stand-in for the Yuntongxun VoIP SDK's call manager, which no registry serves. There is no VoIP
 * server to connect to: every call it is asked to make fails at once with ERROR_NOT_CONNECTED and
 * says why in the log; releasing or rejecting a call reports it released.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.util.Log;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class ECVoIPCallManager {

	public enum CallType {
		VOICE, VIDEO
	}

	public enum ECCallState {
		ECCALL_FAILED, ECCALL_RELEASED
	}

	/** Told of each call's state; error is set for a failed call. */
	public interface OnVoIPListener {
		void onCallEvents(String callId, ECCallState state, ECError error);
	}

	private static ECVoIPCallManager instance = null;
	private OnVoIPListener listener;
	private int calls = 0;

	public static ECVoIPCallManager getInstance() {
		if (instance == null) {
			instance = new ECVoIPCallManager();
		}
		return instance;
	}

	/** Would connect to the VoIP server; here it only notes that there is none. */
	public void init(Context context, Class<?> callInActivity) {
		Log.w("ECVoIPCallManager", "no VoIP server: calls to and from "
				+ callInActivity.getSimpleName() + " cannot connect");
	}

	public void setOnVoIPListener(OnVoIPListener listener) {
		this.listener = listener;
	}

	public String makeCall(CallType type, String called) {
		final String callId = "call-" + (++calls);
		Log.w("ECVoIPCallManager", type + " call to " + called + " failed: not connected to a VoIP server");
		notify(callId, ECCallState.ECCALL_FAILED,
				new ECError(ECError.ERROR_NOT_CONNECTED, "not connected to a VoIP server"));
		return callId;
	}

	public void releaseCall(String callId) {
		notify(callId, ECCallState.ECCALL_RELEASED, null);
	}

	public void rejectCall(String callId) {
		notify(callId, ECCallState.ECCALL_RELEASED, null);
	}

	public void acceptCall(String callId) {
		notify(callId, ECCallState.ECCALL_FAILED,
				new ECError(ECError.ERROR_NOT_CONNECTED, "not connected to a VoIP server"));
	}

	private void notify(final String callId, final ECCallState state, final ECError error) {
		ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCallEvents(callId, state, error);
				}
			}
		}, 0);
	}
}
