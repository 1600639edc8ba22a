/*
 * A tap on the camera button, the album button or the avatar image asks the screen for a picture;
 * the path that comes back through the shared picture callback is shown in the image and uploaded
 * at once. The upload is bracketed by startRequestData and requestDataFinish, writes the server's
 * reason text under the picture, and on success reports it and calls skip to go on with the start
 * process. setWidgetView must run before start, since the presenter and every click reach the
 * screen through iview.
 */
package com.app.uploadavatar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.register.R;


/**
 * Takes a picture from the camera or the album, uploads it as the user's avatar and goes on with
 * the start process; skipping goes on without uploading.
 */
public class UploadavatarWidget extends BaseWidget implements View.OnClickListener {
	private IUploadavatarWidgetView iview;
	private ImageView imgAvatar;
	private TextView txtStatus;
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};
	/**
	 * One callback serves all three ways of getting a picture, so each path is shown and uploaded
	 * the same way.
	 */
	private final RequestDataCallback<String> picture = new RequestDataCallback<String>() {
		@Override
		public void dataCallback(String path) {
			ControllerFactory.getImageController().displayImage(path, imgAvatar, false);
			upload(path);
		}
	};

	public UploadavatarWidget(Context context) {
		super(context);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.uploadavatar_widget);
		imgAvatar = (ImageView) findViewById(R.id.click_upload);
		txtStatus = (TextView) findViewById(R.id.upload_status);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		imgAvatar.setOnClickListener(this);
		findViewById(R.id.btn_upload_camera).setOnClickListener(this);
		findViewById(R.id.btn_upload_album).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_upload_camera) {
			iview.toTakePhoto(picture);
		} else if (v.getId() == R.id.btn_upload_album) {
			iview.toAlbum(picture);
		} else {
			// The only other view with this listener is the avatar image, which asks the screen to
			// take a picture.
			iview.takePicture(picture);
		}
	}

	private void upload(String path) {
		iview.startRequestData();
		ControllerFactory.getUserController().uploadAvatar(path, new RequestDataCallback<AvatarUploadResultP>() {
			@Override
			public void dataCallback(AvatarUploadResultP result) {
				iview.requestDataFinish();
				// When checkCallbackData rejects the result, nothing more is shown or done.
				if (!presenter.checkCallbackData(result, true)) {
					return;
				}
				// The reason text is shown whether the upload succeeded or failed.
				txtStatus.setText(result.getError_reason());
				if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.updateSuccess(result.getError_reason());
					// Only a successful upload moves on; a failed one is reported and the widget
					// stays where it is.
					skip();
				} else {
					iview.requestDataFail(result.getError_reason());
				}
			}
		}, null);
	}

	/** Goes on with the start process, or closes the screen when there is none. */
	public void skip() {
		// Also public, so the screen can go on without any upload.
		StartProcess process = presenter.getAppController().getStartProcess();
		if (process != null) {
			process.afterUploadAvatar();
		} else {
			((Activity) getContext()).finish();
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IUploadavatarWidgetView) view;
	}
}
