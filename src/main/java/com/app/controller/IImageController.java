package com.app.controller;

import android.widget.ImageView;

/**
 * Loads pictures from URLs into image views.
 */
public interface IImageController {

	/** Shows the picture at url in view, from the memory cache when cache is true and it is there. */
	void displayImage(String url, ImageView view, boolean cache);

	void displayImage(String url, ImageView view, boolean cache, RequestDataCallback<Boolean> callback);
}
