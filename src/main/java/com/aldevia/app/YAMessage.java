/*
 * Receiver subclass whose onReceive only delegates to Receiver. It names ChatActivity and
 * DetailsActivity as the chat and detail classes the base class asks for.
 */
package com.aldevia.app;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.Receiver;
import com.aldevia.app.activity.ChatActivity;
import com.aldevia.app.activity.DetailsActivity;

public class YAMessage extends Receiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public Class<?> getChatClass() {
		return ChatActivity.class;
	}

	@Override
	public Class<?> getDetailClass() {
		return DetailsActivity.class;
	}

}
