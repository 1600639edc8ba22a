package com.app.radar;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class RadarWidget extends BaseWidget {

	public RadarWidget(Context context) {
		super(context);
	}

	public RadarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarWidget(Context context, AttributeSet attrs, int defStyle) {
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

	public void changeByHand() {
	}
}
