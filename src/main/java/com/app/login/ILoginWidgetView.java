/*
 * Login widget callbacks: failure with or without a message, moving to registration or password
 * recovery, toasts, and its start process.
 */
package com.app.login;

import com.app.model.StartProcess;
import com.app.ui.IView;

public interface ILoginWidgetView extends IView {
	void loginFail(String msg);

	void loginFail();

	void toRegister();

	void toFindPassword();

	StartProcess getStartProcess();

	void showToast(String msg);
}
