/*
 * Holds app-wide session state behind one lazily created instance: the activity in front, the
 * start process, the new-register flag, a key-value scratch map and two unread counts. Navigation
 * starts activities from the front activity when one is set, and otherwise from the application
 * context taken from RuntimeData. Setting either unread count also sends a local broadcast on the
 * tab-change action, so listeners learn of the change without polling. startUpdate asks the server
 * for the latest version and shows a dialog only when it is newer than the installed one. exit
 * finishes the activities and stops the service that startMessageService starts.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.ActivityManager;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.widget.DialogBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppControllerImpl implements IAppController {
	/**
	 * Created on the first call to getInstance and kept for the life of the process.
	 */
	private static AppControllerImpl instance = null;
	/**
	 * Set by setCurrentActivity. goTo prefers it over the application context, so started
	 * activities join its task and can return results.
	 */
	private Activity currentActivity;
	private StartProcess startProcess;
	private boolean newRegister;
	/**
	 * Scratch values handed between screens. getTempData can read an entry once by removing it.
	 */
	private final Map<String, Object> tempData = new HashMap<String, Object>();
	private int unReadMessageCount;
	private int voipUnreadCount;

	public static AppControllerImpl getInstance() {
		if (instance == null) {
			instance = new AppControllerImpl();
		}
		return instance;
	}

	private Context getContext() {
		return RuntimeData.getInstance().getContext();
	}

	@Override
	public IFunctionRouter getFunctionRouter() {
		return RuntimeData.getInstance().getConfig().appFunctionRouter;
	}

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void goTo(Class<?> cls, Form form, boolean newTask, int requestCode) {
		// Without a front activity the application context is used, which cannot start for a
		// result and needs a new task.
		Context from = currentActivity != null ? currentActivity : getContext();
		Intent intent = new Intent(from, cls);
		if (form != null) {
			intent.putExtra("param", form);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
		// context, so the flag is forced whenever no front activity is set.
		if (newTask || !(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A negative requestCode, such as the -1 the router passes, means no result is wanted. A
		// result can only be asked for through an Activity, so from the application context the
		// call falls back to startActivity.
		if (requestCode >= 0 && from instanceof Activity) {
			((Activity) from).startActivityForResult(intent, requestCode);
		} else {
			from.startActivity(intent);
		}
	}

	@Override
	public StartProcess getStartProcess() {
		return startProcess;
	}

	@Override
	public void setStartProcess(StartProcess process) {
		startProcess = process;
	}

	@Override
	public boolean isNewRegister() {
		return newRegister;
	}

	@Override
	public void setNewRegister(boolean newRegister) {
		this.newRegister = newRegister;
	}

	@Override
	public void setTempData(String key, Object value) {
		tempData.put(key, value);
	}

	@Override
	public Object getTempData(String key, boolean remove) {
		// With remove true the entry is taken out, so a second read returns null. The map also
		// returns null for a key never set or one set to null.
		return remove ? tempData.remove(key) : tempData.get(key);
	}

	@Override
	public String getTabChangeAction() {
		return APIDefineConst.BROADCAST_ACTION_TAB_CHANGE;
	}

	@Override
	public String getUserDetailRefreshAction() {
		return APIDefineConst.BROADCAST_ACTION_USER_DETAILS_REFRESH;
	}

	@Override
	public void sendAppInnerBroadcast(Intent intent) {
		// LocalBroadcastManager delivers only within this process, and only to receivers
		// registered with it.
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	@Override
	public void sendRefreshUserDetailBroadcast() {
		sendAppInnerBroadcast(new Intent(getUserDetailRefreshAction()));
	}

	@Override
	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	@Override
	public void setUnReadMessageCount(int count) {
		unReadMessageCount = count;
		// The count rides in the readMessageCount extra of a tab-change broadcast. The field is
		// set first, so a receiver that reads getUnReadMessageCount sees the new value.
		sendAppInnerBroadcast(new Intent(getTabChangeAction()).putExtra("readMessageCount", count));
	}

	@Override
	public int getVoipUnreadCount() {
		return voipUnreadCount;
	}

	@Override
	public void sendReadVoipBroadcast(int count) {
		// The extra here is readVoipCount rather than readMessageCount, which lets receivers of
		// the same action tell the two counts apart.
		voipUnreadCount = count;
		sendAppInnerBroadcast(new Intent(getTabChangeAction()).putExtra("readVoipCount", count));
	}

	@Override
	public void startUpdate() {
		HTTPCaller.Instance().get(SoftVersionP.class, APIDefineConst.API_SOFT_VERSIONS,
				new RequestDataCallback<SoftVersionP>() {
					@Override
					public void dataCallback(SoftVersionP version) {
						// The dialog shows only for a non-null, error-free reply whose
						// version_code exceeds the installed one. For example, server 12 against
						// installed 11 shows it, but 11 against 11 does not.
						if (version != null
								&& version.getError() == BaseProtocol.Error.ErrorNone.getValue()
								&& version.getVersion_code() > getVersionCode()) {
							DialogBuilder.Instance().showNewVersionTipDialog(AppControllerImpl.this, version);
						}
					}
				});
	}

	private int getVersionCode() {
		try {
			// Reads versionCode from this package's own info. If the lookup fails it returns 0,
			// which makes any positive server version count as newer.
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public void bindPushCID() {
		// ANDROID_ID is sent as the cid. No callback is given, so the reply is not acted upon
		// here.
		String cid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		HTTPCaller.Instance().post(GeneralResultP.class, APIDefineConst.API_BIND_PUSH_CID,
				Collections.singletonMap("cid", cid), null);
	}

	@Override
	public void startMessageService() {
		// The service class comes from RuntimeData's config, and exit stops the same class.
		getContext().startService(new Intent(getContext(), RuntimeData.getInstance().getConfig().service));
	}

	@Override
	public void exit() {
		// After every tracked activity, the front activity is finished as well, and then the
		// message service class is stopped.
		ActivityManager.getInstance().finishAllActivity();
		if (currentActivity != null) {
			currentActivity.finish();
		}
		getContext().stopService(new Intent(getContext(), RuntimeData.getInstance().getConfig().service));
	}
}
