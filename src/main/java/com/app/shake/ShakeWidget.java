package com.app.shake;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class ShakeWidget extends BaseWidget {

	public ShakeWidget(Context context) {
		super(context);
	}

	public ShakeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeWidget(Context context, AttributeSet attrs, int defStyle) {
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
