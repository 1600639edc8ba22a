/*
 * Forwards each received intent to the observer given at construction; built with the no-argument
 * constructor, it has no observer and ignores every broadcast.
 */
package com.app.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the app's message broadcasts (BROADCAST_ACTION_CHAT_REFRESH) to its observer.
 */
public class MsgReceiver extends BroadcastReceiver {
	private IMsgObserver msgObserver;

	public MsgReceiver(IMsgObserver msgObserver) {
		this.msgObserver = msgObserver;
	}

	public MsgReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (msgObserver != null) {
			msgObserver.onMessage(intent);
		}
	}
}
