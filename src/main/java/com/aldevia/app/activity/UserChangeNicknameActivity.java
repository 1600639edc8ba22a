/*
 * Edits the nickname. The field starts with the cached user's nickname. The button trims the text
 * and, unless it is empty, sends it to UserInfoActivity.save as the only field, which closes the
 * screen on success.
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

/** A new nickname; an empty one is not saved. */
public class UserChangeNicknameActivity extends YFBaseActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_user_main_widget_nick_name);
		final EditText edtNickname = (EditText) findViewById(R.id.edittxt_user_info_new_nickname);
		edtNickname.setText(ControllerFactory.getUserController().getCurrentLocalUser().getNickname());
		findViewById(R.id.btn_user_center_info_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming comes first, so a nickname made only of spaces counts as empty and is
				// refused with a toast instead of being sent.
				String nickname = edtNickname.getText().toString().trim();
				if (nickname.isEmpty()) {
					showToast(R.string.user_info_nickname_empty);
				} else {
					UserInfoActivity.save(UserChangeNicknameActivity.this, Collections.<String, Object>singletonMap("nickname", nickname));
				}
			}
		});
	}
}
