/*
 * Screen where the user edits their question set through YFSetQuestionWidget. The top bar gets a
 * back arrow that finishes the activity and a save action that calls saveQuestion on the widget.
 * When the widget asks to choose questions, its form is forwarded to YFChooseQuestionActivity.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.Form;
import com.app.shake.R;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSetQuestionWidget;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainView;

/** 爱情真心话界面 */
public class YFSetQuestionActivity extends YFBaseActivity implements IYuanFenZhiShuMainView {

	private YFSetQuestionWidget yfWidget;
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YFSetQuestionActivity.this.finish();
			}
		});
		// The save handler reads yfWidget when tapped, so it needs onCreateWidget to have assigned
		// the field by then.
		setRightText("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				yfWidget.saveQuestion();
			}
		});
		setTitle("爱情真心话");
		// All top-bar items and the title are set before the base onAfterCreate runs.
		super.onAfterCreate(savedInstanceState);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		yfWidget=(YFSetQuestionWidget) findViewById(com.ya.sq.yuanfen.R.id.YFSetQuestionWidget);
		yfWidget.setWidgetView(this);
		yfWidget.start();
		return yfWidget;
	}

	@Override
	public void toChooseQuestion(Form form) {
		goTo(YFChooseQuestionActivity.class, form);
	}

	@Override
	public void startRequestData() {
		super.startRequestData(); 
		showProgress("读取数据中");
	}

	@Override
	public void requestDataFail(String error) {
		showToast(error);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}
