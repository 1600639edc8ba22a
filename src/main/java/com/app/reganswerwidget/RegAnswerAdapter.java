package com.app.reganswerwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The answers of the question shown; tapping one saves it (a height without its "cm").
 */
public class RegAnswerAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final RegAnswerWidget widget;
	private String[] data = new String[0];

	public RegAnswerAdapter(Context context, RegAnswerWidget widget) {
		this.inflater = LayoutInflater.from(context);
		this.widget = widget;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
		final String answer = data[position];
		view.setText(answer);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widget.dataSave(widget.isHeight() ? answer.replace("cm", "") : answer);
			}
		});
		return view;
	}
}
