/*
 * Adds title, next-pair and data-change calls to the widget view.
 */
package com.app.pkwidget;

import com.app.model.protocol.bean.UserSimpleB;

public interface IPKView extends IPKWidgetView {
	void setNotNewGuyTitle();

	void pkNext(UserSimpleB user1, UserSimpleB user2);

	void dataChange();
}
