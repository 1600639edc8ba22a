/*
 * Shows a payment-failure prompt as a dialog-styled activity over a blurred background, with its
 * window narrowed to 80% of the screen width. The texts come from a NotifiesItemB that the app
 * controller holds as temp data under the key "payfaild". Either button closes the prompt, and the
 * confirm button also opens that item's URL in a web view. The back key is swallowed, so the
 * buttons are the only way out.
 */
package com.aldevia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.TouchAnimation;
import com.ya.sq.yuanfen.R;

/**
 * 支付失败 对话框样式activity
 * 
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private TextView des;
	private TextView cancel;
	private TextView ok;

	/**
	 * Kept as a field so that onClick can reach the function router after onCreate has finished.
	 */
	private IAppController appController;
	/**
	 * Stays null when no temp data was stored, and onClick checks for that before it uses the URL.
	 */
	private NotifiesItemB itemB;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 背景模糊
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// The layout is set before buildWindow, so the width change applies to the window that
		// already has content.
		setContentView(R.layout.activity_payfaild);
		buildWindow();// 调整dialog大小

		title = (TextView) findViewById(R.id.tv_payfaild_title);
		des = (TextView) findViewById(R.id.tv_payfaild_des);
		// The two buttons are looked up through a different R class from the title and
		// description.
		cancel = (TextView) findViewById(com.app.shake.R.id.btn_pay_cancel);
		ok = (TextView) findViewById(com.app.shake.R.id.btn_pay_ok);
		TouchAnimation.addTouchDark(cancel);
		TouchAnimation.addTouchDark(ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);

		appController = ControllerFactory.getAppController();
		itemB = (NotifiesItemB) appController.getTempData("payfaild", true);
		// A text is replaced only when the item supplies a non-empty value, so the layout's
		// default texts remain for any missing field.
		if (itemB != null) {
			if (!TextUtils.isEmpty(itemB.getTitle())) {
				title.setText(itemB.getTitle());
			}
			if (!TextUtils.isEmpty(itemB.getDesc())) {
				des.setText(itemB.getDesc());
			}
			if (!TextUtils.isEmpty(itemB.getCancel())) {
				cancel.setText(itemB.getCancel());
			}

			if (!TextUtils.isEmpty(itemB.getOk())) {
				ok.setText(itemB.getOk());
			}
		}
	}

	// 调整dialog大小
	private void buildWindow() {
		// 获取显示屏的管理类
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		// 拿到布局参数对象
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 宽
		params.width = (int) (display.getWidth() * 0.8);
		// 设置参数
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// finish() is called before the switch, yet the rest of this method still runs, so the
		// confirm button still opens the web view while the dialog closes.
		finish();
		switch (v.getId()) {
		case com.app.shake.R.id.btn_pay_cancel:
			break;
		case com.app.shake.R.id.btn_pay_ok:
			if (itemB != null) {
				appController.getFunctionRouter().openWebView(itemB.getUrl());
			}
			break;
		default:
			break;
		}
	}

	/** 禁用返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the ACTION_DOWN of BACK is consumed; every other key goes on to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

}
