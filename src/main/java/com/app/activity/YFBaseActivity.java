/*
 * Base for the app's screens. After the content is created, it finds the title bar's left button,
 * right button and center title, and its helpers show those buttons with a picture or text and a
 * listener. It keeps at most one progress dialog, skips empty toasts, and answers the IView
 * request hooks by hiding the progress. If the system settings screen returns while a connection
 * is active, it calls netisAvailable, which calls refreshData. Key presses go to the screen's
 * widget first.
 */
package com.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.shake.R;
import com.app.ui.BaseActivity;
import com.app.ui.BaseWidget;
import com.app.ui.CustomToast;
import com.app.ui.IView;

/**
 * Every screen's base: the title bar (title_top) with its left and right buttons, the progress
 * dialog, toasts, and what happens when the network is missing.
 */
public abstract class YFBaseActivity extends BaseActivity implements IView {
	private static final int REQUEST_NET_SETTING = 9001;
	/**
	 * Holds at most one dialog, because showProgress closes the previous one before opening
	 * another.
	 */
	private ProgressDialog progressDialog;
	private Button btnLeft;
	private Button btnRight;
	private TextView txtTitle;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Looked up after super builds the content. In a layout without the title bar these stay
		// null, and the button helpers then do nothing.
		btnLeft = (Button) findViewById(R.id.btn_top_left);
		btnRight = (Button) findViewById(R.id.btn_top_right);
		txtTitle = (TextView) findViewById(R.id.txt_top_center);
	}

	@Override
	protected abstract BaseWidget onCreateWidget();

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The null check covers titles set before onCreateContent runs and layouts without the
		// title bar.
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	/**
	 * A zero picture id keeps the current background, and null text keeps the current label. A
	 * non-null button is made visible and its listener replaced, even by null.
	 */
	private void setButton(Button button, int picId, CharSequence text, View.OnClickListener listener) {
		if (button == null) {
			return;
		}
		button.setVisibility(View.VISIBLE);
		if (picId != 0) {
			button.setBackgroundResource(picId);
		}
		if (text != null) {
			button.setText(text);
		}
		button.setOnClickListener(listener);
	}

	public void setLeftPic(int picId, View.OnClickListener listener) {
		// Empty text clears any label, so only the picture shows.
		setButton(btnLeft, picId, "", listener);
	}

	public void setRightPic(int picId, View.OnClickListener listener) {
		setButton(btnRight, picId, "", listener);
	}

	public void setLeftText(String text, View.OnClickListener listener) {
		setButton(btnLeft, 0, text, listener);
	}

	public void setLeftText(String text) {
		setButton(btnLeft, 0, text, null);
	}

	public void setLeftText(int textId, View.OnClickListener listener) {
		setLeftText(getString(textId), listener);
	}

	public void setRightText(String text, View.OnClickListener listener) {
		setButton(btnRight, 0, text, listener);
	}

	public void setRightText(int textId, View.OnClickListener listener) {
		setRightText(getString(textId), listener);
	}

	public void showLeftBack(View.OnClickListener listener) {
		setLeftPic(R.drawable.back_arrow, listener);
	}

	public void showRightRefresh(View.OnClickListener listener) {
		setRightPic(R.drawable.refresh, listener);
	}

	public void setRightBackgroundResourceId(int resId) {
		// Null text keeps the label, but the null listener removes any earlier click handler.
		setButton(btnRight, resId, null, null);
	}

	public Drawable getRightBackgroundDrawable() {
		return btnRight == null ? null : btnRight.getBackground();
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	public void showProgress(String msg, boolean cancelable) {
		hideProgress();
		// An indeterminate dialog with no title; cancelable decides whether back can dismiss it.
		progressDialog = ProgressDialog.show(this, null, msg, true, cancelable);
	}

	public void showProgress(String msg) {
		showProgress(msg, false);
	}

	public void showProgress(int msgId, boolean cancelable) {
		showProgress(getString(msgId), cancelable);
	}

	public void showProgress(int msgId) {
		showProgress(getString(msgId), false);
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even if the dialog was already dismissed, so the next showProgress starts from
		// nothing.
		progressDialog = null;
	}

	public void showToast(String msg) {
		// Null or empty messages are skipped, so a server reply with no reason shows nothing.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int msgId) {
		showToast(getString(msgId));
	}

	public void showToastBottom(String msg) {
		CustomToast.Instance().showToastBottom(this, msg);
	}

	private boolean isNetAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network counts only when there is an active one and it is connected.
		return info != null && info.isConnected();
	}

	@Override
	public void netUnable() {
		// Reports the missing network only when the check agrees; with a connection this hook does
		// nothing.
		if (!isNetAvailable()) {
			hideProgress();
			showToast(R.string.net_unable);
		}
	}

	@Override
	public void netUnablePrompt() {
		// Unlike netUnable, this prompts without checking the connection.
		hideProgress();
		showToast(R.string.net_unable_prompt);
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFinish() {
		hideProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		hideProgress();
		showToast(msg);
	}

	/** Opens the phone's network settings; coming back with a network calls netisAvailable. */
	public void openNetSetting() {
		startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), REQUEST_NET_SETTING);
	}

	protected void netisAvailable() {
		// Subclasses override refreshData to reload; by default nothing happens.
		refreshData();
	}

	/** Loads the screen's data again. */
	protected void refreshData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The settings screen's result code is ignored; only a connection on return triggers the
		// reload.
		if (requestCode == REQUEST_NET_SETTING && isNetAvailable()) {
			netisAvailable();
		}
	}

	/** Tells the message service whether the user is leaving the app. */
	public void sendBackIntentToService(boolean back) {
		// The service class comes from the runtime config, and the flag travels as the extra named
		// back.
		startService(new Intent(this, RuntimeData.getInstance().getConfig().service).putExtra("back", back));
	}

	/** Gives the widget the key first; true when it used it. */
	public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		BaseWidget widget = getWidget();
		// Returns false when there is no widget, so the key falls through to the default handling.
		return widget != null && widget.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The widget's handler runs first. Only when it returns false does the default run, e.g.
		// back closing the screen.
		return onKeyDownWidget(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
