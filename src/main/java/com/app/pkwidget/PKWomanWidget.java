package com.app.pkwidget;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class PKWomanWidget extends BaseWidget {

	public PKWomanWidget(Context context) {
		super(context);
	}

	public PKWomanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKWomanWidget(Context context, AttributeSet attrs, int defStyle) {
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

	public void skip() {
	}
}
