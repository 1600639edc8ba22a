/*
 * Both buttons share onClick, which first checks the phone field and then either asks the server
 * to send a code to that number or sends the number with the typed code to bind it. Each answer
 * goes through the presenter's check and then to the screen: toastTitle(true) when a code was
 * sent, bindSuccess after a bind, and requestDataFail with the server's reason otherwise. The user
 * controller is taken once when the widget is built and serves both requests.
 */
package com.app.userwidget.bindphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * Binds a phone to the account: the server sends a code to the number, and the code binds it.
 */
public class UserBindPhoneWidget extends BaseWidget implements View.OnClickListener {
	private IUserBindPhoneWidgetView iview;
	private EditText edtPhone, edtCode;
	private final IUserController userController = ControllerFactory.getUserController();
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public UserBindPhoneWidget(Context context) {
		super(context);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_bind_phone);
		edtPhone = (EditText) findViewById(R.id.edittext_user_mobileauth_phone);
		edtCode = (EditText) findViewById(R.id.edittext_user_mobileauth_verification);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_user_mobileauth_get_verification_num).setOnClickListener(this);
		findViewById(R.id.btn_user_mobileauth_center).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = edtPhone.getText().toString().trim();
		// After trimming, the number must be exactly 11 digits starting with 1: "12345678901"
		// passes, while "+12345678901" and "1234567890" fail and are reported through
		// toastTitle(false) before any request.
		if (!phone.matches("1\\d{10}")) {
			iview.toastTitle(false);
			return;
		}
		if (v.getId() == R.id.btn_user_mobileauth_get_verification_num) {
			// Asking for a code shows no loading state, unlike binding.
			userController.requestMobileCode(phone, new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					if (presenter.checkCallbackData(obj, true)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.toastTitle(true);
						} else {
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			});
		} else {
			iview.startRequestData();
			// The code is sent trimmed, with no check of its own here; the server decides whether
			// it is right.
			userController.bindMobile(phone, edtCode.getText().toString().trim(), new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					// Loading ends before the check, so it ends on every answer, usable or not.
					iview.requestDataFinish();
					if (!presenter.checkCallbackData(obj, true)) {
						return;
					}
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.bindSuccess(obj.getError_reason());
					} else {
						iview.requestDataFail(obj.getError_reason());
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
		iview = (IUserBindPhoneWidgetView) view;
	}
}
