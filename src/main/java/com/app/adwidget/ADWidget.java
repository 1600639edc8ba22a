package com.app.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class ADWidget extends BaseWidget {

	public ADWidget(Context context) {
		super(context);
	}

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADWidget(Context context, AttributeSet attrs, int defStyle) {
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

	public void getAD(ADB.ADPosition position) {
	}
}
