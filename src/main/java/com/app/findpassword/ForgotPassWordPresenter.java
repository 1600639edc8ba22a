/*
 * Sends a password-recovery request for a phone number through the user controller and turns the
 * reply into calls on the view. The view gets one of three outcomes: a no-network prompt, a
 * failure message, or a success message.
 */
package com.app.findpassword;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

/**
 * 忘记密码表示器
 */
public class ForgotPassWordPresenter extends Presenter {
	private IForgotPasswordView iview;
	private RequestDataCallback<GeneralResultP> callback = null;
	private IUserController controller;

	public ForgotPassWordPresenter(IForgotPasswordView iview) {
		this.iview = iview;
		controller = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {
	}

	/*
	 * 忘记密码的回调
	 */
	public void initCallBack() {
		// A new callback is built on every send; a null result while the network is up is shown as
		// a failed request.
		callback = new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP result) {
				if (result == null) {
					if (!isNetAvailable()) {
						iview.netUnablePrompt();
					} else {
						// This generic string is the only failure text used when the server sent
						// nothing back.
						iview.failed(RuntimeData.getInstance().getContext().getString(com.app.shake.R.string.error_request_fail));
					}

				} else if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.success(result.getError_reason());
				} else {
					iview.failed(result.getError_reason());

				}

			}
		};
	}

	/**
	 * 发送找回密码请求
	 * 
	 * @param number 手机号
	 */
	public void send(String number) {
		// This runs before the request so the field passed to findPassword is never the initial
		// null.
		initCallBack();
		controller.findPassword(number, callback);
	}
}
