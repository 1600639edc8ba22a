/*
 * Hosts the user's main page widget from the layout. The activity registers itself as the widget's
 * view before starting it. Pictures the widget asks for go through CameraActivity's chooser with
 * CropActivity, so they come back as a cropped square file.
 */
package com.aldevia.app.activity;

import android.os.Bundle;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.ui.BaseWidget;
import com.app.userwidget.IUserMainWidgetView;
import com.app.userwidget.UserMainWidget;
import com.ya.sq.yuanfen.R;

/**
 * The "me" tab: the user's own page, whose avatar comes from the camera or the album, cropped.
 */
public class UserMainActivity extends CameraActivity implements IUserMainWidgetView {

	@Override
	protected BaseWidget onCreateWidget() {
		UserMainWidget widget = (UserMainWidget) findViewById(com.app.register.R.id.widget_user_main);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.tab_me);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		// The one-argument request always passes the crop screen, plus a type of 1, to the
		// chooser.
		takePicture(callback, CropActivity.class, 1);
	}
}
