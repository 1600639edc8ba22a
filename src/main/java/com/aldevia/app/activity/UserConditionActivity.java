/*
 * Edits the partner conditions. Two spinners are filled from string arrays and preselected from
 * the cached user. Confirm turns the selections back into re_min_age, re_max_age and re_province
 * and passes them to UserInfoActivity.save, while cancel only closes the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.UserDetailP;
import com.app.register.R;
import com.app.ui.BaseWidget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** What the user asks of a partner: an age range and a place. */
public class UserConditionActivity extends YFBaseActivity {
	private Spinner spnAge, spnPlace;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	/**
	 * Builds a spinner over the array and selects the entry equal to selected. indexOf gives -1
	 * when no entry matches, so Math.max falls back to the first entry.
	 */
	private Spinner spinner(int id, int items, String selected) {
		Spinner spinner = (Spinner) findViewById(id);
		String[] values = getResources().getStringArray(items);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values));
		spinner.setSelection(Math.max(0, Arrays.asList(values).indexOf(selected)));
		return spinner;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.user_condition_title);
		UserDetailP user = ControllerFactory.getUserController().getCurrentLocalUser();
		// Age entries are matched as "min-max"; for example, a minimum of 20 and a maximum of 30
		// gives "20-30".
		spnAge = spinner(R.id.spn_user_condition_age, R.array.array_user_condition_age, user.getRe_min_age() + "-" + user.getRe_max_age());
		spnPlace = spinner(R.id.spn_user_condition_place, R.array.array_user_condition_place, user.getRe_province());
		findViewById(R.id.btn_user_condition_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_user_condition_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each age entry must be two integers joined by one dash, or parseInt throws. For
				// example, "20-30" splits into 20 and 30.
				String[] age = spnAge.getSelectedItem().toString().split("-");
				Map<String, Object> fields = new HashMap<String, Object>();
				fields.put("re_min_age", Integer.parseInt(age[0]));
				fields.put("re_max_age", Integer.parseInt(age[1]));
				fields.put("re_province", spnPlace.getSelectedItem().toString());
				UserInfoActivity.save(UserConditionActivity.this, fields);
			}
		});
	}
}
