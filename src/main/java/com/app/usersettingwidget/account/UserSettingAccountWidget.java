/*
 * Shows the signed-in user's login id and bound phone, first from the locally held user when the
 * widget is built, then again from the server on each onResume. Both sources go through show,
 * which needs onCreateContent to have found the two text views first. Taps on the bind button and
 * the password row are passed straight to the screen.
 */
package com.app.usersettingwidget.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * The account: its user name and its bound phone (as the server has it), with binding a phone and
 * changing the password.
 */
public class UserSettingAccountWidget extends BaseWidget {
	private IUserSettingAccountWidgetView iview;
	private TextView txtUid, txtPhone;
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public UserSettingAccountWidget(Context context) {
		super(context);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_setting_account);
		txtUid = (TextView) findViewById(R.id.txt_account_uid);
		txtPhone = (TextView) findViewById(R.id.txt_account_phone);
	}

	@Override
	protected void onAfterCreate() {
		// The local copy fills the fields at once, before the server answers.
		show(ControllerFactory.getUserController().getCurrentLocalUser());
	}

	@Override
	public void onResume() {
		// Fetched again on every resume, so a change made on another screen, such as a newly bound
		// phone, shows when this one comes back.
		ControllerFactory.getUserController().getUserDetails("", new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				// Only a usable answer with no error replaces what is shown; otherwise the earlier
				// values stay.
				if (presenter.checkCallbackData(user, false) && user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					show(user);
				}
			}
		});
	}

	private void show(UserDetailP user) {
		txtUid.setText(getContext().getString(R.string.txt_user_account_login_id, user.getUid()));
		// A null or empty mobile shows the unbound prompt; otherwise the number is put into the
		// bound-phone text.
		txtPhone.setText(TextUtils.isEmpty(user.getMobile()) ? getString(R.string.txt_user_account_bind_state)
				: getContext().getString(R.string.user_info_binded_phone, user.getMobile()));
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_user_info_bind_phone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iview.toBindPhone();
			}
		});
		findViewById(R.id.txt_account_password).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iview.toAmendPassword();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IUserSettingAccountWidgetView) view;
	}
}
