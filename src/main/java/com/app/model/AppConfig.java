/*
 * Holds public settings with no logic; each field keeps Java's default (null, 0 or false) until
 * the application sets it, and RuntimeData.init copies debug into MLog.debug.
 */
package com.app.model;

import com.app.controller.IFunctionRouter;

/**
 * The app's settings, filled by the application and handed to RuntimeData.init.
 */
public class AppConfig {
	public String ip;
	public String xCode;
	public String buildAt;
	public String sdks;
	public Class<?> service;
	public int iconResourceId;
	public String shortcutClassName;
	public Class<?> startActivity;
	public boolean debug;
	public String umengKey;
	public int notificationCount;
	public int notificationIcon;
	public String content_types;
	public IFunctionRouter appFunctionRouter;
	public String EDC_APPKEY;
	public String EDC_TOKEN;
}
