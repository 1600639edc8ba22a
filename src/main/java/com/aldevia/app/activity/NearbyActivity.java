/*
 * Hosts the radar widget from the layout: when the base activity asks for its widget, this
 * activity is set as the radar's view callback and the radar is started. The title-bar refresh
 * button asks the radar to change by hand. The greet callbacks turn the widget's result messages
 * into toasts, and fall back to string resources when a message is empty.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.model.ActivityManager;
import com.app.radar.IRadarWidgetView;
import com.app.radar.RadarWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class NearbyActivity extends YFBaseActivity implements
		IRadarWidgetView {

	private RadarWidget radar = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.tab_nearby);
		// Adds this activity to the ActivityManager singleton, as SouyuanActivity and
		// UploadavatarActivity also do.
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The listener reads the radar field when clicked, not when registered, so it relies on
		// onCreateWidget having assigned the field by then.
		showRightRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radar.changeByHand();
			}
		});
	}

	@Override
	public void showShakeHelp() {

	}

	@Override
	public void greetSuccess(String msg) {
		showToast(msg);
	}

	@Override
	public void greetFirst(String msg) { // 首次打招呼
		// A null or empty message becomes the default success text, and the first-greet suffix is
		// then always appended, so "hi" is shown as "hi" followed by that suffix.
		if (TextUtils.isEmpty(msg)) {
			msg = getResString(R.string.app_great_success_default);
		}
		msg = msg + getResString(R.string.app_great_success_first);
		showToast(msg);
	}

	@Override
	public void greetFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.app_great_fail) : msg);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		radar = (RadarWidget) findViewById(R.id.widget_radar);
		radar.setWidgetView(this);
		radar.start();
		return radar;
	}
}
