/*
 * Shows four credit tasks as buttons, and each one routes to its own screen through the function
 * router. Each time the screen resumes, it fetches the user's details and marks every task as done
 * or to do. A done button is disabled. A null or error reply leaves the buttons as they were.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.register.R;
import com.app.ui.BaseWidget;

/**
 * The user's credit: binding a phone, checking the ID card, filling the profile and posting an
 * avatar, each opening its screen and marked done once the server's data says so.
 */
public class UserCreditActivity extends YFBaseActivity implements View.OnClickListener {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_user_set_title_credit);
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The activity itself listens for clicks on all four buttons, and onClick tells them apart
		// by id.
		for (int id : new int[] { R.id.btn_settingcredit_bind_mobile, R.id.btn_settingcredit_identity,
				R.id.btn_settingcredit_info, R.id.btn_settingcredit_post_photo }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ControllerFactory.getUserController().getUserDetails("", new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				if (user == null || user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					return;
				}
				done(R.id.btn_settingcredit_bind_mobile, user.getMobile_auth_status());
				done(R.id.btn_settingcredit_identity, user.isIdcard_auth_status());
				// The profile counts as filled only when height, education and income are all
				// non-null.
				done(R.id.btn_settingcredit_info, user.getHeight() != null && user.getEducation() != null && user.getIncome() != null);
				// Any avatar status other than -1 counts as done.
				done(R.id.btn_settingcredit_post_photo, user.getAvatar_auth() != -1);
			}
		});
	}

	private void done(int id, boolean done) {
		Button button = (Button) findViewById(id);
		// Both the label and the enabled state follow the flag, so a task that turns undone on a
		// later refresh becomes clickable again.
		button.setText(done ? R.string.user_credit_done : R.string.user_credit_todo);
		button.setEnabled(!done);
	}

	@Override
	public void onClick(View v) {
		IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
		if (v.getId() == R.id.btn_settingcredit_bind_mobile) {
			router.bindMobilePhone();
		} else if (v.getId() == R.id.btn_settingcredit_identity) {
			router.authIDCard();
		} else if (v.getId() == R.id.btn_settingcredit_info) {
			router.profileEdit();
		} else {
			router.openUploadAvatar();
		}
	}
}
