package com.yue.ai.process;

import android.app.Activity;

import com.aldevia.app.activity.PKManActivity;
import com.aldevia.app.activity.PKWomanActivity;
import com.aldevia.app.activity.RegAnswerActivity;
import com.aldevia.app.activity.UploadavatarActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.StartProcess;

/**
 * After registering: upload an avatar, answer the registration questions, pick in the daily pick
 * (a man among women, a woman among men), then the main tabs. Each step takes the place of the one
 * before; skipping the questions (sex -1) goes straight to the main tabs.
 */
public class RegisterProcessImpl extends StartProcess {

	private void next(Class<?> screen) {
		IAppController appController = ControllerFactory.getAppController();
		Activity current = appController.getCurrentActivity();
		if (screen == null) {
			appController.getFunctionRouter().mainActivity();
		} else {
			appController.goTo(screen, null, false, -1);
		}
		if (current != null) {
			current.finish();
		}
	}

	@Override
	public void start() {
		next(UploadavatarActivity.class);
	}

	@Override
	public void afterUploadAvatar() {
		next(RegAnswerActivity.class);
	}

	@Override
	public void afterAnswer(int sex) {
		next(sex == 1 ? PKWomanActivity.class : sex == 0 ? PKManActivity.class : null);
	}

	@Override
	public void afterPK(int sex) {
		next(null);
	}
}
