/*
 * Mirrors PKManActivity, but with PKWomanWidget: it starts the widget with this activity as its
 * view, wraps each data request in a loading dialog, and sends Back to the widget's skip action.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.pkwidget.IPKWidgetView;
import com.app.pkwidget.PKWomanWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 挑选男人视图处理类
 */
public class PKWomanActivity extends YFBaseActivity implements IPKWidgetView {

	private PKWomanWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (PKWomanWidget) findViewById(R.id.widget_woman_pk);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.daily_recommend);
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.app_data_loading);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true after skip keeps Back from closing the screen. Other keys return false
		// and never reach the base key handling.
		if(keyCode  == KeyEvent.KEYCODE_BACK){
			iWidget.skip();
			return true;
		}
		return false;
	}
}
