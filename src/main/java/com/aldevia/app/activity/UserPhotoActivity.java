/*
 * Shows the user's album in a grid. On creation it requests the album list. The add button lets
 * the user pick and crop a picture, then uploads it to the same album endpoint. Both replies go to
 * loaded, which replaces photos and refreshes the grid. photos is the state the adapter reads, and
 * it is passed to PhotoActivity along with the tapped position.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.form.PhotoForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;

import java.util.ArrayList;

/**
 * The user's album on the server; a picture from the camera or the album is added to it, and
 * tapping a photo pages through them.
 */
public class UserPhotoActivity extends CameraActivity {
	/**
	 * Photo URLs in the reply's order. Each successful reply clears and refills this list.
	 */
	private final ArrayList<String> photos = new ArrayList<String>();
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.image_default);
	/**
	 * Set in onAfterCreate before the first request starts, because loaded calls
	 * notifyDataSetChanged on it.
	 */
	private BaseAdapter adapter;

	/** The server's reply: the photos' URLs. */
	public static class AlbumP extends BaseProtocol {
		private ArrayList<String> list;
	}

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.userphoto_title);
		GridView grid = (GridView) findViewById(R.id.gv_user_photo);
		adapter = new BaseAdapter() {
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
			public View getView(int position, View view, ViewGroup parent) {
				// Reuses the recycled view when it is an ImageView and otherwise makes a new one.
				// Each cell is fixed at 200 by 200 pixels and center-cropped.
				ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(UserPhotoActivity.this);
				image.setLayoutParams(new GridView.LayoutParams(200, 200));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imagePresenter.displayImageWithCacheable(photos.get(position), image);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoForm form = new PhotoForm();
				// The form carries the whole list and the tapped index, so PhotoActivity opens at
				// that photo and can page to the others.
				form.setPhotos(photos);
				form.setPosition(position);
				goTo(PhotoActivity.class, form);
			}
		});
		setRightText(R.string.userphoto_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture(new RequestDataCallback<String>() {
					@Override
					public void dataCallback(String path) {
						// The upload's reply also goes to loaded, which replaces the grid's photos
						// with the list in that reply.
						HTTPCaller.Instance().upload(AlbumP.class, APIDefineConst.API_ALBUMS, path, null, loaded);
					}
				}, CropActivity.class, 0);
			}
		});
		HTTPCaller.Instance().get(AlbumP.class, APIDefineConst.API_ALBUMS, loaded);
	}

	/**
	 * Shared by the first load and by every upload. A null reply shows the request-failed text and
	 * an error shows the server's reason; in both cases the grid keeps its old photos.
	 */
	private final RequestDataCallback<AlbumP> loaded = new RequestDataCallback<AlbumP>() {
		@Override
		public void dataCallback(AlbumP obj) {
			if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
				showToast(obj == null ? getString(R.string.error_request_fail) : obj.getError_reason());
				return;
			}
			// The list is cleared first, so the reply's list replaces the old one rather than
			// being appended to it.
			photos.clear();
			photos.addAll(obj.list);
			adapter.notifyDataSetChanged();
		}
	};
}
