/*
 * Shows the random-call screen and the call list, and forwards presenter results to the host
 * ICallWidgetView set through setWidgetView. A radio group switches between the random-call panel
 * and the list panel. The list supports pull-down refresh, pull-up paging and a two-item swipe
 * menu, and it hands taps to CallAdapter. The call button starts or stops a random call;
 * isCalling, Start_Random_time and need_request together decide whether a failed attempt is
 * retried every ten seconds or given up. onResume also acts on the one-shot temp flags soon_call
 * and change_call.
 */
package com.app.callwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

public class CallWidget extends BaseWidget implements ICallView, View.OnClickListener {

	/**
	 * Created lazily in getPresenter. onCreateContent hands the field's current value to
	 * CallAdapter, so getPresenter must have run before then for the adapter to receive a
	 * presenter.
	 */
	private CallPresenter presenter;
	private SwipeMenuListView swipeMenuListView;
	/**
	 * Builds the two menu items for each swiped row; it is set up in onAfterCreate.
	 */
	private SwipeMenuCreator creatorSMS = null;
	private CallAdapter callAdapter;
	private PullToRefreshSwipeListView prlList;

	private Button btn_call;

	private TextView txtView_call_state;

	private TextView txtView_title1;

	private TextView txtView_title2;

	private TextView txtView_online_people;

	/**
	 * True while a random call is running. The retry handler checks it, so clearing it makes any
	 * pending retry do nothing.
	 */
	private boolean isCalling;

	private ImageView imgView_earth_anim;
	private AnimationDrawable animationDrawable;

	private ICallWidgetView myCallWidgetView;

	private RadioGroup radioGroup_change_call_state;
	private View layout_play_main;
	private View layout_search_main;
	/**
	 * Time in milliseconds of the last start or stop press; randomCallFail retries only within one
	 * minute of it.
	 */
	private long Start_Random_time = 0;
	/**
	 * Set false when the user stops a random call, so failures that arrive later are not retried.
	 */
	private boolean need_request = true;

	public CallWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CallWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CallWidget(Context context) {
		super(context);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_call_main);
		layout_play_main = findViewById(R.id.layout_play_main);
		layout_search_main = findViewById(R.id.layout_search_main);
		btn_call = (Button) findViewById(R.id.btn_call);
		txtView_online_people = (TextView) findViewById(R.id.txtView_online_people);
		txtView_title1 = (TextView) findViewById(R.id.txtView_title1);
		txtView_title2 = (TextView) findViewById(R.id.txtView_title2);
		txtView_call_state = (TextView) findViewById(R.id.txtView_call_state);
		imgView_earth_anim = (ImageView) findViewById(R.id.imgView_earth_anim);

		radioGroup_change_call_state = (RadioGroup) findViewById(R.id.radioGroup_change_call_state);
		((RadioButton) radioGroup_change_call_state.getChildAt(0)).setChecked(true);

		prlList = (PullToRefreshSwipeListView) findViewById(R.id.prl_application);
		// BOTH turns on pull-down refresh and pull-up paging; addViewAction handles both.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		prlList.setShowIndicator(false);
		swipeMenuListView = (SwipeMenuListView) prlList.getListView();
		callAdapter = new CallAdapter(prlList.getListView(), presenter, getContext());
		prlList.setAdapter(callAdapter);
		
