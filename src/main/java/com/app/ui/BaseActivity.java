package com.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.Form;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen: its layout is the one named after the class (LoginActivity -> activity_login). It
 * builds itself in the order onCreateContent, onCreateWidget, onAfterCreate, addViewAction; its
 * widgets follow its lifecycle.
 */
public abstract class BaseActivity extends Activity {
	private Presenter presenter;
	private BaseWidget widget;
	private final List<BaseWidget> widgets = new ArrayList<BaseWidget>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateContent(savedInstanceState);
		widget = onCreateWidget();
		registerWidget(widget);
		presenter = getPresenter();
		if (presenter != null) {
			presenter.onCreate(this);
		}
		onAfterCreate(savedInstanceState);
		addViewAction();
	}

	protected void onCreateContent(Bundle savedInstanceState) {
		String name = getClass().getSimpleName().replace("Activity", "")
				.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
		int layout = getResources().getIdentifier("activity_" + name, "layout", getPackageName());
		if (layout != 0) {
			setContentView(layout);
		}
	}

	protected BaseWidget onCreateWidget() {
		return null;
	}

	protected abstract Presenter getPresenter();

	protected void onAfterCreate(Bundle savedInstanceState) {
	}

	protected void addViewAction() {
	}

	/** Lets widget follow this screen's lifecycle. */
	protected void registerWidget(BaseWidget widget) {
		if (widget != null && !widgets.contains(widget)) {
			widgets.add(widget);
		}
	}

	/** The widget onCreateWidget gave. */
	protected BaseWidget getWidget() {
		return widget;
	}

	/** Opens cls with form as its param (read there by getParam). */
	public void goTo(Class<?> cls, Form form) {
		Intent intent = new Intent(this, cls);
		if (form != null) {
			intent.putExtra("param", form);
		}
		startActivity(intent);
	}

	public Form getParam() {
		return (Form) getIntent().getSerializableExtra("param");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ControllerFactory.getAppController().setCurrentActivity(this);
		for (BaseWidget widget : widgets) {
			widget.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BaseWidget widget : widgets) {
			widget.onPause();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		for (BaseWidget widget : widgets) {
			widget.onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (BaseWidget widget : widgets) {
			widget.onDestroy();
		}
		if (presenter != null) {
			presenter.onDestroy();
		}
		if (ControllerFactory.getAppController().getCurrentActivity() == this) {
			ControllerFactory.getAppController().setCurrentActivity(null);
		}
	}
}
