/*
 * Shows the phone-binding form in a MobileRegistWidget and reports its messages as toasts. Leaving
 * by the back key or by the top-left arrow opens RegisterActivity and finishes this screen. A
 * successful bind shows its message and finishes without opening RegisterActivity.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.moblieregist.IUserBindPhoneView;
import com.app.moblieregist.MobileRegistWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class MobileRegistActivity extends YFBaseActivity implements IUserBindPhoneView {

	private MobileRegistWidget widget;

	@Override
	public void toastTitle(String message) {
		showToast(message);
	}

	@Override
	public void bindSuccess(String msg) {
		showToast(msg);
		finish();
	}

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (MobileRegistWidget) findViewById(R.id.widget_mobileregist);
		widget.setWidgetView(this);
		widget.start(MobileRegistActivity.this);
		return widget;
	}

	@Override
	public void requestDataFail(String message) {
		showToast(message);
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.title_mobile_regist);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is intercepted; any other key falls through to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goTo(RegisterActivity.class, null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(RegisterActivity.class, null);
				finish();
			}
		});
	}

}
