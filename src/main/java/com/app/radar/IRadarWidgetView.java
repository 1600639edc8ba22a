package com.app.radar;

import com.app.ui.IView;

public interface IRadarWidgetView extends IView {
	void showShakeHelp();

	void greatSuccess(String msg);

	void greatFirst(String msg);

	void greatFail(String msg);
}
