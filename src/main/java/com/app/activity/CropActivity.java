/*
 * Decodes the file named by the path extra and shows it. On submit it writes the picture's
 * centered square to a new JPEG in the cache directory and returns that path as an OK result.
 * Cancel, or a picture that failed to decode, finishes the screen without an OK result.
 */
package com.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.shake.R;
import com.app.ui.BaseWidget;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture of the "path" extra; submitting crops its middle square into a new file, whose
 * path goes back as the result.
 */
public class CropActivity extends YFBaseActivity {
	private Bitmap bitmap;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.crop_title);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		((ImageView) findViewById(com.app.register.R.id.img_crop)).setImageBitmap(bitmap);
		setLeftText(R.string.crop_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText(R.string.crop_submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		if (bitmap == null) {
			finish();
			return;
		}
		// The square's side is the shorter edge, and the offsets center it. For a 400 by 300
		// picture, size is 300 and the crop starts at (50, 0).
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG quality is 90 out of 100. The result is set only when writing throws no
			// exception.
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
		} catch (Exception e) {
			MLog.e("CropActivity", "crop: " + e);
		}
		finish();
	}
}
