package com.app.msg;

import android.content.Intent;

/** Told of each message broadcast. */
public interface IMsgObserver {
	void onMessage(Intent intent);
}
