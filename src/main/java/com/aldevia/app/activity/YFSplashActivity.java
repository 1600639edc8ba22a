/*
 * Intro screen that starts YFSplashWidget. When the widget calls toSetQuestion, it opens
 * YFSetQuestionActivity and finishes itself, so going back does not return here.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSplashWidget;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuView;
import com.ya.sq.yuanfen.R;

/** 爱情真心话的欢迎用户的界面 */
public class YFSplashActivity extends YFBaseActivity implements IYuanFenZhiShuView {

	private YFSplashWidget yfSplashWidget;
	
	@Override
	protected BaseWidget onCreateWidget() {
		yfSplashWidget=(YFSplashWidget) findViewById(R.id.yfSplashWidget);
		yfSplashWidget.setWidgetView(this);
		yfSplashWidget.start();
		return yfSplashWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		// The back-arrow drawable comes from a different R class than the widget id.
		setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YFSplashActivity.this.finish();
				
			}
		});
		setTitle("爱情真心话");
		super.onAfterCreate(savedInstanceState);
	}
	
	@Override
	public void toSetQuestion() {
		goTo(YFSetQuestionActivity.class, null);
		this.finish();
	}
	
}
