package com.app.model;

import android.content.Context;

import com.app.controller.ControllerFactory;
import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;

/**
 * What the running app holds: its context, its config and the logged-in user's data.
 */
public class RuntimeData {
	private static RuntimeData instance = null;
	private Context context;
	private AppConfig config;

	public static RuntimeData getInstance() {
		if (instance == null) {
			instance = new RuntimeData();
		}
		return instance;
	}

	public void init(Context context, AppConfig config) {
		this.context = context;
		this.config = config;
		MLog.debug = config.debug;
	}

	public Context getContext() {
		return context;
	}

	public AppConfig getConfig() {
		return config;
	}

	/** The current user, the same object the user controller keeps. */
	public UserDetailP getSelfData() {
		return ControllerFactory.getUserController().getCurrentLocalUser();
	}
}
