package com.app.register;

import com.app.model.StartProcess;
import com.app.ui.IView;

public interface IRegisterWidgetView extends IView {
	void regSuccess(String msg);

	void regFail(String msg);

	void showProgress(String msg);

	StartProcess getStartProcess();
}
