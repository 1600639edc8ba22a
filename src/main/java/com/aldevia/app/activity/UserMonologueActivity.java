/*
 * Edits the monologue. The text field starts with the cached user's monologue, and the save button
 * sends the trimmed text as the only monologue field through UserInfoActivity.save, which closes
 * the screen on success.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.register.R;
import com.app.ui.BaseWidget;

import java.util.Collections;

/** The user's monologue. */
public class UserMonologueActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.user_info_monologue_title);
		final EditText edtMonologue = (EditText) findViewById(R.id.edittxt_user_info_monologue);
		edtMonologue.setText(ControllerFactory.getUserController().getCurrentLocalUser().getMonologue());
		findViewById(R.id.btn_user_info_monologue_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the nickname screen, an empty monologue is not refused; it is sent as an
				// empty string.
				UserInfoActivity.save(UserMonologueActivity.this,
						Collections.<String, Object>singletonMap("monologue", edtMonologue.getText().toString().trim()));
			}
		});
	}
}
