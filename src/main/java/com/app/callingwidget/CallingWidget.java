/*
 * Shows one outgoing voice call. On creation it reads a CallRandomUserP from the app controller's
 * temporary data, dials that user through VoIPCallHelper, and shows the user's nickname and
 * avatar. Call events reach it through the listener registered in onResume. An answer reveals the
 * change-person button and starts the timer, while a release or an ended failure calls finish,
 * which closes the host view 3000 ms later. Taps pass hang-up, change-person and block requests to
 * CallingPresenter and release the local call by the stored call_id. Loading and error states go
 * to the host set by setWidgetView, so that call has to come first.
 */
package com.app.callingwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.callwidget.R;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.CallRandomUserP;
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

public class CallingWidget extends BaseWidget implements ICallingView,
		VoIPCallHelper.OnCallEventNotifyListener, View.OnClickListener {

	public CallingWidget(Context context) {
		super(context);
	}

	public CallingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * These five IView methods only delegate to iview, the host view set by setWidgetView.
	 */
	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}

	private CircleImageView imgView_avatar;
	private Chronometer chronometer_chat_time;
	private ImageButton btn_shut_down;
	private Button btn_change_person;
	private TextView txtView_other_nickname, txtView_call_state, txtView_la_hei;
	/**
	 * The host view; it receives loading states, errors and the delayed finish.
	 */
	private ICallingWidgetView iview;
	private CallingPresenter presenter;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_calling);
		imgView_avatar = (CircleImageView) findViewById(R.id.imgView_avatar);
		chronometer_chat_time = (Chronometer) findViewById(R.id.chronometer_chat_time);
		btn_shut_down = (ImageButton) findViewById(R.id.btn_shut_down);
		btn_change_person = (Button) findViewById(R.id.btn_change_person);
		// INVISIBLE keeps the button's layout space, so the screen does not shift when
		// onCallAnswered shows it after the call connects.
		btn_change_person.setVisibility(View.INVISIBLE);
		txtView_other_nickname = (TextView) findViewById(R.id.txtView_other_nickname);
		txtView_call_state = (TextView) findViewById(R.id.txtView_call_state);
		txtView_la_hei = (TextView) findViewById(R.id.txtView_la_hei);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException if the host does not implement ICallingWidgetView.
		this.iview = (ICallingWidgetView) iview;
	}
	
	/**
	 * uid is the called user, kept for the block dialog; call_id is the id returned by makeCall,
	 * used later by every releaseCall.
	 */
	String uid;
	String call_id;

	@Override
	protected void onAfterCreate() {
		// The entry must be stored under "CallRandomUserP" before this runs; if getTempData
		// returns null, the next line throws.
		CallRandomUserP userP = (CallRandomUserP) presenter.getAppController()
				.getTempData("CallRandomUserP", true);
		uid = userP.getUid();
		// Dialing starts as soon as the widget is built.
		call_id = VoIPCallHelper.makeCall(ECVoIPCallManager.CallType.VOICE, userP.getUid());
		txtView_other_nickname.setText(userP.getNickname());
		ControllerFactory.getImageController().displayImage(
				userP.getAvatar_url(), imgView_avatar, true);
		MLog.e("userP.getAvatar_url()", userP.getAvatar_url());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is set on each resume and cleared only in onDestroy, so events still arrive
		// while the widget is paused.
		VoIPCallHelper.setOnCallEventNotifyListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VoIPCallHelper.setOnCallEventNotifyListener(null);
	}

	@Override
	protected void addViewAction() {
		btn_shut_down.setOnClickListener(this);
		btn_change_person.setOnClickListener(this);
		txtView_la_hei.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// Created lazily and cached, so every caller shares one presenter bound to this
			// widget.
			presenter = new CallingPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onCallProceeding(String callId) {
		MLog.e("voipvoipvoipvoipvoipvoipvoipvoip", "callId : " + callId);
	}

	@Override
	public void onMakeCallback(ECError error, String caller, String called) {
	}

	@Override
	public void onCallAlerting(String callId) {
		MLog.e("callIdcallIdcallIdcallIdcallIdcallId", callId + "");
	}

	@Override
	public void onCallAnswered(String callId) {
		btn_change_person.setVisibility(View.VISIBLE);
		chronometer_chat_time.clearComposingText();
		// Setting the base to the current elapsed time makes the chronometer count from zero at
		// the moment of answer.
		chronometer_chat_time.setBase(SystemClock.elapsedRealtime());
		chronometer_chat_time.setVisibility(View.VISIBLE);
		txtView_call_state.setText("通话中");
		chronometer_chat_time.start();
	}

	@Override
	public void onMakeCallFailed(String callId, int reason) {
		txtView_call_state.setText("呼叫失败");

		// The SDK reason code is mapped to a string resource id, which is resolved against this
		// widget's context.
		int reasonString = CallFailReason.getCallFailReason(reason);

		String stringReason = getContext().getResources().getString(
				reasonString);

		// Falls back to the raw code when the resolved text is empty; for example, reason 42 shows
		// "onMakeCallFailed42".
		if (!TextUtils.isEmpty(stringReason)) {
			requestDataFail(stringReason);
		} else {
			requestDataFail("onMakeCallFailed" + reason);
		}

		// For every reason except 175603, the call is hung up on the server, released locally and
		// the screen closed. For that one code only the message is shown and the widget stays
		// open.
		if (reason != 175603) {
			presenter.cutLine(false);
			VoIPCallHelper.releaseCall(call_id);
			MLog.e("onMakeCallFailedonMakeCallFailedonMakeCallFailed",
					"onMakeCallFailedonMakeCallFailedonMakeCallFailed");
			finish();
		}

	}

	@Override
	public void onCallReleased(String callId) {
		txtView_call_state.setText("通话结束");
		MLog.e("onCallReleasedonCallReleasedonCallReleasedonCallReleased",
				"bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
		finish();
	}

	@Override
	public void onVideoRatioChanged(VideoRatio videoRatio) {

	}

	@Override
	public void onClick(View v) {
		// Views are matched by id. The hang-up and change-person branches hang up through the
		// presenter before releasing the local call.
		int index = v.getId();
		if (index == btn_shut_down.getId()) {
			presenter.cutLine(false);
			VoIPCallHelper.releaseCall(call_id);
			// Disabled after the first tap, so the user cannot start another hang-up from it.
			btn_shut_down.setEnabled(false);
		} else if (index == btn_change_person.getId()) {
			// true makes a successful hang-up store "soon_call"; this branch does not finish,
			// which is left to the call events.
			presenter.cutLine(true);
			VoIPCallHelper.releaseCall(call_id);
		} else if (index == txtView_la_hei.getId()) {
			showLaHei(uid);
		}
	}

	@Override
	public void finish() {
		MLog.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
		// The timer stops at once, and the host's finish is posted to the UI thread after 3000 ms,
		// so the last call-state text stays on screen until then.
		chronometer_chat_time.stop();
		ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				iview.finish();
			}
		}, 3000);
	}

	/**
	 * The confirmation dialog reuses layout_call_dialog_bg with the no-more option hidden. The
	 * confirm button blocks uid through the presenter; the cancel button only dismisses.
	 */
	private void showLaHei(final String uid) {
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
				// On success, blackUser hangs up and finishes this widget through
				// CallingPresenter.
				presenter.blackUser(uid);
				dia.dismiss();
			}
		});

		txtView_call_no_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SPManager.getInstance().putBoolean("call_warn_no_more", true);
				dia.dismiss();
			}
		});

		dia.show();
	}

	@Override
	public void release() {
		// Goes through the hang-up button's click path, so an outside release does the same
		// cut-line, call release and button disabling as a tap.
		btn_shut_down.performClick();
	}

}
