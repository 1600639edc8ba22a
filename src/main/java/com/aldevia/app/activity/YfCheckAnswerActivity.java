/*
 * Shows the answers to every question through YfcheckAnsswerWidget, which is started without a
 * widget view being set. The screen has a fixed title and a back arrow added in addViewAction
 * after the base setup that finishes the activity.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.checkanswers.YfcheckAnsswerWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/** 显示所有问题答案的类 */

public class YfCheckAnswerActivity extends YFBaseActivity {

	private YfcheckAnsswerWidget widget;
	
	@Override
	protected BaseWidget onCreateWidget() {
		widget=(YfcheckAnsswerWidget) findViewById(R.id.widget_yfcheckanswer);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("查看答案");
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YfCheckAnswerActivity.this.finish();
			}
		});
	}
	
}
