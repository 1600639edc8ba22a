/*
 * A widget with a phone-number field and a send button that drives ForgotPassWordPresenter. It
 * reports results to an outer IForgotPassWordWidgetView. onCreateContent loads the layout and
 * onAfterCreate finds the button and field; addViewAction depends on those lookups having
 * happened, because it attaches the click listener to btn_send. Presenter results arrive through
 * the IForgotPasswordView methods here, and success and failed forward them outward.
 */
package com.app.findpassword;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.loginwidget.R;

/**
 * 忘记密码
 */
public class ForgotPassWordWidget extends BaseWidget implements
		IForgotPasswordView {
	private EditText editText;
	private Button btn_send;
	/**
	 * Replaced by a new instance on every getPresenter call; the click listener uses whichever
	 * instance is current when clicked.
	 */
	ForgotPassWordPresenter presenter;

	/**
	 * Set only through setWidgetView; the cast there throws ClassCastException if the given view
	 * is not an IForgotPassWordWidgetView.
	 */
	IForgotPassWordWidgetView iview;

	public ForgotPassWordWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForgotPassWordWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForgotPassWordWidget(Context context) {
		super(context);
	}

	@Override
	protected void addViewAction() {
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty only checks for zero length, so a number made only of spaces
				// is still sent.
				if (!TextUtils.isEmpty(editText.getText().toString())) {

					presenter.send(editText.getText().toString());
				} else {
					// This depends on setWidgetView having supplied the outer view before the
					// first click.
					iview.phoneEmpty(getContext().getString(
							R.string.number_empty));
				}

			}
		});
	}

	@Override
	public Presenter getPresenter() {
		presenter = new ForgotPassWordPresenter(this);
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		btn_send = (Button) findViewById(R.id.btn_password_submit);
		editText = (EditText) findViewById(R.id.et_input_phone_number);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.find_password_widget);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IForgotPassWordWidgetView) iview;
	}

	@Override
	public void success(String msg) {
		// The message is forwarded first, then finish runs.
		iview.success(msg);

		finish();

	}

	@Override
	public void failed(String msg) {
		// Receives both server reasons and the presenter's generic request-failure string.
		iview.failed(msg);

	}

	@Override
	public void netUnable() {

	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {

	}

	@Override
	public void requestDataFail(String desc) {

	}

	@Override
	public void requestDataFinish() {

	}

	@Override
	public void phoneEmpty(String msg) {

	}

	@Override
	public void finish() {

	}
}
