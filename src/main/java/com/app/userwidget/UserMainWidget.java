/*
 * A user-center panel that loads its layout, fills it with the current user's profile data, and
 * turns taps on its buttons and medals into navigation calls on the presenter's function router.
 * Data arrives through userDataChange, which draws the avatar state, nickname, money, visitor
 * count, honesty medal and four other medals that are shown in colour or greyscale. The presenter
 * must exist before onCreateContent, which reads the refresh action from it, and imgPresenter is
 * created in onAfterCreate before any user data is drawn. A local broadcast receiver, registered
 * in onCreateContent and unregistered in onDestroy, reloads user data whenever that refresh action
 * is sent. Avatar changes go through the host view's takePicture, then an upload that reports
 * progress into the avatar view.
 */
package com.app.userwidget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.CircleImageView;
import com.yuanfen.user.R;

/**
 * Acts as the view for UserMainPresenter and forwards network errors, toasts and picture capture
 * to the host view set through setWidgetView.
 */
public class UserMainWidget extends BaseWidget implements IUserMainView,
		View.OnClickListener {

	/**
	 * Stays null until setWidgetView runs, so every delegating method here would throw a
	 * NullPointerException if it were called before then.
	 */
	private IUserMainWidgetView iview = null;

	/**
	 * Created lazily by getPresenter; the lifecycle callbacks and click routes below dereference
	 * it without a null check.
	 */
	private UserMainPresenter presenter = null;

	private CircleImageView imgView_usercenter_avatar;// 用户头像
	private TextView txt_photo_status; // 头像状态
	// 修改头像图标
	private ImageView imgView_takephoto_hint;// 拍照显示背景图

	/**
	 * Uses takephoto_icon as its default image; both avatarStatus and the guest adapter depend on
	 * it, so it must exist before userDataChange runs.
	 */
	private ImagePresenter imgPresenter = null;

	private TextView txt_usercenter_nickname;// 用户昵称
	private TextView txt_usercenter_money;// 守信金额
	private TextView txt_usercenter_visitors;// 访客数量

	private LinearLayout btn_userCenter_photo;// 相册

	private LinearLayout btn_userCenter_condition;// 缘分条件
	private LinearLayout btn_userCenter_info;// 用户资料
	private LinearLayout btn_userCenter_setting;// 系统设置
	private LinearLayout btn_userCenter_power;// 我的威望
	private LinearLayout btn_userCenter_yfzs;// 缘份指数

	/**
	 * Shown only when the presenter reports no guests; tapping it routes to the yuanfen page.
	 */
	private View viewNoGuest = null;

	private GridView gV_usercenter_guest;

	/**
	 * Built on the first userDataChange and reused afterwards, so later updates only refresh its
	 * data.
	 */
	private UserMainPhotoAdapter photoAdapter = null;

	private ImageView imgView_usercenter_credit; // 守信勋章
	private ImageView imgView_usercenter_monthly; // 收费勋章
	private ImageView imgView_usercenter_member; // VIP会员勋章
	private ImageView imgView_usercenter_mobile; // 手机验证
	private ImageView imgView_usercenter_idcard; // 身份证验证
	/**
	 * Created once in setAvatar and shared by every later upload.
	 */
	private HttpProgress httpProgress = null;

	public UserMainWidget(Context context) {
		super(context);
	}

	public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();

	}

	// 诚信勋章列表
	private int[] honestImage = { R.drawable.honest_0, R.drawable.honest_1,
			R.drawable.honest_2, R.drawable.honest_3, R.drawable.honest_4,
			R.drawable.honest_5 };

	/**
	 * Shown by startRequestData and hidden again by requestDataFinish.
	 */
	private ProgressBar pgbWait = null;

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		pgbWait.setVisibility(GONE);
	}

	@Override
	public void startRequestData() {
		pgbWait.setVisibility(VISIBLE);
	}

	/**
	 * Non-null once registered, which makes onCreateContent register it at most once and tells
	 * onDestroy whether to unregister it.
	 */
	private RefreshReceiver refreshReceiver = null;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_widget_layout);
		imgView_usercenter_avatar = (CircleImageView) findViewById(R.id.usercenter_imageview_avatar);
		imgView_takephoto_hint = (ImageView) findViewById(R.id.iv_photo_hint);
		imgView_usercenter_avatar_state = (ImageView) findViewById(R.id.usercenter_imageview_avatar_status);
		txt_usercenter_nickname = (TextView) findViewById(R.id.usercenter_textview_nickname);
		txt_usercenter_money = (TextView) findViewById(R.id.usercenter_textview_money);
		txt_usercenter_visitors = (TextView) findViewById(R.id.usercenter_textview_visitors);
		txt_photo_status = (TextView) findViewById(R.id.tv_photo_status);
		btn_userCenter_photo = (LinearLayout) findViewById(R.id.buttonphoto);
		btn_userCenter_condition = (LinearLayout) findViewById(R.id.buttoncondition);
		btn_userCenter_info = (LinearLayout) findViewById(R.id.buttoninformation);
		btn_userCenter_setting = (LinearLayout) findViewById(R.id.buttonsetting);
		btn_userCenter_yfzs = (LinearLayout) findViewById(R.id.buttonyfzs);
		btn_userCenter_power = (LinearLayout) findViewById(R.id.layout_usercenter_power);

		gV_usercenter_guest = (GridView) findViewById(R.id.gridview_usercenter_guest);

		imgView_usercenter_credit = (ImageView) findViewById(R.id.imageview_usercenter_medal_credit);
		imgView_usercenter_monthly = (ImageView) findViewById(R.id.imageview_usercenter_medal_monthly);
		imgView_usercenter_member = (ImageView) findViewById(R.id.imageview_usercenter_medal_member);

		imgView_usercenter_mobile = (ImageView) findViewById(R.id.imageview_medal_mobile);
		imgView_usercenter_idcard = (ImageView) findViewById(R.id.imageview_medal_idcard);

		viewNoGuest = findViewById(R.id.layout_user_main_no_guest);

		pgbWait = (ProgressBar) findViewById(R.id.pgb_user_main_widget_load);

		// The filter action comes from the presenter's app controller, so this block needs
		// getPresenter to have created the presenter already.
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(presenter.getAppController()
					.getUserDetailRefreshAction());
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(getContext());
			lbm.registerReceiver(refreshReceiver, filter);
		}

	}

	@Override
	protected void onAfterCreate() {
		// Created before fillWithLocalUserData so that any userDataChange it leads to finds the
		// image presenter ready.
		imgPresenter = new ImagePresenter(R.drawable.takephoto_icon);
		presenter.fillWithLocalUserData();
	}

	@Override
	protected void addViewAction() {
		// Every clickable view shares this widget as its listener, and onClick tells them apart by
		// view id.
		imgView_usercenter_avatar.setOnClickListener(this);
		imgView_usercenter_credit.setOnClickListener(this);
		imgView_usercenter_monthly.setOnClickListener(this);
		imgView_usercenter_member.setOnClickListener(this);
		imgView_usercenter_mobile.setOnClickListener(this);
		imgView_usercenter_idcard.setOnClickListener(this);
		btn_userCenter_photo.setOnClickListener(this);
		btn_userCenter_condition.setOnClickListener(this);
		btn_userCenter_info.setOnClickListener(this);
		btn_userCenter_setting.setOnClickListener(this);
		btn_userCenter_power.setOnClickListener(this);
		btn_userCenter_yfzs.setOnClickListener(this);
		viewNoGuest.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Builds the presenter on the first call and returns that same instance on every later
		// call.
		if (presenter == null) {
			presenter = new UserMainPresenter(this, getResources());
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserMainWidgetView) iview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreateContent, so the receiver no longer calls refresh
		// after the widget is destroyed.
		if (refreshReceiver != null)
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
					refreshReceiver);
	}

	@Override
	public void userDataChange(UserDetailP currUser) {

		// The adapter reads guest data through the presenter and loads images through
		// imgPresenter.
		if (photoAdapter == null) {
			photoAdapter = new UserMainPhotoAdapter(getContext(), presenter,
					imgPresenter);
			gV_usercenter_guest.setAdapter(photoAdapter);
		}

		photoAdapter.notifyDataSetChanged();

		// An avatar_auth of -1 shows the take-photo hint and status label, and any other value
		// hides them. avatarStatus may then show the label again for the fail or wait states.
		if (currUser.getAvatar_auth() != -1) {
			txt_photo_status.setVisibility(View.INVISIBLE);
			imgView_takephoto_hint.setVisibility(View.INVISIBLE);
		} else {
			txt_photo_status.setVisibility(View.VISIBLE);
			imgView_takephoto_hint.setVisibility(View.VISIBLE);
		}
		
		avatarStatus(currUser.getAvatar_auth(), currUser.getAvatar());
		txt_usercenter_nickname.setText(currUser.getNickname());
		// Builds the money text as a prefix resource, then the amount, then a unit resource.
		txt_usercenter_money
				.setText(getResources().getString(
						R.string.string_user_main_widget_money)
						+ currUser.getMoney()
						+ getResources().getString(
								R.string.string_user_main_widget_money_name));
		// Joins two leading spaces, the visitor label resource, the total visitor count and a
		// closing parenthesis.
		txt_usercenter_visitors
				.setText("  "
						+ getResources().getString(
								R.string.string_user_main_widget_visitor_num)
						+ currUser.getTotal_visitors() + ")");
		// For example, an honest level of 3 selects honest_3. Values such as -1 or 6 fall outside
		// the array, so the resource id stays 0.
		int honest = 0;// 枚举认证用户级别
		if (currUser.getHonest() > -1
				&& currUser.getHonest() < honestImage.length) {
			honest = honestImage[currUser.getHonest()];
		}
		imgView_usercenter_credit.setImageResource(honest);
		// Monthly, VIP, mobile and ID-card medals show in colour when their flag is true and in
		// greyscale otherwise.
		showMedal(imgView_usercenter_monthly, currUser.getMonthly());
		showMedal(imgView_usercenter_member, currUser.isVip());
		showMedal(imgView_usercenter_mobile, currUser.getMobile_auth_status());
		showMedal(imgView_usercenter_idcard, currUser.isIdcard_auth_status());

		// The guest count comes from the presenter and decides whether the empty-guest placeholder
		// is shown.
		int guestCount = presenter.getGuestCount();

		if (guestCount > 0) {
			viewNoGuest.setVisibility(GONE);
		} else {
			viewNoGuest.setVisibility(VISIBLE);
		}

	}

	/**
	 * Handles three auth states. A failed check shows the hint and a red label without loading the
	 * URL. A successful check loads a non-empty URL and leaves the label alone. A pending check
	 * loads a non-empty URL and shows a white label. Any other status changes nothing here.
	 */
	private void avatarStatus(int  status,String avatarUrl){
		
		if(status == UserDetailP.AVATAR_AUTH.AvatarFail.getValue()){
			//未通过
			imgView_takephoto_hint.setVisibility(VISIBLE);
			txt_photo_status.setVisibility(VISIBLE);
			txt_photo_status.setTextColor(Color.RED);
			txt_photo_status.setText(getString(R.string.user_main_photo_faild));
		}else if(status == UserDetailP.AVATAR_AUTH.AvatarSuccess.getValue()){
			if(!TextUtils.isEmpty(avatarUrl)){
				imgPresenter.displayImageWithCacheable(avatarUrl,
						imgView_usercenter_avatar);
			}
		}else if(status  == UserDetailP.AVATAR_AUTH.AvatarWait.getValue()){
			if(!TextUtils.isEmpty(avatarUrl)){
				imgPresenter.displayImageWithCacheable(avatarUrl,
						imgView_usercenter_avatar);
			}
			txt_photo_status.setVisibility(VISIBLE);
			txt_photo_status.setTextColor(Color.WHITE);
			txt_photo_status.setText(getString(R.string.user_main_photo_wait));
		}
	}
	
	/**
	 * Shows a buy-VIP dialog whose upgrade button goes to the VIP page before it closes, while the
	 * ignore button only closes it.
	 */
	@Override
	public void showJoinVIP() {

		final Dialog dialog = new Dialog(getContext(), R.style.dialog);

		dialog.setContentView(R.layout.dialog_buy_vip);

		Button btn_ignore = (Button) dialog
				.findViewById(R.id.btn_dialog_buy_vip_ignore);
		Button btn_update = (Button) dialog
				.findViewById(R.id.btn_dialog_buy_vip_update);

		TextView txtTitle = (TextView) dialog
				.findViewById(R.id.txt_dialog_buy_vip_title);
		TextView txtFeature = (TextView) dialog
				.findViewById(R.id.txt_dialog_buy_vip_feature);

		txtTitle.setText(R.string.widget_user_main_buy_vip_title);
		txtFeature.setText(R.string.widget_user_main_buy_vip_content);

		btn_ignore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toVIP();
				dialog.dismiss();

			}
		});

		dialog.show();

		// The width is set after show() from the display size: 90% of a portrait width or 50% of a
		// landscape width. A 1080x1920 screen gives 972, and a 1920x1080 screen gives 960.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if (height > width) {
			lp.width = (int) (width * 0.9);
		} else {
			lp.width = (int) (width * 0.5);
		}

		dialog.getWindow().setAttributes(lp);

	}

	/**
	 * Called by RefreshReceiver; it asks the presenter to reload user data, which is then drawn
	 * again through userDataChange.
	 */
	public void refresh() {
		presenter.getUserData();
	}

	/**
	 * One greyscale filter is built on first use and shared by every medal that is turned off.
	 */
	private ColorMatrixColorFilter colorFilter = null;

	/**
	 * A saturation of 0 turns the medal grey, and clearing the filter with null restores its
	 * colour.
	 */
	public void showMedal(ImageView view, boolean show) {
		if (show) {
			view.setColorFilter(null);
		} else {
			if (colorFilter == null) {
				ColorMatrix cMatrix = new ColorMatrix();
				cMatrix.setSaturation(0);
				colorFilter = new ColorMatrixColorFilter(cMatrix);
			}
			view.setColorFilter(colorFilter);
		}
	}

	@Override
	public void toMoreGuest() {
		presenter.getFunctionRouter().seeMeList();
	}

	@Override
	public void toCondition() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void toUserInfo() {
		presenter.getFunctionRouter().profileEdit();
	}

	@Override
	public void toAlbum() {
		presenter.getFunctionRouter().openUserAppAlbum();
	}

	@Override
	public void toSetYfzs() {
		presenter.getAppController().getFunctionRouter()
				.toSetMatchQuestions();
	}

	@Override
	public void toSetting() {
		presenter.getFunctionRouter().systemSetting();
	}

	public void toPowerCenter() {
		presenter.getFunctionRouter().productPage();
	}

	private ImageView imgView_usercenter_avatar_state;

	@Override
	public void toCredit() {
		presenter.getFunctionRouter().creditPage();
	}

	@Override
	public void toMonthly() {
		presenter.getFunctionRouter().messageMonth();
	}

	@Override
	public void toVIP() {
		presenter.getFunctionRouter().vipMemberDes();
	}

	@Override
	public void toBindMobile() {
		presenter.getFunctionRouter().bindMobilePhone();
	}

	@Override
	public void toAuthIDCard() {
		presenter.getFunctionRouter().authIDCard();
	}

	@Override
	public void toUserDetails(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
		presenter.getFunctionRouter().userDetails(form);
	}

	@Override
	public void takePicture(RequestDataCallback<String> dataCallback) {
		iview.takePicture(dataCallback);
	}

	/**
	 * Dispatches on the clicked view's id. An id that matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (R.id.buttoncondition == index) {
			toCondition();
		} else if (R.id.buttoninformation == index) {
			toUserInfo();
		} else if (R.id.buttonphoto == index) {
			toAlbum();
		} else if (R.id.buttonsetting == index) {
			toSetting();
		} else if (R.id.buttonyfzs == index) {
			toSetYfzs();
		} else if (R.id.layout_usercenter_power == index) {
			toPowerCenter();
		} else if (R.id.imageview_usercenter_medal_credit == index) {
			toCredit();
		} else if (R.id.imageview_usercenter_medal_monthly == index) {
			toMonthly();
		} else if (R.id.imageview_usercenter_medal_member == index) {
			toVIP();
		} else if (R.id.imageview_medal_mobile == index) {
			toBindMobile();
		} else if (R.id.imageview_medal_idcard == index) {
			toAuthIDCard();
		} else if (R.id.usercenter_imageview_avatar == index) {
			// The avatar starts the capture-and-upload flow.
			setAvatar();
		} else if (R.id.layout_user_main_no_guest == index) {
			presenter.getFunctionRouter().yuanfen();
		}

	}

	/**
	 * Asks the host view for a picture, shows it at once, then uploads it while the avatar view
	 * shows the upload progress.
	 */
	private void setAvatar() {

		if (httpProgress == null) {
			httpProgress = new HttpProgress() {
				@Override
				public void onProgress(int ret1, int ret2, boolean b) {
					// Progress is applied only when the flag is true.
					if (b) {
						// Rounds the ratio to two decimals. For example, 1 of 3 gives 33.33, which
						// rounds to 33 and becomes 0.33.
						float r = Math.round((ret1 * 1.0f / ret2) * 100)
								/ 100.f;
						imgView_usercenter_avatar.setPercent(r);
						MLog.i("aaaa", String.valueOf(r));
					}
				}
			};
		}

		iview.takePicture(new RequestDataCallback<String>() {

			@Override
			public void dataCallback(String obj) {
				// The returned string is used both as the preview URI and as the upload source.
				// The hint is then hidden and a 5-wide white border marks the new image.
				Uri uri = Uri.parse(obj);
				imgView_usercenter_avatar.setImageURI(uri);
				presenter.uploadAva(obj, httpProgress);
				txt_photo_status.setVisibility(View.INVISIBLE);
				imgView_takephoto_hint.setVisibility(View.INVISIBLE);
				imgView_usercenter_avatar.setBorder(Color.WHITE, 5);
			}
		});
	}

	/**
	 * Clears the avatar view and puts back the default take-photo icon after showing the failure
	 * message.
	 */
	@Override
	public void uploadAvatarFail(String msg) {
		//设置为默认头像
		showToast(msg);
		imgView_usercenter_avatar.clear();
		imgView_usercenter_avatar.setImageResource(R.drawable.takephoto_icon);
		
	}

	@Override
	public void uploadAvatarWaitCheck(String msg) {
		showToast(msg);
		imgView_usercenter_avatar.clear();
		// An empty URL skips the image reload, so this only shows the white pending label over the
		// cleared avatar.
		avatarStatus(UserDetailP.AVATAR_AUTH.AvatarWait.getValue(), "");
	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);

	}

	/**
	 * Re-reads user data when the presenter's user-detail refresh action is broadcast locally.
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Compares against the same action the filter was registered with, before calling
			// refresh.
			if (intent.getAction().equals(
					presenter.getAppController().getUserDetailRefreshAction())) {
				refresh();
			}
		}
	}
}
