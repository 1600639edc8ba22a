package com.app.souyuan;

import com.app.ui.IView;

public interface ISouyuanWidgetView extends IView {
	void getDataFail(String msg);

	void getDataSuccess();

	void greetSuccess(String msg);

	void greetFail(String msg);

	void greetFirst(String msg);

	void visit(String uid);

	void followSuccess();

	void followFail(String msg);

	void conditionSearch();
}
