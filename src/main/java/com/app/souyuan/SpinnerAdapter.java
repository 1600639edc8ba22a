package com.app.souyuan;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The choices of one search criterion. */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
