/*
 * Phone-binding screen that hosts UserBindPhoneWidget with a title and a back arrow. A progress
 * dialog is shown while requests run, and results are reported as toasts. A successful bind shows
 * the widget's message and closes the screen, and toastTitle picks a success or error string from
 * its flag.
 */
package com.aldevia.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.userwidget.bindphone.IUserBindPhoneWidgetView;
import com.app.userwidget.bindphone.UserBindPhoneWidget;
import com.ya.sq.yuanfen.R;

public class UserBindPhoneActivity extends YFBaseActivity implements
		IUserBindPhoneWidgetView {

	private UserBindPhoneWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserBindPhoneWidget) findViewById(R.id.widget_user_bind_phone);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_mobile);
		setLeftPic(com.app.shake.R.drawable.back_arrow,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return iWidget;
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num, true);

	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		// The base failure handling runs first, then the same message is also shown as a bottom
		// toast.
		super.requestDataFail(msg);
		
			showToastBottom(msg);
		
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void toastTitle(boolean message) {
		// true shows the phone success string; false shows the phone error string.
		if(message)
		showToast(R.string.string_user_phone_success);
		else showToast(R.string.string_user_phone_error);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		// The network-error toast is added after the base prompt has run.
		showToast(R.string.string_user_net_error);
	}

	@Override
	public void bindSuccess(String msg) {
		showToast(msg);
		// The toast is queued before finish, and a toast is not tied to the activity, so it still
		// appears after the screen closes.
		finish();
	}
}
