/*
 * Collects an ID check. Tapping the card image lets the user take or pick a photo, whose path is
 * kept in photo and previewed in that image. submit sends the trimmed name and number as query
 * parameters, with the photo as the upload body. The server's reason from the reply is written
 * into the status text and also shown as a toast.
 */
package com.aldevia.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.CameraActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.GeneralResultP;
import com.app.register.R;
import com.app.ui.BaseWidget;


/**
 * The ID check: the name and number on the ID card and a photo of it, sent to the server, which
 * checks it later.
 */
public class UserCheckIdActivity extends CameraActivity {
	/**
	 * Path of the chosen card photo. It stays null until the camera or album callback runs, and
	 * submit refuses to send while it is null.
	 */
	private String photo;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.user_credit_statement_identity);
		final ImageView imgCard = (ImageView) findViewById(R.id.imgView_check_state);
		imgCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No crop screen is passed, so CameraActivity hands back the camera or album file
				// as it is.
				takePicture(new RequestDataCallback<String>() {
					@Override
					public void dataCallback(String path) {
						photo = path;
						ControllerFactory.getImageController().displayImage(path, imgCard, false);
					}
				}, null, 0);
			}
		});
		findViewById(R.id.btn_user_center_idcard_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = ((EditText) findViewById(R.id.edittxt_user_center_idcard_name)).getText().toString().trim();
		String number = ((EditText) findViewById(R.id.edittext_user_center_idcard_number)).getText().toString().trim();
		// All three are required, and a name or number that is blank after trimming counts as
		// missing.
		if (name.isEmpty() || number.isEmpty() || photo == null) {
			showToast(R.string.user_idcard_incomplete);
			return;
		}
		// Uri.encode escapes both values, so spaces or '&' in a name cannot break the query
		// string.
		HTTPCaller.Instance().upload(GeneralResultP.class, APIDefineConst.API_IDCARD_AUTH + "?name=" + Uri.encode(name)
				+ "&number=" + Uri.encode(number), photo, null, new RequestDataCallback<GeneralResultP>() {
					@Override
					public void dataCallback(GeneralResultP obj) {
						// A null reply means the request failed. Otherwise the reason is shown
						// whether or not the server reported an error.
						if (obj == null) {
							showToast(R.string.error_request_fail);
							return;
						}
						((TextView) findViewById(R.id.txt_user_credit_id)).setText(obj.getError_reason());
						showToast(obj.getError_reason());
					}
				});
	}
}
