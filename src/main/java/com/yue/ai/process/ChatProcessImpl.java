package com.yue.ai.process;

import com.app.model.StartProcess;

public class ChatProcessImpl extends StartProcess {

	@Override
	public void start() {
	}
}
