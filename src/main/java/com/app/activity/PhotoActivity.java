package com.app.activity;

import com.app.ui.BaseWidget;

public class PhotoActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}
}
