package com.yue.ai.process;

import com.app.model.StartProcess;

public class RegisterProcessImpl extends StartProcess {

	@Override
	public void start() {
	}
}
