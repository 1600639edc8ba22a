/*
 * Shows the settings screen with a back button. The account row opens UserAccountActivity, and the
 * switch row routes to the login flow through the function router.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.register.R;
import com.app.ui.BaseWidget;

/**
 * The settings: the account's settings, and switching to another account.
 */
public class UserSettingActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_user_set_title_setting);
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.txt_setting_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No parameter form is passed to the account screen.
				goTo(UserAccountActivity.class, null);
			}
		});
		findViewById(R.id.txt_setting_switch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().login();
			}
		});
	}
}
