/*
 * View contract that adds call release and screen finish to IView.
 */
package com.app.callingwidget;

import com.app.ui.IView;

public interface ICallingWidgetView extends IView{
	void release();
	void finish();
}
