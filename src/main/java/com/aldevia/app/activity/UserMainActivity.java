package com.aldevia.app.activity;

import com.app.activity.CameraActivity;
import com.app.ui.BaseWidget;

public class UserMainActivity extends CameraActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}
}
