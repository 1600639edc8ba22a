package com.app.webwidget;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class WebWidget extends BaseWidget {

	public WebWidget(Context context) {
		super(context);
	}

	public WebWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebWidget(Context context, AttributeSet attrs, int defStyle) {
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

	public void start(IView view, String url, boolean cache) {
	}

	public void refresh() {
	}
}
