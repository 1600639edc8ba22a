package com.app.radar;

import com.app.ui.IView;

public interface IRadarWidgetView extends IView {
	void showShakeHelp();

	void greetSuccess(String msg);

	void greetFirst(String msg);

	void greetFail(String msg);
}
