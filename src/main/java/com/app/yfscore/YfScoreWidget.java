package com.app.yfscore;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class YfScoreWidget extends BaseWidget {

	public YfScoreWidget(Context context) {
		super(context);
	}

	public YfScoreWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfScoreWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
	}
}
