package com.app.register;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * Registers a man or a woman of the picked age. The server gives the new account's user name and
 * password; they are saved as the current user and the register process leads on.
 */
public class RegisterPresenter extends Presenter {
	private IRegisterView iview;
	private IUserController userController;

	public RegisterPresenter(IRegisterView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void registerMale(RegisterB register) {
		register.setSex(1);
		register(register);
	}

	public void registerFemale(RegisterB register) {
		register.setSex(0);
		register(register);
	}

	private void register(RegisterB register) {
		userController.register(register, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				if (!checkCallbackData(user, true)) {
					return;
				}
				if (user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.regFail(user.getError_reason());
					return;
				}
				LoginB login = new LoginB();
				login.userName = user.getUid();
				login.password = user.getPassword();
				login.savePassword = true;
				login.autoLogin = true;
				userController.saveLoginUser(user, login);
				getAppController().setNewRegister(true);
				iview.regSuccess(user.getError_reason());
				StartProcess process = iview.getStartProcess();
				getAppController().setStartProcess(process);
				if (process != null) {
					process.start();
				}
			}
		});
	}
}
