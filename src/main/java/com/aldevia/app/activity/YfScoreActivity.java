/*
 * Displays the match score through YfScoreWidget and routes the widget's callbacks to other
 * screens. Answering opens YfAnswerActivity, sendQuestion and sendmail both open ChatActivity, and
 * checkAnswers opens YfCheckAnswerActivity, each without a form. None of these navigations
 * finishes this activity.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yfscore.IYfScorewidgetView;
import com.app.yfscore.YfScoreWidget;
import com.ya.sq.yuanfen.R;

/**<ul>
 * <li>展示般配度的分数</li>
 * <li>接收到查看答案的通知　{@link #checkAnswers()}</li>
 * <li>跳转到答案页面 {@link YfCheckAnswerActivity}</li>
 * </ul>
 */

public class YfScoreActivity extends YFBaseActivity implements IYfScorewidgetView {
	
	private YfScoreWidget scoreWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		scoreWidget=(YfScoreWidget) findViewById(R.id.widget_yfscore);
		scoreWidget.setWidgetView(this);
		scoreWidget.start();
		return scoreWidget;
	}

	@Override
	public void answerQuestion() {
		goTo(YfAnswerActivity.class, null);
		
	}

	@Override
	public void sendQuestion() {
		
		 goTo(ChatActivity.class,null);
		 
	}
	@Override
	public void sendmail() {
		goTo(ChatActivity.class,null);
	}
	
	@Override
	public void checkAnswers() {
		goTo(YfCheckAnswerActivity.class, null);
	}

	
	@Override
	public void setYfQuestion() {
		
	}

	@Override
	public void showYfScore() {
		// Targets this same activity class.
		goTo(YfScoreActivity.class, null);
	}
	
	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YfScoreActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle("查看般配度");
	}
	
}
