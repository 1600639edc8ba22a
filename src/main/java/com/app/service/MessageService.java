package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.PushB;
import com.app.util.MLog;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs while the app does: asks the server for the user's unread counts and hands them to the app
 * controller (which tells the main tabs); a new message is announced to the app's receiver and to
 * open chats. Pushes the server holds for the user go to the router's desk push, one a poll.
 */
public class MessageService extends Service {
	private static final long POLL_MILLIS = 30000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int unread = 0;
	private final LinkedList<PushB> pushes = new LinkedList<PushB>();

	/** The server's reply: unread counts and the newest unread message or greet (type). */
	public static class UserOnlineP extends BaseProtocol {
		private int unread_messages;
		private int unread_greets;
		private int unread_voips;
		private String type;
		private String uid;
		private String nickname;
		private String content;
	}

	/** The server's reply: the pushes not fetched before. */
	public static class PushP extends BaseProtocol {
		private List<PushB> list;
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			loadOnline();
			loadPush();
			handler.postDelayed(this, POLL_MILLIS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("back", false)) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void loadOnline() {
		HTTPCaller.Instance().get(UserOnlineP.class, APIDefineConst.API_USER_ONLINE, new RequestDataCallback<UserOnlineP>() {
			@Override
			public void dataCallback(UserOnlineP obj) {
				if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					return;
				}
				IAppController appController = ControllerFactory.getAppController();
				if (obj.unread_messages + obj.unread_greets > unread && !TextUtils.isEmpty(obj.uid)) {
					sendBroadcast(new Intent(APIDefineConst.BROADCAST_ACTION_NOTIFICATION).setPackage(getPackageName())
							.putExtra("type", obj.type).putExtra("uid", obj.uid)
							.putExtra("nickname", obj.nickname).putExtra("content", obj.content));
					LocalBroadcastManager.getInstance(MessageService.this)
							.sendBroadcast(new Intent(APIDefineConst.BROADCAST_ACTION_CHAT_REFRESH).putExtra("uid", obj.uid));
				}
				unread = obj.unread_messages + obj.unread_greets;
				if (obj.unread_messages != appController.getUnReadMessageCount()) {
					appController.setUnReadMessageCount(obj.unread_messages);
				}
				if (obj.unread_voips != appController.getVoipUnreadCount()) {
					appController.sendReadVoipBroadcast(obj.unread_voips);
				}
			}
		});
	}

	private void loadPush() {
		HTTPCaller.Instance().get(PushP.class, APIDefineConst.API_PUSH, new RequestDataCallback<PushP>() {
			@Override
			public void dataCallback(PushP obj) {
				if (obj != null && obj.list != null) {
					pushes.addAll(obj.list);
				}
				// The router's desk push keeps one push at a time: one a poll, the rest wait.
				final PushB push = pushes.poll();
				if (push == null) {
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (!TextUtils.isEmpty(push.getImage())) {
								byte[] data = HTTPCaller.Instance().getBytes(push.getImage());
								push.setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
							}
						} catch (Exception e) {
							MLog.e("MessageService", "push image: " + e);
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								ControllerFactory.getAppController().getFunctionRouter().deskPush(push);
							}
						});
					}
				}).start();
			}
		});
	}
}
