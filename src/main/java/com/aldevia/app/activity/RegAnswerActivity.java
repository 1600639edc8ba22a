/*
 * Hosts RegAnswerWidget with this activity as its view. A progress dialog is shown while the
 * widget requests data and hidden when the request finishes. The Back key runs the widget's skip
 * action instead of closing the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.reganswerwidget.IRegAnswerWidgetView;
import com.app.reganswerwidget.RegAnswerWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 问答匹配
 */
public class RegAnswerActivity extends YFBaseActivity implements
		IRegAnswerWidgetView {

	private RegAnswerWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (RegAnswerWidget) findViewById(R.id.widget_register_answer);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The title comes from the com.app.souyuan R class, not from the com.ya.sq.yuanfen R class
		// used for every other resource here.
		setTitle(com.app.souyuan.R.string.app_name);

	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed after skip. Other keys return false and do not reach the base
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			iWidget.skip();
			return true;
		}
		return false;
	}
}
