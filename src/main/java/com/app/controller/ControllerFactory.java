/*
 * Static entry point that delegates to each implementation's getInstance, so callers see only the
 * IAppController, IUserController and IImageController interfaces.
 */
package com.app.controller;

import com.app.controller.impl.AppControllerImpl;
import com.app.controller.impl.ImageControllerImpl;
import com.app.controller.impl.UserControllerImpl;

/**
 * Hands out the one instance of each controller.
 */
public class ControllerFactory {

	public static IAppController getAppController() {
		return AppControllerImpl.getInstance();
	}

	public static IUserController getUserController() {
		return UserControllerImpl.getInstance();
	}

	public static IImageController getImageController() {
		return ImageControllerImpl.getInstance();
	}
}
