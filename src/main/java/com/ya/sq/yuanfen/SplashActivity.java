/*
 * Launcher screen that waits SPLASH_MILLIS on the main looper, then either logs the saved user in
 * again or opens LoginActivity. A saved user with auto-login on is logged in with the stored uid
 * and password. On success the login is saved, push is bound, today's greets are loaded, and a
 * StartProcessImpl is registered and started before this screen closes. No saved user, auto-login
 * off, a null reply or any error code leads to the log-in screen.
 */
package com.ya.sq.yuanfen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.aldevia.app.activity.LoginActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.yue.ai.process.StartProcessImpl;

/**
 * The launcher screen. After the splash, a saved user who chose auto-login is logged in and taken
 * on by StartProcessImpl; anyone else, or a failed log-in, goes to the log-in screen.
 */
public class SplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Posting to the main looper keeps next on the UI thread after the delay.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				next();
			}
		}, SPLASH_MILLIS);
	}

	private void next() {
		final IUserController controller = ControllerFactory.getUserController();
		UserDetailP user = controller.getCurrentLocalUser();
		if (user == null || !user.isAuto_login()) {
			toLogin();
			return;
		}
		final LoginB login = new LoginB();
		// The stored uid serves as the user name for the repeated log-in.
		login.userName = user.getUid();
		login.password = user.getPassword();
		login.savePassword = true;
		login.autoLogin = true;
		controller.login(login, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					controller.saveLoginUser(obj, login);
					ControllerFactory.getAppController().bindPushCID();
					controller.loadGreetsToday();
					StartProcess process = new StartProcessImpl();
					ControllerFactory.getAppController().setStartProcess(process);
					process.start();
					finish();
				} else {
					toLogin();
				}
			}
		});
	}

	private void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing here keeps the splash out of the back stack behind the log-in screen.
		finish();
	}
}
