package com.app.activity.presenter;

import android.content.Intent;

public class CameraPresenter {

	public void getPicFromCamera() {
	}

	public void getPicFromAlbum() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
