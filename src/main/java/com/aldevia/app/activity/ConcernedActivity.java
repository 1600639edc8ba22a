/*
 * Screen reached from the router's followedMe action. It hosts a ConcernedWidget as its view, with
 * a back arrow that finishes and a refresh icon that reloads the widget.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.concernedwidget.ConcernedWidget;
import com.app.concernedwidget.IConcernedWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class ConcernedActivity extends YFBaseActivity implements
		IConcernedWidgetView {

	public ConcernedWidget iwidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iwidget = (ConcernedWidget) findViewById(R.id.concerned_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		return iwidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConcernedActivity.this.finish();
			}
		});
		setRightPic(com.app.shake.R.drawable.refresh, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iwidget.refresh();
			}
		});
		setTitle(R.string.concerned_title);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress dialog shown here is closed by requestDataFinish; requestDataFail only
		// calls the superclass.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String assets) {
		super.requestDataFail(assets);
	}

	@Override
	public void visit(String uid) {
		// Wraps the uid in a UIDForm because DetailsActivity reads its parameter as that type
		// through getParamForm.
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		goTo(DetailsActivity.class, uf);
	}

}
