/*
 * Reports to its screen whether a phone number was rejected or a code was sent, and a finished
 * bind.
 */
package com.app.userwidget.bindphone;

import com.app.ui.IView;

public interface IUserBindPhoneWidgetView extends IView {
	void toastTitle(boolean wellFormed);

	void bindSuccess(String msg);
}
