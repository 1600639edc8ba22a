package com.app.activity;

import com.app.controller.RequestDataCallback;

/**
 * A screen that can take a picture with the camera or pick one from the album, optionally
 * cropped by a crop screen, and hand its file path to a callback.
 */
public abstract class CameraActivity extends YFBaseActivity {

	public void camera(RequestDataCallback<String> callback, Class<?> crop) {
	}

	public void selectAlbum(RequestDataCallback<String> callback, Class<?> crop) {
	}

	public void takePicture(RequestDataCallback<String> callback, Class<?> crop, int type) {
	}
}
