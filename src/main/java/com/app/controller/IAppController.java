package com.app.controller;

import android.app.Activity;
import android.content.Intent;

import com.app.model.StartProcess;
import com.app.model.form.Form;

/**
 * The app as a whole: the screen in front, the start process, unread counts, the in-app
 * broadcasts and the data screens hand to each other.
 */
public interface IAppController {

	IFunctionRouter getFunctionRouter();

	Activity getCurrentActivity();

	void setCurrentActivity(Activity activity);

	void goTo(Class<?> cls, Form form, boolean newTask, int requestCode);

	StartProcess getStartProcess();

	void setStartProcess(StartProcess process);

	boolean isNewRegister();

	void setNewRegister(boolean newRegister);

	void setTempData(String key, Object value);

	/** The value kept under key; remove drops it once read. */
	Object getTempData(String key, boolean remove);

	String getTabChangeAction();

	String getUserDetailRefreshAction();

	void sendAppInnerBroadcast(Intent intent);

	void sendRefreshUserDetailBroadcast();

	int getUnReadMessageCount();

	/** Keeps the count and tells the main tabs (readMessageCount). */
	void setUnReadMessageCount(int count);

	int getVoipUnreadCount();

	/** Keeps the calls count and tells the main tabs (readVoipCount). */
	void sendReadVoipBroadcast(int count);

	/** Asks the server for the newest version and offers it when it is newer than this one. */
	void startUpdate();

	/** Tells the server this phone's push client id. */
	void bindPushCID();

	void startMessageService();

	void exit();
}
