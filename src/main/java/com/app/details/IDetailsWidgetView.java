/*
 * View contract for a user-detail screen: its presenter reads the UID form from it, asks it to
 * open photos, the email box or an avatar, and reports greet, follow and block results as strings.
 */
package com.app.details;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/** 查看详情 */
public interface IDetailsWidgetView extends IView {

	UIDForm getParamForm();

	void toMorePhotos(PhotoForm photoForm);

	void toEmailBox();

	void finish();

	void greetSuccess(String content);

	void greetFail(String error);

	void followSuccess(String string);

	void followFail(String error);

	void lookAvatar(UserDetailP userDetail);

	void report(String string);

	void nickName(String nickname);

	void blackSuccess(String string);

	void blackFail(String error);
}
