/*
 * Avatar upload screen built on CameraActivity, with the widget started with this activity as its
 * view. Album, camera and take-picture requests go through the base class's picker methods, with
 * CropActivity as the crop step. The result comes back through the callback the widget passed in.
 * The back arrow, the right-hand skip text and the hardware Back key all call the widget's skip.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.app.uploadavatar.IUploadavatarWidgetView;
import com.app.uploadavatar.UploadavatarWidget;
import com.ya.sq.yuanfen.R;

public class UploadavatarActivity extends CameraActivity implements
		IUploadavatarWidgetView {

	private UploadavatarWidget uploadWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		uploadWidget = (UploadavatarWidget) findViewById(R.id.widget_uploadavatar);
		// The view is handed over through start(this) rather than through setWidgetView, as the
		// other screens do.
		uploadWidget.start(this);
		return uploadWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.uploadavatar);
		ActivityManager.getInstance().addActivity(this);
		this.showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadWidget.skip();
			}
		});
		this.setRightText(R.string.skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadWidget.skip();
			}
		});
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		// CropActivity is passed as the class that handles cropping the chosen image.
		this.selectAlbum(callBack, CropActivity.class);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		this.camera(callBack, CropActivity.class);
	}

	@Override
	public void updateSuccess(String msg) {

	}

	@Override
	public void startRequestData() {
		super.startRequestData();
	}

	@Override
	public void takePicture(RequestDataCallback<String> callBack) {
		// This calls the base class's three-argument overload, not this method, so there is no
		// recursion; the trailing 1 is passed through unchanged.
		this.takePicture(callBack, CropActivity.class,1);
	}
    @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Back is consumed after skip. Other keys return false without reaching the base handling.
   		if(keyCode  == KeyEvent.KEYCODE_BACK){
   			uploadWidget.skip();
   			return true;
   		}
   		return false;
   	}
}
