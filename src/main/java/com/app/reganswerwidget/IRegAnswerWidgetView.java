package com.app.reganswerwidget;

import com.app.ui.IView;

public interface IRegAnswerWidgetView extends IView {
	void finish();
}
