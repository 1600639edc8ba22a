/*
 * Login screen callbacks beyond the widget's own: showing a list of users, setting the shown
 * account, and deleting one.
 */
package com.app.login;

import com.app.model.protocol.UserDetailP;
import java.util.List;

public interface ILoginView extends ILoginWidgetView {
	void showUserListView(List<UserDetailP> users);

	void setAccount(UserDetailP user);

	void deleteAccount(UserDetailP user);
}
