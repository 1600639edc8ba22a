/*
 * Account settings screen that hosts UserSettingAccountWidget with a title and a back arrow. A
 * saving progress dialog is shown while the widget's request runs and hidden when it finishes. A
 * bind-phone request opens UserBindPhoneActivity, and a password-change request has no action
 * here.
 */
package com.aldevia.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.account.IUserSettingAccountWidgetView;
import com.app.usersettingwidget.account.UserSettingAccountWidget;
import com.ya.sq.yuanfen.R;

public class UserAccountActivity extends YFBaseActivity implements
		IUserSettingAccountWidgetView {
	private UserSettingAccountWidget iwidget; // 账号设置

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (UserSettingAccountWidget) findViewById(R.id.user_setting_account_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		setTitle(R.string.string_user_set_title_account);
		setLeftPic(com.app.shake.R.drawable.back_arrow,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return iwidget;
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Uses the saving text, unlike the check-number text on the bind-phone screen, with true
		// passed through to the base progress call.
		showProgress(R.string.string_user_saving, true);
	}

	@Override
	public void toBindPhone() {
         // No form is passed, and this screen stays open beneath the bind-phone screen, unlike the
         // links in RegisterActivity, which finish their screen.
         goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void toAmendPassword() {
		
	}
}
