package com.app.controller;

import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;

/**
 * The app's functions by name; the application's router opens its own screens for them.
 */
public interface IFunctionRouter {
	void yuanfen();

	void search();

	void message();

	void login();

	void mainActivity();

	void userDetails(UIDForm form);

	void chatWith(UIDForm form);

	void openWebView(String url);

	void webViewContent(String url);

	/** Handles a pay link of the product and VIP pages; false when no payment was started. */
	boolean payment(String url);

	void registerAgreement();

	void productPage();

	void messageMonth();

	void vipMemberDes();

	void seeMeList();

	void followedMe();

	void myFollowUserList();

	void greetMessage();

	void conditionFriend();

	void profileEdit();

	void editNickName();

	void monologueEdit();

	void openUserAppAlbum();

	void openUploadAvatar();

	void systemSetting();

	void creditPage();

	void bindMobilePhone();

	void authIDCard();

	void toSetMatchQuestions();

	void deskPush(PushB push);

	void initVoipSDK();
}
