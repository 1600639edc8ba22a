/*
 * Application subclass that records itself as the shared instance. At process start it builds an
 * AppConfig from APPConst values and this app's classes, then hands it to RuntimeData.
 */
package com.aldevia.app;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.ya.sq.yuanfen.R;
import com.ya.sq.yuanfen.SplashActivity;

public class YAApplication extends Application {

	private static YAApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		AppConfig config = new AppConfig();

		config.ip = APPConst.IP;
		config.xCode = APPConst.XCODE;
		config.buildAt = APPConst.BUILD_AT;
		config.sdks = APPConst.SDKS;
		// 实现自己的MessageService,需要继承于框架中的MessageService
        config.service = YAService.class;
        config.iconResourceId = R.drawable.ic_launcher;
		config.shortcutClassName = SplashActivity.class.getName();
		// This value is overwritten further down by APPConst.startActivity, and the later
		// assignment decides the start screen.
		config.startActivity = SplashActivity.class;
		config.debug = APPConst.DEBUG;
		config.umengKey = APPConst.UMENG_KEY;
		config.notificationCount = APPConst.NOTIFICATION_COUNT;
		config.notificationIcon = APPConst.NOTIFICATION_ICON;
		config.content_types = APPConst.content_types;
		config.appFunctionRouter = new YAFunctionRouterImpl();
		config.EDC_APPKEY = APPConst.EDC_APPKEY;
		config.EDC_TOKEN = APPConst.EDC_TOKEN;
		config.startActivity = APPConst.startActivity;
		
		// Runs last so RuntimeData receives the config with every field filled in.
		RuntimeData.getInstance().init(getApplicationContext(), config);
	}

	/**
	 * Returns the instance recorded in onCreate, constructing one only when none has been
	 * recorded.
	 */
	public static YAApplication getInstance() {
		if (instance == null) {
			instance = new YAApplication();
		}
		return instance;
	}
}
