/*
 * Callbacks the chat widget needs from its screen: the opening form, paging and send results, the
 * guide process, picture pickers, and the yuanfen and image screens.
 */
package com.app.message.chat;

import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public interface IChatWidgetView extends IView {
	UIDForm getParamForm();

	void alreadyLast();

	void nickName(String name);

	void sendMsgSuccess(String msg);

	void sendMsgFail(String error);

	StartProcess getMaleGuideProcess();

	/**
	 * The callback receives the chosen picture's path, which the chat then uploads.
	 */
	void toTakePhoto(RequestDataCallback<String> callback);

	void toAlbum(RequestDataCallback<String> callback);

	void answerYfQuestion();

	void showYfScore();

	void toLookAvatar(UserDetailP user);

	void openBigimg(String uri);

	void visitGiftShop(String url);

	void setYfQuestion();

	void openBurnImg();
}
