package com.app.checkanswers;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class YfcheckAnsswerWidget extends BaseWidget {

	public YfcheckAnsswerWidget(Context context) {
		super(context);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs, int defStyle) {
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
