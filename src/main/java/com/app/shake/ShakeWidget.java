package com.app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * Shaking the phone asks the server for a user of the other sex, who is shown and can be greeted by
 * tapping.
 */
public class ShakeWidget extends BaseWidget implements SensorEventListener, View.OnClickListener {
	/** How hard a shake must be, in m/s² along one axis. */
	private static final float SHAKE = 15f;
	private IShakeWidgetView iview;
	private SensorManager sensors;
	private boolean searching;
	private UserDetailP found;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);

	public ShakeWidget(Context context) {
		super(context);
	}

	public ShakeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.shake_widget);
		sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.shake_popview_linear).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		sensors.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!searching && (Math.abs(event.values[0]) > SHAKE || Math.abs(event.values[1]) > SHAKE || Math.abs(event.values[2]) > SHAKE)) {
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void shake() {
		searching = true;
		findViewById(R.id.shake_searche).setVisibility(VISIBLE);
		findViewById(R.id.shake_popview_linear).setVisibility(GONE);
		HTTPCaller.Instance().get(UserDetailP.class, APIDefineConst.API_SHAKE, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				searching = false;
				findViewById(R.id.shake_searche).setVisibility(GONE);
				if (user == null || user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.shakeFailed(user == null ? getString(R.string.error_request_fail) : user.getError_reason());
					return;
				}
				found = user;
				findViewById(R.id.shake_popview_linear).setVisibility(VISIBLE);
				((TextView) findViewById(R.id.shake_tv_username)).setText(user.getNickname());
				((TextView) findViewById(R.id.shake_distance)).setText(user.getDistance());
				imagePresenter.displayImageWithCacheable(user.getAvatar(), (ImageView) findViewById(R.id.shake_img));
			}
		});
	}

	@Override
	public void onClick(View v) {
		ControllerFactory.getUserController().greet(found.getUid(), "shake", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.greetSuccess(obj.getError_reason());
				} else {
					iview.greetFailed(obj == null ? getString(R.string.error_request_fail) : obj.getError_reason());
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IShakeWidgetView) view;
	}
}
