/*
 * Shows one notice item's text; tapping it hides the whole widget and, if an item was set, opens
 * the item's URL through toLoveShow or, with no URL, the detail of the user named by its uid. The
 * widget has no presenter, and setRollItem must follow start, since it writes to the text view
 * found in onCreateContent.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.register.R;

/**
 * A rolling tip over the tabs. Tapping it opens the notice's page, or the user it is about.
 */
public class RollWidget extends BaseWidget implements View.OnClickListener {
	private IRollWidgetView iview;
	private TextView txtRoll;
	private NotifiesItemB item;

	public RollWidget(Context context) {
		super(context);
	}

	public RollWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_roll);
		txtRoll = (TextView) findViewById(R.id.autoTextView_roll);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		txtRoll.setOnClickListener(this);
	}

	public void setRollItem(NotifiesItemB notify) {
		item = notify;
		txtRoll.setText(notify.getContent());
	}

	@Override
	public void onClick(View v) {
		// Hidden before the item check, so a tap hides the tip even when no item was set.
		setVisibility(GONE);
		if (item == null) {
			return;
		}
		// A URL wins over a uid; an item with neither only hides the tip.
		if (!TextUtils.isEmpty(item.getUrl())) {
			iview.toLoveShow(item.getUrl());
		} else if (!TextUtils.isEmpty(item.getUid())) {
			UIDForm form = new UIDForm();
			form.setUid(item.getUid());
			iview.toUserDetail(form);
		}
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IRollWidgetView) view;
	}
}
