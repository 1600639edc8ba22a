/*
 * Adds one radio button per entry of the report reasons array. On submit it sends the checked
 * reason's text, the caption and the phone number for the uid in this screen's UIDForm. The
 * reply's reason is shown as a toast, and only a reply without an error closes the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.register.R;
import com.app.ui.BaseWidget;

/**
 * Reports the user of the UIDForm: a reason picked from the list, what happened and a phone to
 * reach the reporter, sent to the server.
 */
public class UserreportActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.user_report_title);
		final RadioGroup reasons = (RadioGroup) findViewById(R.id.rg_report_reasons);
		for (String reason : getResources().getStringArray(R.array.user_report_reasons)) {
			RadioButton button = new RadioButton(this);
			button.setText(reason);
			reasons.addView(button);
		}
		findViewById(R.id.btn_wdiget_report_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, the group returns -1, no view has that id and findViewById
				// returns null. So an unpicked reason is refused before any request is made.
				RadioButton reason = (RadioButton) findViewById(reasons.getCheckedRadioButtonId());
				if (reason == null) {
					showToast(R.string.user_report_no_reason);
					return;
				}
				// getParam must be a UIDForm. The caption and phone are sent as typed, untrimmed
				// and possibly empty.
				ControllerFactory.getUserController().report(((UIDForm) getParam()).getUid(), reason.getText().toString(),
						((EditText) findViewById(R.id.edt_widget_report_caption)).getText().toString(),
						((EditText) findViewById(R.id.edt_widget_report_mobile)).getText().toString(),
						new RequestDataCallback<GeneralResultP>() {
							@Override
							public void dataCallback(GeneralResultP obj) {
								// A null reply shows the request-failed text; otherwise the
								// server's reason is shown, even on success.
								showToast(obj == null ? getString(R.string.error_request_fail) : obj.getError_reason());
								if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
									finish();
								}
							}
						});
			}
		});
	}
}
