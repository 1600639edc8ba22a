/*
 * Edits the profile fields listed in ROWS. On each resume the user's details are fetched, and
 * every row shows its label followed by its value. Tapping a row opens a list dialog; the choice
 * is stored in values and shown at once. The save button sends a copy of only the fields picked so
 * far through save. save is also the shared save path for the nickname, monologue and condition
 * screens. The nickname and monologue rows open their own screens instead of a dialog.
 */
package com.aldevia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.register.R;
import com.app.ui.BaseWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile: each field picked from its list (the nickname and the monologue open their
 * own screens), all saved together.
 */
public class UserInfoActivity extends YFBaseActivity implements View.OnClickListener {
	/** Each row: its view, the profile field, the list it is picked from and its label. */
	private static final Object[][] ROWS = {
			{ R.id.click_user_info_birthday, "age", R.array.userage, "年龄" },
			{ R.id.click_user_info_high, "height", R.array.array_user_info_height, "身高" },
			{ R.id.click_user_info_weight, "weight", R.array.array_user_info_weight, "体重" },
			{ R.id.click_user_info_xueli, "education", R.array.array_user_info_edu, "学历" },
			{ R.id.click_user_info_income, "income", R.array.array_user_info_income, "收入" },
			{ R.id.click_user_info_job, "occupation", R.array.array_user_info_job, "职业" },
			{ R.id.click_user_info_weeding, "marriage", R.array.array_user_info_weeding_state, "婚姻" },
			{ R.id.click_user_info_place, "province", R.array.province, "地区" } };
	/**
	 * Maps a field name to the picked text, e.g. "height" to the chosen list entry. Only rows
	 * picked in a dialog appear here, so untouched fields are not sent.
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.title_activity_setting_persion_info);
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText(R.string.string_user_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A copy is passed, so picks made while the request is running do not change the
				// map handed to it.
				save(UserInfoActivity.this, new HashMap<String, Object>(values));
			}
		});
		// The first element of each row is the view id, stored as an Integer and unboxed here.
		for (Object[] row : ROWS) {
			findViewById((Integer) row[0]).setOnClickListener(this);
		}
		findViewById(R.id.click_user_info_nickname).setOnClickListener(this);
		findViewById(R.id.click_user_info_monologue).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ControllerFactory.getUserController().getUserDetails("", new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				if (user == null || user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					return;
				}
				// This array must follow the order of ROWS, because index i fills row i. Age is a
				// number, so it is turned into text first.
				String[] saved = { String.valueOf(user.getAge()), user.getHeight(), user.getWeight(), user.getEducation(),
						user.getIncome(), user.getOccupation(), user.getMarriage(), user.getProvince() };
				for (int i = 0; i < ROWS.length; i++) {
					show(i, saved[i]);
				}
				((TextView) findViewById(R.id.click_user_info_nickname)).setText("昵称：" + (user.getNickname() == null ? "" : user.getNickname()));
				((TextView) findViewById(R.id.click_user_info_monologue)).setText("内心独白：" + (user.getMonologue() == null ? "" : user.getMonologue()));
			}
		});
	}

	/**
	 * Writes the row's label, a full-width colon and the value into the row's view, showing null
	 * as an empty value.
	 */
	private void show(int row, String value) {
		((TextView) findViewById((Integer) ROWS[row][0])).setText(ROWS[row][3] + "：" + (value == null ? "" : value));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.click_user_info_nickname) {
			ControllerFactory.getAppController().getFunctionRouter().editNickName();
			return;
		}
		if (v.getId() == R.id.click_user_info_monologue) {
			ControllerFactory.getAppController().getFunctionRouter().monologueEdit();
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			if ((Integer) ROWS[i][0] == v.getId()) {
				final int row = i;
				final String[] items = getResources().getStringArray((Integer) ROWS[i][2]);
				// Choosing an entry stores items[which] under the row's field name and shows it at
				// once. For example, picking the second height entry puts it under "height".
				new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						values.put((String) ROWS[row][1], items[which]);
						show(row, items[which]);
					}
				}).show();
			}
		}
	}

	/** Saves fields on the server; success refreshes my page and closes the screen, a refusal shows the server's reason. */
	static void save(final YFBaseActivity screen, Map<String, Object> fields) {
		// A null reply means the request failed, and an error shows the server's reason. On
		// success the reply becomes the cached user before the refresh broadcast goes out; then
		// the reason is toasted and the calling screen is finished.
		ControllerFactory.getUserController().updateFields(fields, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				if (user == null) {
					screen.showToast(R.string.error_request_fail);
				} else if (user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					screen.showToast(user.getError_reason());
				} else {
					ControllerFactory.getUserController().setCurrentLocalUser(user);
					ControllerFactory.getAppController().sendRefreshUserDetailBroadcast();
					screen.showToast(user.getError_reason());
					screen.finish();
				}
			}
		});
	}
}
