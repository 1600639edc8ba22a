/*
 * Base view contract: asynchronous photo capture with a result callback, and toast messages.
 */
package com.app.userwidget;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUserMainWidgetView extends IView {

	public void takePicture(RequestDataCallback<String> callback);

	public void showToast(String msg);
}
