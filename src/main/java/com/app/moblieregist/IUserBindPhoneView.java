/*
 * Callbacks for phone registration: a message to show, and success with the server's message.
 */
package com.app.moblieregist;

import com.app.ui.IView;

public interface IUserBindPhoneView extends IView {
	void toastTitle(String message);

	void bindSuccess(String msg);
}
