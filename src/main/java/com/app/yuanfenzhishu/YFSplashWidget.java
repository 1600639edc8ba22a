/*
 * Welcome widget whose only action is the start button, which forwards to the host's
 * toSetQuestion. It loads yf_splash_widget and makes no requests, so onAfterCreate is empty.
 */
package com.app.yuanfenzhishu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuView;

/** Welcomes the user to the yuanfen questions; starting goes on to setting them. */
public class YFSplashWidget extends BaseWidget {
	private IYuanFenZhiShuView iview;

	public YFSplashWidget(Context context) {
		super(context);
	}

	public YFSplashWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YFSplashWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_splash_widget);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		// The host must be set through setWidgetView before a tap, since the listener calls iview.
		findViewById(R.id.btn_choose_question).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iview.toSetQuestion();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// No presenter is given: this widget makes no requests and has no reply data to check.
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IYuanFenZhiShuView) view;
	}
}
