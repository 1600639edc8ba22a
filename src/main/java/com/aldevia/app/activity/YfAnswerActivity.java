/*
 * Runs the answer flow through YfAnswerWidget, which reports each question step through stepNext
 * and completion through submitSuccess. On success it opens the score screen and finishes this
 * one.
 */
package com.aldevia.app.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.ui.BaseWidget;
import com.app.yfanswer.IYfAnswerWidgetView;
import com.app.yfanswer.YfAnswerWidget;
import com.ya.sq.yuanfen.R;

/**<ul>
 * <li>提交问题答案的类</li>
 * <li>从{@link #stepNext(String)}得到题号</li>
 * <li>接受完成答案提交的通知{@link #submitSuccess()}</li>
 * <li>跳转到分数界面{@link YfScoreActivity}</li>
 * </ul>
 */

public class YfAnswerActivity extends YFBaseActivity implements IYfAnswerWidgetView {
	private YfAnswerWidget widget;
	@Override
	protected BaseWidget onCreateWidget() {
		widget=(YfAnswerWidget) findViewById(R.id.widget_yfanswer);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	public void submitSuccess() {
		goTo(YfScoreActivity.class, null);
		this.finish();
	}
	
	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
	}
	
	@Override
	public void startRequestData() {

	}
	
	@Override
	public void requestDataFinish() {
		hideProgress();
	}

	@Override
	public void stepNext(String step) {
		// The title wording depends on the local user's sex field. A value of 1 picks one
		// phrasing, and 0, any other value or no local user picks the other. The step string is
		// appended unchanged.
		if(ControllerFactory.getUserController().getCurrentLocalUser()!=null&&ControllerFactory.getUserController().getCurrentLocalUser().getSex()==1){
			setTitle("她关心的问题"+step);
		}else{
			setTitle("他关心的问题"+step);
		}
	
	}

}
