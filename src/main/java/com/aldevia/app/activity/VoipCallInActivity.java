/*
 * Activity subclass whose onCreateWidget returns null instead of a widget.
 */
package com.aldevia.app.activity;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;

public class VoipCallInActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}
}
