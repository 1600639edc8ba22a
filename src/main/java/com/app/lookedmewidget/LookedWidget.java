/*
 * Builds the visitor list on ConcernedWidget and overrides only its two hooks: path() gives the
 * request path to load from, and open(uid) sets what tapping a user does.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.util.AttributeSet;

import com.app.concernedwidget.ConcernedWidget;
import com.app.controller.ControllerFactory;
import com.app.model.APIDefineConst;
import com.app.model.form.UIDForm;

/**
 * The users who looked at the user's details, newest first; tapping one opens that user's details.
 */
public class LookedWidget extends ConcernedWidget {

	public LookedWidget(Context context) {
		super(context);
	}

	public LookedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LookedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String path() {
		return APIDefineConst.API_VISIT_HISTORIES;
	}

	@Override
	protected void open(String uid) {
		// A visitor opens through the app's function router with a UIDForm carrying only the uid,
		// the same way the message lists open a user.
		UIDForm form = new UIDForm();
		form.setUid(uid);
		ControllerFactory.getAppController().getFunctionRouter().userDetails(form);
	}
}
