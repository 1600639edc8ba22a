/*
 * Shows two buttons that hand off to a CameraPresenter built with this activity. One button asks
 * the presenter for a picture from the camera and the other for one from the album. The picked
 * result returns through onActivityResult and is forwarded to the presenter. The button ids come
 * from a different R class than the title string.
 */
package com.aldevia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.persenter.Presenter;
import com.app.activity.presenter.CameraPresenter;
import com.app.souyuan.R;
import com.app.ui.BaseActivity;

public class VipActivity extends BaseActivity implements View.OnClickListener{

	private Button btnCamera,btnAlbum;
	/**
	 * Created during field initialisation, so the presenter receives the activity before onCreate
	 * runs and before any view exists.
	 */
	private CameraPresenter cameraPresenter = new CameraPresenter(this);
	String actionid;

	@Override
	protected Presenter getPresenter() {
		// Returns no presenter to the base class, so cameraPresenter is not handed over through
		// this hook.
		return null;
	}
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_name);
	}
	
	@Override
	protected void addViewAction() {
		super.addViewAction();
		btnCamera = (Button)findViewById(com.ya.sq.yuanfen.R.id.btn_present_vip_avatar_from_camera);
		btnAlbum = (Button)findViewById(com.ya.sq.yuanfen.R.id.btn_present_vip_avatar_from_album);
		btnCamera.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case com.ya.sq.yuanfen.R.id.btn_present_vip_avatar_from_camera:
			cameraPresenter.getPicFromCamera();
			break;
		case com.ya.sq.yuanfen.R.id.btn_present_vip_avatar_from_album:
			cameraPresenter.getPicFromAlbum();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results stop here and never reach the presenter.
		if (Activity.RESULT_OK == resultCode && cameraPresenter != null) {
			cameraPresenter.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home key-downs return false without calling the base handler, so the handling
		// in super.onKeyDown is skipped for them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
