package com.yue.ai.process;

import com.app.controller.ControllerFactory;
import com.app.model.StartProcess;

/**
 * The chat's guide for a man whose free messages are used up: it leads to the monthly message plan.
 */
public class ChatProcessImpl extends StartProcess {

	@Override
	public void start() {
		ControllerFactory.getAppController().getFunctionRouter().messageMonth();
	}
}
