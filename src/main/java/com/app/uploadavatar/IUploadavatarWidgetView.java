/*
 * What the avatar widget asks of its screen: a picture from the album, the camera or a shot, whose
 * path comes back through the callback, and a success report.
 */
package com.app.uploadavatar;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUploadavatarWidgetView extends IView {
	void toAlbum(RequestDataCallback<String> callback);

	void toTakePhoto(RequestDataCallback<String> callback);

	void updateSuccess(String msg);

	void takePicture(RequestDataCallback<String> callback);
}
