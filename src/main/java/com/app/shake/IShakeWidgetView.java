package com.app.shake;

import com.app.ui.IView;

public interface IShakeWidgetView extends IView {
	void greetSuccess(String msg);

	void greetFailed(String msg);

	void shakeFailed(String msg);
}
