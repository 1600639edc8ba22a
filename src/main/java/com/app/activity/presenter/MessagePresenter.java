package com.app.activity.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.activity.iview.IMessageView;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.IView;

import java.util.LinkedList;
import java.util.List;

/**
 * Fetches the user's notices while the main tabs are in front and shows each by its type: rolling
 * tips one after another, question pop-ups, and the failed-payment dialog. It also starts the
 * message service and the VoIP SDK.
 */
public class MessagePresenter extends Presenter {
	private static final long POLL_MILLIS = 60000;
	private static final long ROLL_MILLIS = 5000;
	private final IMessageView iview;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinkedList<NotifiesItemB> rollQueue = new LinkedList<NotifiesItemB>();
	private final LinkedList<NotifiesItemB> payFailQueue = new LinkedList<NotifiesItemB>();
	private boolean rolling;

	/** The server's reply: the notices not fetched before. */
	public static class NotifiesP extends BaseProtocol {
		private List<NotifiesItemB> list;
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			loadNotifies();
			handler.postDelayed(this, POLL_MILLIS);
		}
	};

	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			NotifiesItemB next = rollQueue.poll();
			rolling = next != null;
			if (rolling) {
				iview.showRollTip(next);
				handler.postDelayed(this, ROLL_MILLIS);
			}
		}
	};

	public MessagePresenter(IMessageView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context context) {
		getAppController().startMessageService();
		getAppController().getFunctionRouter().initVoipSDK();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}

	public void onPause() {
		handler.removeCallbacks(poll);
	}

	public void onResume() {
		handler.removeCallbacks(poll);
		handler.post(poll);
	}

	public void clearRollQueue() {
		rollQueue.clear();
	}

	private void loadNotifies() {
		HTTPCaller.Instance().get(NotifiesP.class, APIDefineConst.API_NOTIFIES, new RequestDataCallback<NotifiesP>() {
			@Override
			public void dataCallback(NotifiesP obj) {
				if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue() || obj.list == null) {
					return;
				}
				// The failed-payment dialog keeps one notice at a time: one a poll, the rest wait.
				for (NotifiesItemB item : obj.list) {
					if ("roll".equals(item.getType())) {
						rollQueue.add(item);
					} else if ("question".equals(item.getType())) {
						iview.showQuestion(item);
					} else if ("pay_fail".equals(item.getType())) {
						payFailQueue.add(item);
					}
				}
				if (!payFailQueue.isEmpty()) {
					iview.showPayFailed(payFailQueue.poll());
				}
				if (!rolling) {
					handler.post(roll);
				}
			}
		});
	}

	@Override
	public IView getIView() {
		return iview;
	}
}
