package com.app.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

public class DetailPhotoAdapter extends BaseAdapter {

	public DetailPhotoAdapter(Context context, DetailsPresenter presenter, GridView gridView) {
	}

	public void setItemData(List<String> photos) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
