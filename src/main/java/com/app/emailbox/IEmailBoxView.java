/*
 * Extends the widget view with changeUI, which receives a fetched caller's details.
 */
package com.app.emailbox;

import com.app.model.protocol.UserDetailP;

public interface IEmailBoxView extends IEmailBoxWidgetView {

	void changeUI(UserDetailP obj);

}
