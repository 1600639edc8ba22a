/*
 * Main matching screen, where YuanfenWidget supplies the content and reports back through the
 * IYuanFenWidgetView callbacks, and an ADWidget is registered and asked for the home-position ad.
 * The top-right button plays a shake animation until the user first opens ShakeActivity, a flag
 * kept in SPManager under "shake_status". For a local user whose sex is 1, the top-left button
 * shows a province and is rebound to a province picker on each resume; sex 0 hides it. Losing the
 * network shows an error view whose button opens network settings.
 */
package com.aldevia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.adwidget.ADWidget;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.util.SPManager;
import com.app.yuanfen.IYuanFenWidgetView;
import com.app.yuanfen.YuanfenWidget;
import com.ya.sq.yuanfen.R;

public class YuanFenActivity extends YFBaseActivity implements
		IYuanFenWidgetView {

	private YuanfenWidget yuanfenWidget = null;
	private ADWidget adWidget = null;
	private View networkErrorView;
	/**
	 * Can be null when the right background drawable is absent, which is why every use checks it
	 * first.
	 */
	private AnimationDrawable drawable;
	private IUserController controller;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.tab_yuanfen);

		controller = ControllerFactory.getUserController();

		// 设置右上角摇一摇动画
		setRightBackgroundResourceId(R.anim.shake_anim);
		drawable = (AnimationDrawable) getRightBackgroundDrawable();
		if (drawable != null) {
			drawable.setBounds(30, 30, 0, 0);
		}

		Button left = (Button) findViewById(com.app.shake.R.id.btn_top_left);

		// The button stays visible if it is missing from the layout or there is no local user;
		// only a sex value of 0 hides it.
		if (left != null
				&& controller.getCurrentLocalUser() != null
				&& controller.getCurrentLocalUser().getSex() == 0) {
			left.setVisibility(View.GONE);
		}

		// Plays only while the stored flag is false, which means before the first tap on the right
		// button.
		if (drawable != null && !SPManager.getInstance().getBoolean("shake_status"))
			drawable.start();
	}

	
	@Override
	protected BaseWidget onCreateWidget() {
		yuanfenWidget = (YuanfenWidget) findViewById(R.id.widget_yuanfen);
		yuanfenWidget.setWidgetView(this);
		yuanfenWidget.start();
		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.HOME);
		return yuanfenWidget;
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void provinceChanged(String province) {
		setLeftText(province);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();

		setRightText("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(ShakeActivity.class, null);
				// onAfterCreate reads this same key, so the animation also stays off on later
				// launches.
				SPManager.getInstance().putBoolean("shake_status", true);
				if (drawable != null)
					drawable.stop();
			}
		});
	}

	private void selectProvince() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResString(R.string.app_select_province));
		builder.setItems(R.array.province, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String[] values = getResources().getStringArray(
						R.array.province);
				// which is the tapped row's index into the same array the dialog was built from;
				// for example, row 0 picks the first province.
				String province = values[which];
				yuanfenWidget.changeProvince(province);
				setLeftText(province);
			}
		}).show();
	}

	@Override
	public void getDataFail(String error) {
		hideProgress();
		if (error.length() == 0) {
			showToast(error);
		} else {
			showToast(error);
		}
	}

	@Override
	public void getDataSuccess() {
		hideProgress();
		if (networkErrorView != null)
			networkErrorView.setVisibility(View.GONE);
	}

	@Override
	public void visit(String uid) {
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
		if (networkErrorView != null)
			networkErrorView.setVisibility(View.GONE);
	}

	/**
	 * networkErrorView is looked up only here; until then getDataSuccess and visit skip it while
	 * it is null.
	 */
	@Override
	public void netUnable() {
		hideProgress();
		networkErrorView = findViewById(R.id.network_error);
		networkErrorView.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) networkErrorView
				.findViewById(R.id.btn_network_error);
		btnNetError.setText(com.app.shake.R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNetSetting();
				v.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void greetSuccess(String error) {
		// A null or empty message falls back to the default success text.
		showToast(TextUtils.isEmpty(error) ? getResString(R.string.app_great_success_default) : error);

	}

	@Override
	public void greetFirst(String error) {

		if (TextUtils.isEmpty(error)) {
			error = getResString(R.string.app_great_success_default);
		}
		// The first-greet text is appended to either the server message or the default text.
		error += getResString(R.string.app_great_success_first);
		showToast(error);
	}

	@Override
	public void greetFail(String error, String user_id, ImageView heart) {

		showToast(TextUtils.isEmpty(error) ? getResString(R.string.app_great_fail)
				: error);
		if (heart != null) {
			// Only a heart whose tag equals user_id is reset to grey. A missing tag becomes "-1",
			// so a heart tagged for another user is left unchanged.
			Object obj = heart.getTag();
			String tag = "-1";
			if (obj != null)
				tag = obj.toString();
			if (tag.equals(user_id)) {
				heart.setImageResource(com.app.yuanfen.R.drawable.heart_gry);
			}
		}
	}

	@Override
	public void showSelectProvince() {

		// Only a local user with sex 1 gets the province label and picker; for anyone else the
		// left text stays as provinceChanged last set it.
		if (ControllerFactory.getUserController().getCurrentLocalUser() != null
				&& ControllerFactory.getUserController().getCurrentLocalUser().getSex() == 1) {
			setLeftText(yuanfenWidget.getUserProvince(getResString(R.string.app_default_province)), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectProvince();
				}
			});
		}
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num,true);
	}
	
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	
	@Override
	protected void netisAvailable() {
		super.netisAvailable();
	}
	
	@Override
	protected void refreshData() {
		super.refreshData();
		yuanfenWidget.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the province label and picker are rebuilt each time the screen
		// returns to the front.
		showSelectProvince();
	}
}
