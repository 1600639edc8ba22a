package com.app.activity.presenter;

import android.content.Context;

import com.app.activity.iview.IMessageView;
import com.app.activity.persenter.Presenter;
import com.app.ui.IView;

public class MessagePresenter extends Presenter {
	private IMessageView iview;

	public MessagePresenter(IMessageView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void clearRollQueue() {
	}

	@Override
	public IView getIView() {
		return iview;
	}
}
