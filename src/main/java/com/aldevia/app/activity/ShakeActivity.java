/*
 * Hosts ShakeWidget. In onCreateWidget it sets the title, starts the widget with this activity as
 * its view and adds a back arrow that finishes the screen. Each of the three callbacks only shows
 * its message as a toast.
 */
package com.aldevia.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.shake.IShakeWidgetView;
import com.app.shake.ShakeWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class ShakeActivity extends YFBaseActivity implements
		IShakeWidgetView {
	private ShakeWidget shakeWidget = null;
	@Override
	protected BaseWidget onCreateWidget() {
		setTitle(getResString(R.string.shake_title));
		shakeWidget = (ShakeWidget)findViewById(R.id.widget_shake);
		shakeWidget.setWidgetView(this);
		shakeWidget.start();
		setLeftPic(com.app.shake.R.drawable.back_arrow,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return shakeWidget;
	}

	@Override
	public void greetSuccess(String msg) {
		showToast(msg);
	}

	@Override
	public void greetFailed(String msg) {
		showToast(msg);
	}

	@Override
	public void shakeFailed(String msg) {
		showToast(msg);
	}

}
