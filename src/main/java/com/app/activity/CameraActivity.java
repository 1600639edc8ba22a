/*
 * Gets a picture for a subclass in three steps. takePicture shows a chooser. camera or selectAlbum
 * starts the system screen and stores the callback and crop class in fields. onActivityResult then
 * turns the result into a file in the cache directory. picked either hands that path to the
 * callback or starts the crop screen with it and later delivers the path the crop returns. The
 * fields hold only the latest request, so a new request replaces the pending callback.
 */
package com.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.app.controller.RequestDataCallback;
import com.app.shake.R;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen that takes a picture with the phone's camera or picks one from its album, has it cropped
 * by the crop screen when one is given, and hands the picture's file path to a callback.
 */
public abstract class CameraActivity extends YFBaseActivity {
	/**
	 * These request codes tell the three results apart in onActivityResult. They differ from
	 * YFBaseActivity's network settings code, which its handler checks separately.
	 */
	private static final int REQUEST_CAMERA = 7101;
	private static final int REQUEST_ALBUM = 7102;
	private static final int REQUEST_CROP = 7103;
	private RequestDataCallback<String> callback;
	private Class<?> crop;
	/**
	 * The file the camera is asked to write into; it is read back when the camera's result
	 * arrives.
	 */
	private File photo;

	private File newPhotoFile() {
		// The current time in milliseconds keeps each name distinct, so earlier pictures in the
		// cache are not overwritten.
		return new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
	}

	public void camera(RequestDataCallback<String> callback, Class<?> crop) {
		this.callback = callback;
		this.crop = crop;
		photo = newPhotoFile();
		// The camera writes the full picture into photo through EXTRA_OUTPUT instead of returning
		// it in the intent, so the result handler uses that file's path.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), REQUEST_CAMERA);
	}

	public void selectAlbum(RequestDataCallback<String> callback, Class<?> crop) {
		this.callback = callback;
		this.crop = crop;
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
	}

	/** Lets the user choose between the camera and the album. */
	public void takePicture(final RequestDataCallback<String> callback, final Class<?> crop, int type) {
		// Each of the dialog's three buttons dismisses it first, then starts the camera, starts
		// the album or does nothing.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.camera_pop_menu);
		dialog.findViewById(R.id.btn_camera_pop_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				camera(callback, crop);
			}
		});
		dialog.findViewById(R.id.btn_camera_pop_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				selectAlbum(callback, crop);
			}
		});
		dialog.findViewById(R.id.btn_camera_pop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or a missing callback stops here, and nothing is delivered.
		if (resultCode != RESULT_OK || callback == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			picked(photo.getPath());
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			File file = newPhotoFile();
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read reports the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				picked(file.getPath());
			} catch (Exception e) {
				MLog.e("CameraActivity", "album: " + e);
			}
		} else if (requestCode == REQUEST_CROP && data != null) {
			// The crop screen returns its new file's path in the path extra, and that path is
			// delivered instead of the uncropped one.
			callback.dataCallback(data.getStringExtra("path"));
		}
	}

	/**
	 * The shared last step for both sources. The crop screen receives the path in the same path
	 * extra it later returns.
	 */
	private void picked(String path) {
		if (crop == null) {
			callback.dataCallback(path);
		} else {
			startActivityForResult(new Intent(this, crop).putExtra("path", path), REQUEST_CROP);
		}
	}
}
