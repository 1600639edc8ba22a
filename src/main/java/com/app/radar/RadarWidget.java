package com.app.radar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The radar: the user's location goes to the server, which finds users of the other sex nearby;
 * tapping one shows them, to greet or to pass.
 */
public class RadarWidget extends BaseWidget implements View.OnClickListener {
	private static final int[] SLOTS = { R.id.cimg_nearby1, R.id.cimg_nearby2, R.id.cimg_nearby3, R.id.cimg_nearby4,
			R.id.cimg_nearby5, R.id.cimg_nearby6 };
	private static final int GREET_FIRST_TIMES = 3;
	private IRadarWidgetView iview;
	private List<UserSimpleB> users;
	private UserSimpleB shown;
	private int greets;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public RadarWidget(Context context) {
		super(context);
	}

	public RadarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.radar_widget);
	}

	@Override
	protected void onAfterCreate() {
		changeByHand();
	}

	@Override
	protected void addViewAction() {
		for (int slot : SLOTS) {
			findViewById(slot).setOnClickListener(this);
		}
		findViewById(R.id.nearby_user_imageview_ring).setOnClickListener(this);
		findViewById(R.id.nearby_user_imageview_pass).setOnClickListener(this);
	}

	/** Sends where the phone is, then looks again for users nearby. */
	@SuppressLint("MissingPermission")
	public void changeByHand() {
		LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			search();
			return;
		}
		Map<String, Double> body = new HashMap<String, Double>();
		body.put("lat", location.getLatitude());
		body.put("lng", location.getLongitude());
		HTTPCaller.Instance().post(GeneralResultP.class, APIDefineConst.API_USER_LOCATION, body, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				search();
			}
		});
	}

	private void search() {
		iview.startRequestData();
		HTTPCaller.Instance().get(UsersP.class, APIDefineConst.API_USER_RADAR, new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				iview.requestDataFinish();
				if (!presenter.checkCallbackData(obj, false)) {
					return;
				}
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
					return;
				}
				users = obj.getList();
				findViewById(R.id.nearby_linearlayout_userdetail).setVisibility(GONE);
				for (int i = 0; i < SLOTS.length; i++) {
					CircleImageView slot = (CircleImageView) findViewById(SLOTS[i]);
					slot.setVisibility(i < users.size() ? VISIBLE : GONE);
					if (i < users.size()) {
						slot.setImageResource(R.drawable.avatar_default);
						imagePresenter.displayImageWithCacheable(users.get(i).getSmall_avatar(), slot);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		View detail = findViewById(R.id.nearby_linearlayout_userdetail);
		if (v.getId() == R.id.nearby_user_imageview_pass) {
			detail.setVisibility(GONE);
		} else if (v.getId() == R.id.nearby_user_imageview_ring) {
			ControllerFactory.getUserController().greet(shown.getUid(), "radar", new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
						iview.greetFail(obj == null ? null : obj.getError_reason());
					} else if (greets++ < GREET_FIRST_TIMES) {
						iview.greetFirst(obj.getError_reason());
					} else {
						iview.greetSuccess(obj.getError_reason());
					}
				}
			});
		} else {
			for (int i = 0; i < SLOTS.length; i++) {
				if (SLOTS[i] == v.getId()) {
					shown = users.get(i);
				}
			}
			detail.setVisibility(VISIBLE);
			imagePresenter.displayImageWithCacheable(shown.getBig_avatar(), (ImageView) findViewById(R.id.nearby_user_imageview_avatar1));
			((TextView) findViewById(R.id.nearby_user_textView_age)).setText(shown.getNickname() + "  " + shown.getAge()
					+ getString(R.string.txt_age));
			((TextView) findViewById(R.id.nearby_user_textView_distance)).setText(shown.getDistance());
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IRadarWidgetView) view;
	}
}
