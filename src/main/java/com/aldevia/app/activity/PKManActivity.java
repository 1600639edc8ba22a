/*
 * Shows the PKManWidget from the layout with this activity as its view. A loading progress dialog
 * is shown when the widget starts requesting data and hidden when the request finishes. The Back
 * key runs the widget's skip action instead of closing the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.pkwidget.IPKWidgetView;
import com.app.pkwidget.PKManWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 挑选男人视图处理类
 */
public class PKManActivity extends YFBaseActivity implements IPKWidgetView {

	private PKManWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (PKManWidget) findViewById(R.id.widget_man_pk);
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
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.app_data_loading);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default finish never runs. Every other key
		// returns false without calling super, so the base class never sees it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			iWidget.skip();
			return true;
		}
		return false;
	}
}
