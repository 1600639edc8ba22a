/*
 * Android view for a one-to-one voice call, either placed or received. onCreateContent reads a
 * call id and caller from the host Activity's intent; when both are set the call is treated as
 * incoming, and the caller's details come back through changeUI to show the answer and reject
 * buttons. onAfterCreate instead places a voice call when temp data under "email_voip" holds a
 * CallRandomUserP. VoIPCallHelper events, registered in onResume and cleared in onDestroy, drive
 * the tip text and chronometer, and a release or most failures end in finish, which hangs up and
 * closes the host after a delay. Loading and error state goes to the IEmailBoxWidgetView given to
 * setWidgetView.
 */
package com.app.emailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.callwidget.R;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.voip.CallFailReason;
import com.app.voip.VoIPCallHelper;
import com.app.widget.CircleImageView;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class EmailBoxWidget extends BaseWidget implements IEmailBoxView,
		VoIPCallHelper.OnCallEventNotifyListener, View.OnClickListener {

	private EmailBoxPresenter presenter;
	private IEmailBoxWidgetView myEmailBoxWidgetView;
	private ImagePresenter imgPresenter;
	private CircleImageView imgView_emailbox_avatar;
	private TextView txtView_emailbox_nickname, txtView_emailbox_tip;
	private Chronometer chronometer_emailbox_time;
	private Button btn_emailbox_message, btn_emailbox_agree_call,
			btn_emailbox_shutdown;

	/**
	 * call_id comes from the intent for an incoming call or from makeCall for an outgoing one; uid
	 * is the remote party, later used by black.
	 */
	private String call_id, uid, caller;

	public EmailBoxWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmailBoxWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailBoxWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_emailbox);
		imgView_emailbox_avatar = (CircleImageView) findViewById(R.id.imgView_emailbox_avatar);
		txtView_emailbox_nickname = (TextView) findViewById(R.id.txtView_emailbox_nickname);
		txtView_emailbox_tip = (TextView) findViewById(R.id.txtView_emailbox_tip);
		chronometer_emailbox_time = (Chronometer) findViewById(R.id.chronometer_emailbox_time);
		btn_emailbox_message = (Button) findViewById(R.id.btn_emailbox_message);
		btn_emailbox_agree_call = (Button) findViewById(R.id.btn_emailbox_agree_call);
		btn_emailbox_shutdown = (Button) findViewById(R.id.btn_emailbox_shutdown);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		// getContext must be an Activity, or this cast throws ClassCastException.
		call_id = ((Activity) getContext()).getIntent().getStringExtra(
				"com.ccp.phone.callId");
		caller = ((Activity) getContext()).getIntent().getStringExtra(
				"com.ccp.phone.caller");
		// 来电: 加载主叫方信息
		if (!TextUtils.isEmpty(caller) && !TextUtils.isEmpty(call_id)) {
			// presenter is only assigned in getPresenter, so that must have run before this point
			// or this call throws NullPointerException.
			presenter.getVoipInfo(caller);
			uid = caller;
			
			txtView_emailbox_tip.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is set through a static VoIPCallHelper method, so this widget receives call
		// events only after onResume; onDestroy clears it again.
		VoIPCallHelper.setOnCallEventNotifyListener(this);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IEmailBoxWidgetView; every forwarding method below dereferences
		// this field, so they throw NullPointerException if called before it is set.
		myEmailBoxWidgetView = (IEmailBoxWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// These defaults show only the shutdown button; for an incoming call changeUI later brings
		// back the reject and answer buttons once the caller's details arrive.
		btn_emailbox_message.setVisibility(View.GONE);
		btn_emailbox_agree_call.setVisibility(View.GONE);
		btn_emailbox_shutdown.setVisibility(View.VISIBLE);
		txtView_emailbox_tip.setVisibility(View.VISIBLE);

		CallRandomUserP voB = (CallRandomUserP) presenter.getAppController()
				.getTempData("email_voip", true);
		// Without temp data no call is placed here, and uid keeps the caller of an incoming call.
		if (voB != null) {
			uid = voB.getUid();
			imgPresenter.displayImageWithNoCache(voB.getAvatar_url(),
					imgView_emailbox_avatar);
			// makeCall's returned id replaces any intent call id, and later release, reject and
			// accept calls use it.
			call_id = VoIPCallHelper.makeCall(ECVoIPCallManager.CallType.VOICE,
					voB.getUid());
			txtView_emailbox_nickname.setText(voB.getNickname());

	}
	}

	@Override
	protected void addViewAction() {

		btn_emailbox_message.setOnClickListener(this);
		btn_emailbox_agree_call.setOnClickListener(this);
		btn_emailbox_shutdown.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily on first request and reused afterwards, so every caller shares one
		// presenter.
		if (presenter == null) {
			presenter = new EmailBoxPresenter(this);
		}
		return presenter;
	}

	@Override
	public void startRequestData() {
		myEmailBoxWidgetView.startRequestData();
	}

	@Override
	public void requestDataFail(String error) {
		myEmailBoxWidgetView.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		myEmailBoxWidgetView.requestDataFinish();
	}

	@Override
	public void netUnable() {
		myEmailBoxWidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		myEmailBoxWidgetView.netUnablePrompt();
	}

	@Override
	public void onCallProceeding(String callId) {
		// 进度提示 连接中
		txtView_emailbox_tip.setText("连接中...");

	}

	@Override
	public void onMakeCallback(ECError error, String caller, String called) {
		// 主叫发起回调
		myEmailBoxWidgetView.requestDataFail("onMakeCallback");
	}

	@Override
	public void onCallAlerting(String callId) {
		// 振铃,对方响铃
		txtView_emailbox_tip.setText("对方正在响铃");
	}

	@Override
	public void onCallAnswered(String callId) {
		
		// 通话连接成功
		hideRight();
		txtView_emailbox_tip.setVisibility(View.GONE);
		chronometer_emailbox_time.clearComposingText();
		// Setting the base to the current elapsed time makes the chronometer count from zero at
		// the moment the call is answered.
		chronometer_emailbox_time.setBase(SystemClock.elapsedRealtime());
		chronometer_emailbox_time.setVisibility(View.VISIBLE);
		chronometer_emailbox_time.start();
		MLog.e("Answered ", "Answered ");
	}

	@Override
	public void onMakeCallFailed(String callId, int reason) {
		// 失败,呼叫失败

		txtView_emailbox_tip.setText("呼叫失败");
		chronometer_emailbox_time.stop();
		// CallFailReason maps the SDK reason code to a string resource id; when its text is empty
		// the raw code is shown instead, e.g. "onMakeCallFailed" followed by the reason.
		int rid = CallFailReason.getCallFailReason(reason);
		String errorStrId = getContext().getResources().getString(rid);
		if (!TextUtils.isEmpty(errorStrId)) {

			myEmailBoxWidgetView.requestDataFail(errorStrId);

		} else {
			myEmailBoxWidgetView.requestDataFail("onMakeCallFailed" + reason);
		}
		// For reason 175603 the call is neither released nor is the screen closed; every other
		// reason releases call_id and schedules finish.
		if (reason != 175603) {
			VoIPCallHelper.releaseCall(call_id);
			MLog.e("onMakeCallFailedonMakeCallFailedonMakeCallFailed",
					"onMakeCallFailedonMakeCallFailedonMakeCallFailed");
			finish();
		}

	}

	@Override
	public void onCallReleased(String callId) {
		// 通话结束
		txtView_emailbox_tip.setVisibility(View.VISIBLE);
		txtView_emailbox_tip.setText("通话结束");
		chronometer_emailbox_time.stop();
		MLog.e("onCallReleasedonCallReleasedonCallReleased",
				"onCallReleasedonCallReleasedonCallReleased");
		finish();
	}

	@Override
	public void onVideoRatioChanged(VideoRatio videoRatio) {

		myEmailBoxWidgetView.requestDataFail("onVideoRatioChanged");

	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		// Buttons are told apart by comparing view ids against the three fields.
		if (index == btn_emailbox_shutdown.getId()) {

			VoIPCallHelper.releaseCall(call_id);
			// Disabling the button keeps a second tap from releasing the call again.
			btn_emailbox_shutdown.setEnabled(false);
		} else if (index == btn_emailbox_message.getId()) {
			// The message button rejects the call and stops the chronometer.
			VoIPCallHelper.rejectCall(call_id);
			chronometer_emailbox_time.stop();
			btn_emailbox_message.setEnabled(false);
		} else if (index == btn_emailbox_agree_call.getId()) {
			// After accepting, only the shutdown button stays visible so the user can hang up.
			VoIPCallHelper.acceptCall(call_id);
			btn_emailbox_message.setVisibility(View.GONE);
			btn_emailbox_agree_call.setVisibility(View.GONE);
			btn_emailbox_shutdown.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Stops and hides the chronometer at once, then after the 3000L delay, on the UI thread, asks
	 * the presenter to hang up and the host to finish.
	 */
	public void finish() {

		chronometer_emailbox_time.stop();
		chronometer_emailbox_time.setVisibility(View.GONE);
		ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

			@Override
			public void run() {
				presenter.cutLine();
				myEmailBoxWidgetView.finish();
			}
		}, 3000L);

	}

	/** 显示来电方信息及接听按钮 */
	public void changeUI(UserDetailP obj) {
		// The reject and answer buttons replace the shutdown button until the user chooses.
		btn_emailbox_message.setVisibility(View.VISIBLE);
		btn_emailbox_agree_call.setVisibility(View.VISIBLE);
		btn_emailbox_shutdown.setVisibility(View.GONE);
		txtView_emailbox_nickname.setText(obj.getNickname());

		imgPresenter
				.displayImageWithNoCache(obj.getAvatar(), imgView_emailbox_avatar);


	}

	/**
	 * Asks the user to confirm blocking the remote party through a dialog.
	 */
	public void black() {
		// uid is the callee of an outgoing call, or the caller of an incoming one.
		showLaHei(uid);

	}

	/**
	 * 显示拉黑提醒
	 * 
	 * @param uid
	 */
	private void showLaHei(final String uid) {
		// Reuses the call dialog layout with relabelled actions: call_later cancels, call_soon
		// confirms the block, and call_no_more is hidden.
		final Dialog dia = new Dialog(getContext(), R.style.dialog);
		dia.setContentView(R.layout.layout_call_dialog_bg);
		TextView txtView_call_soon = (TextView) dia
				.findViewById(R.id.txtView_call_soon);
		TextView txtView_call_later = (TextView) dia
				.findViewById(R.id.txtView_call_later);
		TextView txtView_call_no_more = (TextView) dia
				.findViewById(R.id.txtView_call_no_more);
		TextView txtView_call_tip = (TextView) dia
				.findViewById(R.id.txtView_call_dialog_tip);

		// INVISIBLE hides the view but keeps its space in the layout.
		txtView_call_no_more.setVisibility(View.INVISIBLE);
		txtView_call_tip.setText("拉黑后，对方将无法给你通话，也不能给你发消息");
		txtView_call_later.setText("取消");
		txtView_call_soon.setText("立即拉黑");

		txtView_call_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		txtView_call_soon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// blackUser is asynchronous; the dialog closes without waiting, and a successful
				// reply hangs up and finishes the host.
				presenter.blackUser(uid);
				dia.dismiss();
			}
		});
		txtView_call_no_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores true under call_warn_no_more in the shared preferences wrapper.
				SPManager.getInstance().putBoolean("call_warn_no_more", true);
				dia.dismiss();
			}
		});

		dia.show();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the static listener stops call events from reaching this widget after it is
		// destroyed.
		VoIPCallHelper.setOnCallEventNotifyListener(null);

	}

	@Override
	public void hideRight() {
		myEmailBoxWidgetView.hideRight();
		
	}

	@Override
	public void release() {
		// Release goes through the shutdown button's click handler, so it also disables the button
		// against a repeat release.
		btn_emailbox_shutdown.performClick();
		
	}

}
