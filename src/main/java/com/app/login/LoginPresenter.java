/*
 * Runs the login flow and the saved-account list for an ILoginView. login stores the LoginB,
 * signals the request start and calls the user controller. The reply goes to loginResult, which
 * acts only on replies accepted by checkCallbackData and then branches on the error code. On
 * success it saves the user together with the stored LoginB, binds push, loads today's greeting,
 * shows the server text and starts the view's StartProcess. On the general or forbidden codes it
 * reports failure. The other methods read, list and delete locally stored users.
 */
package com.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends Presenter {
	IUserController userController = null;
	private ILoginView iview = null;
	/**
	 * Holds the LoginB from the latest login call, which loginResult saves; a second login before
	 * the first reply arrives replaces it.
	 */
	private LoginB login = null;

	public LoginPresenter(ILoginView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {
	}

	/**
	 * 获取当前用户数据
	 */
	public void getCurrentUID() {
		iview.setAccount(userController.getCurrentLocalUser());
	}

	/**
	 * 登陆
	 */
	public void login(LoginB login) {
		iview.startRequestData();
		this.login = login;
		userController.login(login, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				loginResult(obj);
			}
		});
	}

	/*
	 * 处理登录结果
	 */
	private void loginResult(UserDetailP user) {

		if (checkCallbackData(user, true)) {
			if (user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
				userController.saveLoginUser(user, login);
			

				// 绑定推送，需上传CID
				this.getAppController().bindPushCID();
				// 请求今日问候
				userController.loadGreetsToday();
				iview.showToast(user.getError_reason());

				loginSuccess();

			} else if (user.getError() == BaseProtocol.Error.ErrorGeneral.getValue()) {
				iview.loginFail(user.getError_reason());
			} else if (user.getError() == BaseProtocol.Error.ErrorForbidden.getValue()) {
				// A forbidden reply with a URL is shown as a forced-update dialog: one download
				// URL, the reason text as the feature text, force_update true and update_directly
				// false. Failure is reported either way.
				if (!TextUtils.isEmpty(user.getError_url())) {
					SoftVersionP version = new SoftVersionP();
					List<String> urls = new ArrayList<String>();
					urls.add(user.getError_url());
					version.setSofts(urls);
					version.setFeature(user.getError_reason());
					version.setForce_update(true);
					version.setUpdate_directly(false);
					DialogBuilder.Instance().showNewVersionTipDialog(
							getAppController(), version);
				}
				iview.loginFail(user.getError_reason());

			}

		}

	}

	/*
	 * 获取所有用户数据
	 */
	public void showUserListView() {
		List<UserDetailP> users = userController.getLocalUsers();
		// A null list shows nothing; an empty list is passed on, and the view handles it.
		if (users != null) {
			iview.showUserListView(users);
		}

	}

	// 登录成功，处理之前的流程
	private void loginSuccess() {
		StartProcess startProcess = iview.getStartProcess();
		// The process is stored on the app controller even when null; start runs only for a
		// non-null one.
		getAppController().setStartProcess(startProcess);
		if (startProcess != null) {
			startProcess.start();
		}
	}

	@Override
	public IView getIView() {
		return iview;
	}

	/*
	 * 删除用户
	 */
	public void deleteAccount(UserDetailP user) {
		userController.deleteLocalUser(user);
	}

}
