package com.yue.ai.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.StartProcess;

/**
 * After a log-in: the main tabs take the place of the screen in front.
 */
public class StartProcessImpl extends StartProcess {

	@Override
	public void start() {
		IAppController appController = ControllerFactory.getAppController();
		Activity current = appController.getCurrentActivity();
		appController.getFunctionRouter().mainActivity();
		if (current != null) {
			current.finish();
		}
	}
}
