/*
 * Outcomes of a password reset that are reported to its screen: success, failure or an empty
 * phone, each with a message.
 */
package com.app.findpassword;

import com.app.ui.IView;

public interface IForgotPassWordWidgetView extends IView {
	void success(String msg);

	void failed(String msg);

	void phoneEmpty(String msg);
}
