package com.aldevia.app.activity;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;

public class UserMonologueActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}
}
