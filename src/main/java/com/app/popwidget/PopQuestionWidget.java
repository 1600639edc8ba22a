package com.app.popwidget;

import android.content.Context;
import android.util.AttributeSet;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class PopQuestionWidget extends BaseWidget {

	public PopQuestionWidget(Context context) {
		super(context);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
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

	public void goneQuestionWidget() {
	}

	public void showQuestion(NotifiesItemB notify) {
	}
}
