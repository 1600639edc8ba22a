/*
 * Feeds a grid with one square image view per photo URL. A recycled view is reused when it is an
 * ImageView, and each picture is loaded through an ImagePresenter with a default drawable. Tapping
 * a cell hands its position to DetailsPresenter.toMorePhotos.
 */
package com.app.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.example.detailswidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's photos on the details page; tapping one pages through them all.
 */
public class DetailPhotoAdapter extends BaseAdapter {
	private final Context context;
	private final DetailsPresenter presenter;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.image_default);
	/**
	 * A private copy that setItemData replaces whole, so later changes to the caller's list do not
	 * reach the grid.
	 */
	private final List<String> photos = new ArrayList<String>();

	public DetailPhotoAdapter(Context context, DetailsPresenter presenter, GridView gridView) {
		this.context = context;
		this.presenter = presenter;
	}

	public void setItemData(List<String> photos) {
		this.photos.clear();
		this.photos.addAll(photos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(context);
		// The 160 by 160 size is in pixels, which is what GridView.LayoutParams takes.
		image.setLayoutParams(new GridView.LayoutParams(160, 160));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imagePresenter.displayImageWithCacheable(photos.get(position), image);
		// A new listener is set on every bind, so a recycled view opens the position it now shows.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.toMorePhotos(position);
			}
		});
		return image;
	}
}
