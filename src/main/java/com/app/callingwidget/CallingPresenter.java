/*
 * Carries out the server side of an active call for one ICallingView. blackUser and cutLine each
 * send a request through the user controller and report loading, errors and completion back to
 * that view. A successful block hangs up with cutLine(false) and then finishes the view. A
 * successful hang-up with isChangePerson set stores a "soon_call" flag in the app controller's
 * temporary data.
 */
package com.app.callingwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

public class CallingPresenter extends Presenter{

	private IUserController userController;
	private ICallingView myCallingView;

	/**
	 * The view receives every callback result for the presenter's lifetime; the user controller
	 * comes from the shared factory.
	 */
	public CallingPresenter(ICallingView iv) {
		super();
		this.myCallingView = iv;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context ctr) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return null;
	}
	
	public IAppController getMyAppController(){
		return getAppController();
	}
	
	/**
	 * 拉黑
	 * @param uid
	 */
	public void blackUser(String uid){
		userController.blackUser(uid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				myCallingView.requestDataFinish();
				// When checkCallbackData rejects obj, the callback stops right after clearing the
				// loading state.
				if(!checkCallbackData(obj,false)){
					return;
				}
				// Only ErrorNone counts as success; any other code shows the server's error_reason
				// through the view.
				if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
					// The hang-up request is only sent here, and finish runs without waiting for
					// its reply.
					cutLine(false);
					myCallingView.finish();
				}else{
					myCallingView.requestDataFail(obj.getError_reason());
				}
			}
		});
	}
	
	/**
	 * 断线
	 * @param isChangePerson
	 */
	public void cutLine(final boolean isChangePerson){
		myCallingView.startRequestData();
		// Hangs up by the current local user's uid, not the other party's.
		userController.voipHangUp(userController.getCurrentLocalUser().getUid(), new RequestDataCallback<CallRandomUserP>() {
			@Override
			public void dataCallback(CallRandomUserP obj) {
				myCallingView.requestDataFinish();
				if(!checkCallbackData(obj,false)){
					return;
				}
				if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
					if(isChangePerson){
						// The flag is set only when the hang-up succeeds; isChangePerson is final
						// so this callback can read it.
						getAppController().setTempData("soon_call", true);
					}
				}else{
					myCallingView.requestDataFail(obj.getError_reason());
				}
			}
		});
	}

}
