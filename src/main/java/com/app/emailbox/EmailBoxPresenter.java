/*
 * Presenter that sends its widget's block, hang-up and user-detail requests through the shared
 * user controller and routes each reply back to the IEmailBoxView it was built with. Each callback
 * first clears the view's loading state, then lets checkCallbackData screen the reply before its
 * error code is compared with ErrorNone. A successful block hangs up the current call and then
 * closes the view.
 */
package com.app.emailbox;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class EmailBoxPresenter extends Presenter {

	private IUserController userController;
	private IEmailBoxView myEmailBoxWidget;

	public EmailBoxPresenter(IEmailBoxView myEmailBoxWidget) {
		super();
		this.myEmailBoxWidget = myEmailBoxWidget;
		this.userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return myEmailBoxWidget;
	}

	/** 拉黑 */
	public void blackUser(final String uid) {
		userController.blackUser(uid,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP obj) {
						// requestDataFinish runs before the check, so the loading state is cleared
						// even when checkCallbackData rejects the reply.
						myEmailBoxWidget.requestDataFinish();
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								// cutLine only starts the hang-up request; finish is called right
								// after it without waiting for that reply.
								cutLine();
								myEmailBoxWidget.finish();
							}else {
								myEmailBoxWidget.requestDataFail(obj.getError_reason());
							}
						}
					}
				});

	}

	/** 挂断通话 */
	public void cutLine() {

		myEmailBoxWidget.startRequestData();
		// The hang-up is sent with the local user's uid, not the remote party's.
		userController.voipHangUp(userController.getCurrentLocalUser()
				.getUid(), new RequestDataCallback<CallRandomUserP>() {

			@Override
			public void dataCallback(CallRandomUserP obj) {

				myEmailBoxWidget.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					 // Success needs no view update; only an error reason is shown.
					 if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
						 myEmailBoxWidget.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}
	
	/**
	 * Unlike cutLine, no startRequestData call precedes this request, yet requestDataFinish is
	 * still called on the reply.
	 */
	public void getVoipInfo(String uid) {
		userController.getUserDetails(uid, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP obj) {
				myEmailBoxWidget.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// The widget's changeUI shows the caller's nickname and avatar and swaps
						// in the answer and reject buttons.
						myEmailBoxWidget.changeUI(obj);
					}else {
						myEmailBoxWidget.requestDataFail(obj.getError_reason());
					}
				}
				
			}
		});
		
	}

}
