/*
 * Callbacks the conversation list reports to its screen: the end of paging, greet results and the
 * ignore prompt.
 */
package com.app.message.users;

import com.app.ui.IView;

public interface IMessageWidgetView extends IView {
	void alreadyLast();

	void greetFail(String msg);

	void greetSuccess(String msg);

	void showIgnore();
}
