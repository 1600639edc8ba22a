/*
 * Adds finish() to the password-reset callbacks of IForgotPassWordWidgetView.
 */
package com.app.findpassword;

public interface IForgotPasswordView extends IForgotPassWordWidgetView {
	void finish();
}
