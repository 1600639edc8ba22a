package com.app.ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter fed page by page: a page it asked for with getNextPage is added to what it shows
 * (the oldest rows go once it holds more than the limit given with the page); any other page
 * replaces it.
 */
public abstract class PaginationAdapter<T> extends BaseAdapter {
	private final List<T> data = new ArrayList<T>();
	private boolean nextPage = false;
	protected ListView listView;

	public PaginationAdapter(ListView listView) {
		this.listView = listView;
	}

	public void getFirstPage() {
		nextPage = false;
		firstPageData();
	}

	public void getNextPage() {
		nextPage = true;
		nextPageData();
	}

	protected abstract void firstPageData();

	protected abstract void nextPageData();

	public void notifyDataSetChanged(List<T> page, int limit) {
		if (!nextPage) {
			data.clear();
		}
		nextPage = false;
		data.addAll(page);
		while (data.size() > limit && limit > 0) {
			data.remove(0);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
	}

	public void remove(int position) {
		data.remove(position);
	}

	public T get(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
