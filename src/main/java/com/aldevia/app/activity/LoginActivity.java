/*
 * Login screen. It starts a LoginWidget with this activity as its view and sets the title once
 * creation is done. Progress is shown while a login runs and hidden on either failure path or on
 * finish, and failures are toasted. Register and find-password links route to other activities.
 * The back key notifies the service and closes the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.login.ILoginWidgetView;
import com.app.login.LoginWidget;
import com.app.model.StartProcess;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;
import com.yue.ai.process.StartProcessImpl;

/**
 * The widget calls back through the ILoginWidgetView methods below.
 */
public class LoginActivity extends YFBaseActivity implements
		ILoginWidgetView {


	private LoginWidget loginWidget = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.login_title);
		netUnable();

	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
	}

	@Override
	protected BaseWidget onCreateWidget() {
		loginWidget = (LoginWidget) findViewById(R.id.widget_login);
		loginWidget.start(this);
		return loginWidget;
	}


	/**
	 * 开始登录
	 */
	@Override
	public void startRequestData() {
		showProgress(getResString(R.string.login_being));
	}


	@Override
	public void loginFail(String errString) {
		hideProgress();
		showToast(errString);
	}

	/**
	 * The no-argument failure toasts a fixed resource message instead of a server text.
	 */
	@Override
	public void loginFail() {
		hideProgress();
		showToast(R.string.login_err_fail);
	}

	@Override
	public void toRegister() {
		// Login is finished after opening registration, so leaving registration does not return
		// here; find-password below keeps login in the stack.
		goTo(RegisterActivity.class, null);
		finish();
	}

	@Override
	public void toFindPassword() {
		goTo(ForgotPassWordActivity.class, null);
	}

	@Override
	public StartProcess getStartProcess() {
		// A new StartProcessImpl is created on every call.
		return new StartProcessImpl();
	}



	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 物理按键返回 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The service is told about the back press before finish(), and true is returned so that
		// the default back handling does not run as well.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 退出程序
			sendBackIntentToService(true);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	



}
