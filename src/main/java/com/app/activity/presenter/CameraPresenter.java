/*
 * Launches the camera or album picker for a result and uploads the picture as the avatar once the
 * activity forwards that result to onActivityResult. Both ways end in one cache file: the camera
 * writes it through EXTRA_OUTPUT, and an album pick is copied into it. Any non-null reply shows
 * its error_reason as a toast.
 */
package com.app.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the phone's camera or picks one from its album for a screen, and uploads the
 * picture it gets back as the user's avatar.
 */
public class CameraPresenter {
	/**
	 * These codes let onActivityResult tell a camera result from an album result; results with any
	 * other code are ignored.
	 */
	private static final int REQUEST_CAMERA = 7201;
	private static final int REQUEST_ALBUM = 7202;
	private final Activity activity;

	public CameraPresenter(Activity activity) {
		this.activity = activity;
	}

	private File photo() {
		return new File(activity.getCacheDir(), "vip_avatar.jpg");
	}

	public void getPicFromCamera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo())), REQUEST_CAMERA);
	}

	public void getPicFromAlbum() {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(photo())) {
				byte[] buf = new byte[8192];
				// Copies in 8192-byte chunks until read returns zero or less; a failed copy is
				// logged and nothing is uploaded.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
			} catch (Exception e) {
				MLog.e("CameraPresenter", "album: " + e);
				return;
			}
		} else if (requestCode != REQUEST_CAMERA) {
			return;
		}
		ControllerFactory.getUserController().uploadAvatar(photo().getPath(), new RequestDataCallback<AvatarUploadResultP>() {
			@Override
			public void dataCallback(AvatarUploadResultP result) {
				if (result != null) {
					Toast.makeText(activity, result.getError_reason(), Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}
}
