package com.app.model;

/**
 * A sequence of screens the app leads a user through: after log-in, after registering, or the
 * chat guide. Each step's method is called by the screen that ends it.
 */
public abstract class StartProcess {

	public abstract void start();

	public void afterUploadAvatar() {
	}

	public void afterAnswer(int sex) {
	}

	public void afterPK(int sex) {
	}
}
