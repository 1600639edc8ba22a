/*
 * Handles both buttons of a phone registration form through one click handler. The number is
 * checked first for either button. The code button then asks the user controller to send a code,
 * and the submit button registers with the number and the code. A successful registration is saved
 * as the login user, with its password remembered, before the view is told.
 */
package com.app.moblieregist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.register.R;

/**
 * Registers with a phone number: the server sends a code to the number, and the account is made
 * with that code. The new account is saved on this phone.
 */
public class MobileRegistWidget extends BaseWidget implements View.OnClickListener {
	private IUserBindPhoneView iview;
	private EditText edtMobile, edtCode;
	private Button btnCode;
	private final IUserController userController = ControllerFactory.getUserController();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public MobileRegistWidget(Context context) {
		super(context);
	}

	public MobileRegistWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobileRegistWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.mobileregist_widget);
		edtMobile = (EditText) findViewById(R.id.et_mobile_number);
		edtCode = (EditText) findViewById(R.id.et_mobile_regist_verificationNum);
		btnCode = (Button) findViewById(R.id.btn_moille_regist_countback);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		btnCode.setOnClickListener(this);
		findViewById(R.id.btn_mobile_regist_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String mobile = edtMobile.getText().toString().trim();
		// The whole trimmed input must be a 1 followed by ten digits, so 11 digits starting with 1
		// pass, while 10 digits or a leading 2 fail. This check runs before either button's
		// action.
		if (!mobile.matches("1\\d{10}")) {
			iview.toastTitle(getString(R.string.regbymobile_reg_mobile_format_err_msg));
		} else if (v == btnCode) {
			// The button is disabled while the request runs, so it isn't sent twice, and
			// re-enabled when the callback runs, whatever the result.
			btnCode.setEnabled(false);
			userController.getRegisterVerifyCode(mobile, new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					btnCode.setEnabled(true);
					if (presenter.checkCallbackData(obj, true)) {
						// The server's reason text is shown once the presenter's check passes.
						iview.toastTitle(obj.getError_reason());
					}
				}
			});
		} else if (TextUtils.isEmpty(edtCode.getText())) {
			iview.toastTitle(getString(R.string.regbymobile_code_empty));
		} else {
			// Any other click is the submit button. The code goes as typed, untrimmed, since only
			// emptiness was checked.
			userController.mobileRegister(mobile, edtCode.getText().toString(), new RequestDataCallback<UserDetailP>() {
				@Override
				public void dataCallback(UserDetailP user) {
					if (!presenter.checkCallbackData(user, true)) {
						return;
					}
					if (user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// The login record uses the new uid as the user name and the password the
						// server returned, with saving on, so the account is kept on this phone.
						LoginB login = new LoginB();
						login.userName = user.getUid();
						login.password = user.getPassword();
						login.savePassword = true;
						userController.saveLoginUser(user, login);
						iview.bindSuccess(user.getError_reason());
					} else {
						iview.requestDataFail(user.getError_reason());
					}
				}
			});
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IUserBindPhoneView) view;
	}
}
