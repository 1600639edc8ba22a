package com.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.UIDForm;

/**
 * Shows a notification for a new message or greet (the message service's notification broadcast);
 * tapping it opens the chat with the sender, or for a greet the sender's details.
 */
public abstract class Receiver extends BroadcastReceiver {
	private static final String CHANNEL = "messages";

	@Override
	public void onReceive(Context context, Intent intent) {
		UIDForm form = new UIDForm();
		form.setUid(intent.getStringExtra("uid"));
		Class<?> screen = "greet".equals(intent.getStringExtra("type")) ? getDetailClass() : getChatClass();
		Intent open = new Intent(context, screen).putExtra("param", form).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppConfig config = RuntimeData.getInstance().getConfig();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(config.notificationIcon > 0 ? config.notificationIcon : config.iconResourceId)
				.setContentTitle(intent.getStringExtra("nickname"))
				.setContentText(intent.getStringExtra("content"))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(config.notificationCount, notification);
	}

	public abstract Class<?> getChatClass();

	public abstract Class<?> getDetailClass();
}
