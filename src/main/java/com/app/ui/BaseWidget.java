package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.activity.persenter.Presenter;

/**
 * A part of a screen with its own layout and presenter, placed in the screen's layout. start()
 * builds it; the screen hands it its lifecycle.
 */
public abstract class BaseWidget extends FrameLayout {
	private Presenter presenter;

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Builds the widget: its presenter, its content, then its data and its listeners. */
	public void start() {
		presenter = getPresenter();
		onCreateContent();
		if (presenter != null) {
			presenter.onCreate(getContext());
		}
		onAfterCreate();
		addViewAction();
	}

	public void start(IView view) {
		setWidgetView(view);
		start();
	}

	protected void loadLayout(int layoutId) {
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	protected abstract void onCreateContent();

	protected abstract void onAfterCreate();

	protected abstract void addViewAction();

	public abstract Presenter getPresenter();

	public abstract void setWidgetView(IView view);

	public void onResume() {
	}

	public void onPause() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
		if (presenter != null) {
			presenter.onDestroy();
		}
	}
}
