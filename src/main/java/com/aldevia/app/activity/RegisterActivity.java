/*
 * Registration screen that hosts RegisterWidget. The title bar has a login link on the right and a
 * mobile-registration link on the left, and each one replaces this screen. Success and failure
 * from the widget are shown as bottom toasts. It supplies RegisterProcessImpl as its start process
 * and notifies the service before finishing on Back.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.StartProcess;
import com.app.register.IRegisterWidgetView;
import com.app.register.RegisterWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;
import com.yue.ai.process.RegisterProcessImpl;

public class RegisterActivity extends YFBaseActivity implements
		IRegisterWidgetView {

	RegisterWidget iwidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.reg_title);
	}

	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// netUnable is called after every creation, with no check here; what it shows is defined
		// in the base class.
		netUnable();
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The target is started first and this screen is then finished, so it is not left in the
		// back stack beneath the login or mobile-registration screen.
		setRightText(R.string.reg_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  goTo(LoginActivity.class, null);
			  finish();
			}
		});
		setLeftText(R.string.title_mobile_regist, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(MobileRegistActivity.class, null);
				finish();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (RegisterWidget) findViewById(R.id.widget_register);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	public void regSuccess(String msg) {
		// Both outcomes hide the progress dialog opened in startRequestData, so the dialog closes
		// whether registration succeeds or fails.
		showToastBottom(msg);
		hideProgress();
	}

	@Override
	public void regFail(String msg) {
		showToastBottom(msg);
		hideProgress();
	}

	@Override
	public StartProcess getStartProcess() {
		// A new RegisterProcessImpl is created on each call.
		return new RegisterProcessImpl();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the Back press and not its release. The service is notified before finishing.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	sendBackIntentToService(true);
        	finish();
        	return true;
        }
        // Every key other than a Back press falls through to the base handling.
        return super.onKeyDown(keyCode, event);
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
	
	

}