		btn_call.setOnClickListener(this);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement ICallWidgetView, or this cast throws ClassCastException.
		this.myCallWidgetView = (ICallWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		layout_play_main.setVisibility(View.VISIBLE);
		layout_search_main.setVisibility(View.GONE);
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		// Each swiped row gets two 90 dp items: index 0 uses the home icon and title, and index 1
		// the delete ones. These indexes reach CallAdapter.onItemClick through the menu click
		// listener.
		creatorSMS = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE5, 0xE5)));
				openItem.setWidth((int) Util.dip2px(getContext(), 90));
				openItem.setIcon(R.drawable.user_home);
				openItem.setTitle(R.string.widget_message_home);
				openItem.setTitleSize(14);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth((int) Util.dip2px(getContext(), 90));
				deleteItem.setIcon(R.drawable.msg_delete);
				deleteItem.setTitle(R.string.widget_message_delete_msg);
				deleteItem.setTitleSize(14);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}

		};
		swipeMenuListView.setMenuCreator(creatorSMS);
		
	}
	@Override
	public void onResume(){
		// Both flags are reset to false before they are acted on, so each one triggers once per
		// setting.
		Boolean call = (Boolean) presenter.getAppController().getTempData("soon_call", false);
		Boolean change_call = (Boolean) presenter.getAppController().getTempData("change_call", false);
		if (call!=null&&call) {
			presenter.getAppController().setTempData("soon_call", false);
			// The click runs onClick, which starts a random call when none is running and stops
			// one otherwise.
			btn_call.performClick();
		}
		if (change_call!=null&&change_call) {
			final Activity mContext = (Activity) getContext();
			presenter.getAppController().setTempData("change_call", false);
			// runOnUiThread needs an Activity context, so the widget must sit in an Activity.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If the second button is already checked, clicking it again would not change
					// the check, so the first button is clicked first. The click that follows then
					// fires the listener that shows the list and reloads its first page.
					if (((RadioButton) radioGroup_change_call_state.getChildAt(1)).isChecked()) {
						radioGroup_change_call_state.getChildAt(0).performClick();
					}
					radioGroup_change_call_state.getChildAt(1).performClick();
				}
			});
		}else{
			// Without change_call, the online count and the list's first page are reloaded on
			// every resume; with it, the radio listener does the list reload.
			presenter.getRandomNum();
			callAdapter.clearData();
			presenter.getFirstPage();
		}
	}

	@Override
	protected void addViewAction() {

		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				callAdapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				callAdapter.getNextPage();
			}

		});

		radioGroup_change_call_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is compared with the children's ids, so child 0 must be the
				// random-call tab and child 1 the list tab.
				if (group.getChildAt(0).getId() == checkedId) {
					layout_play_main.setVisibility(View.VISIBLE);
					layout_search_main.setVisibility(View.GONE);
				} else if (group.getChildAt(1).getId() == checkedId) {
					layout_play_main.setVisibility(View.GONE);
					layout_search_main.setVisibility(View.VISIBLE);
					// Switching to the list resets the swipe list, empties the adapter and
					// requests the first page again.
					swipeMenuListView.init();
					callAdapter.clearData();
					presenter.getFirstPage();
				}
			}
		});

		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Menu clicks pass the swipe-menu item index, 0 or 1, as index, and the position
				// unchanged.
				callAdapter.onItemClick(swipeMenuListView.getContentView(), position, index);
				return false;
			}
		});
		swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so it does not also count as a click.
				swipeMenuListView.openSwipeMenu();
				return true;
			}
		});
		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is lowered by one before it reaches the adapter, unlike menu
				// clicks. Index -1 matches neither menu item, so a plain row tap can be told apart
				// from a menu tap.
				callAdapter.onItemClick(swipeMenuListView.getContentView(view), position - 1, -1);

			}
		});
		swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}

			@Override
			public boolean canSwipe(int position) {
				// Any non-negative position may swipe; negative positions cannot.
				if (position >= 0) {
					return true;
				} else {
					return false;
				}

			}
		});

	}

	@Override
	public Presenter getPresenter() {
		// Lazy creation returns the same presenter on every call, so all callers share one
		// instance.
		if (presenter == null) {
			presenter = new CallPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
		// Both network-failure callbacks end the refresh spinner before forwarding to the host.
		prlList.onRefreshComplete();
		myCallWidgetView.netUnable();
		changeStateForStart();
	}

	@Override
	public void netUnablePrompt() {
		prlList.onRefreshComplete();
		myCallWidgetView.netUnablePrompt();
		changeStateForStart();
	}

	@Override
	public void startRequestData() {
		myCallWidgetView.startRequestData();
	}

	

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		myCallWidgetView.requestDataFinish();
	}

	@Override
	public void requestDataFail(String error) {
		prlList.onRefreshComplete();
		myCallWidgetView.requestDataFail(error);
	}

	@Override
	public void randomCallFail(String error) {
		// Example: a press at 0 s and a failure at 25 s gives 25 000 ms, which is under 60 000, so
		// a retry is queued for 35 s. A failure at 65 s shows the error and stops. The window is
		// checked at failure time, so a failure at 59 s still retries at 69 s.
		long currentTImeMill = System.currentTimeMillis();
		// 随机呼叫开始一分钟内失败时，每十秒重试一次
		if (((currentTImeMill - Start_Random_time) < 60 * 1000) && need_request) {
			// The runnable only sends message 0. The handler then calls randomCall only if
			// isCalling is still true, so a stop within those ten seconds cancels the retry.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 10 * 1000);
		} else {
			myCallWidgetView.requestDataFail(error);
			changeStateForStop();
		}
	}
	
	/**
	 * Created with the widget, on its constructing thread's looper. Every message, whatever its
	 * what value, leads to randomCall while a call is running.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (presenter!=null&&isCalling) {
				presenter.randomCall();
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == btn_call.getId()) {//开始呼叫或者停止呼叫按钮
			// With no connected network, neither state changes and a toast is shown.
			if (isNetworkAvailable()) {
				if (isCalling) {//正在呼叫应该取消呼叫
					changeStateForStop();
					// Clearing need_request keeps failures of a request that was already sent from
					// being retried.
					need_request = false;
					Start_Random_time = System.currentTimeMillis();
				} else {//状态不是呼叫中的话头要开始呼叫
					need_request = true;
					// The one-minute retry window is counted from this press.
					Start_Random_time = System.currentTimeMillis();
					changeStateForStart();
					presenter.randomCall();
				}
			} else {
				showToastString("网络不可用");
			}
		}
	}

	@Override
	public void changeStateForStop() {
		// Clearing isCalling turns any queued retry into a no-op.
		isCalling = false;
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		imgView_earth_anim.setImageResource(R.drawable.earth_icon_start);
		txtView_online_people.setVisibility(View.VISIBLE);
		txtView_title1.setText(R.string.string_txtView_title1_Stop);
		txtView_title2.setText(R.string.string_txtView_title2_Stop);
		txtView_call_state.setVisibility(View.INVISIBLE);
		btn_call.setText(R.string.string_txtView_call_state_Stop);
	}

	@Override
	public void changeStateForStart() {
		isCalling = true;
		imgView_earth_anim.setImageResource(R.anim.earth_anim);
		// The earth image is switched to the animation resource. Its drawable must be an
		// AnimationDrawable for this cast and for start to work.
		animationDrawable = (AnimationDrawable) imgView_earth_anim.getDrawable();
		animationDrawable.setBounds(30, 30, 0, 0);
		animationDrawable.start();
		txtView_online_people.setVisibility(View.INVISIBLE);
		txtView_title1.setText(R.string.string_txtView_title1_Start);
		txtView_title2.setText(R.string.string_txtView_title2_Start);
		txtView_call_state.setVisibility(View.VISIBLE);
		btn_call.setText(R.string.string_txtView_call_state_Start);
	}

	
	@Override
	public void getDataSuccess() {
		prlList.onRefreshComplete();
		callAdapter.dataChanged();
	}

	@Override
	public void toCalling() {
		myCallWidgetView.toCalling();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the random-call state, so retries pending at that point do nothing;
		// need_request is left as it was.
		changeStateForStop();
	}

	@Override
	public void toEmailBoxCall() {
		myCallWidgetView.toEmailBoxCall();
		
	}

	@Override
	public void toSeeUserDetail(String uid) {
		UIDForm mUIDForm = new UIDForm();
		mUIDForm.setUid(uid);
		presenter.getAppController().getFunctionRouter().userDetails(mUIDForm);
		
	}

	@Override
	public void showBuyVIPDialog(String error_reason) {
		// The dialog shows the server's error reason. Its confirm button opens the VIP description
		// through the function router and closes the dialog; cancel or back only closes it.
		final Dialog dialog = new Dialog(getContext(),R.style.dialog);
		View contentView = View.inflate(getContext(), R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);
		TextView message_txt = (TextView) contentView.findViewById(R.id.txt_vipserver_power);
		message_txt.setText(error_reason);
		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		TextView cancel = (TextView) contentView.findViewById(R.id.btn_pay_cancel);
		ok.setText("开通");
		dialog.setCancelable(true);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	private boolean isNetworkAvailable() {
		// Returns true when any network reports CONNECTED. A missing ConnectivityManager or an
		// empty network list gives false.
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean available = false;
		if (cm != null) {
			NetworkInfo[] nettyInfoArray = cm.getAllNetworkInfo();
			if (nettyInfoArray != null && nettyInfoArray.length > 0) {
				for (int i = 0; i < nettyInfoArray.length; i++) {
					if (nettyInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
						available = true;
						break;
					}
				}
			}
		}
		return available;
	}

	@Override
	public void showToastString(String error_reason) {
		myCallWidgetView.showToastString(error_reason);
		
	}

	@Override
	public void setRandomNum(String total) {
		// Prefixes the total with the online-count label.
		txtView_online_people.setText("当前在线人数 ："+total);
	}

}
