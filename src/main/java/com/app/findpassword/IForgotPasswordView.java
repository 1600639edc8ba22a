package com.app.findpassword;

public interface IForgotPasswordView extends IFoegotPassWordWidgetView {
	void finish();
}
