/*
 * Hosts the five-tab home screen as a TabActivity, with each tab launching its own activity, an
 * animated cursor under the tab bar, and unread-count badges on tabs 2 and 3. onAfterCreate builds
 * the indicators, tabs, cursor metrics and change listener, then creates the MessagePresenter,
 * whose controller supplies counts, the tab-change broadcast action and navigation. A tab switch,
 * by touch or by a local broadcast, moves the cursor, swaps icon states and refreshes badges.
 * Presenter callbacks show a roll tip or question pop-up except on tabs 2 and 3, and leaving needs
 * two back presses within two seconds.
 */
package com.aldevia.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.activity.iview.IMessageView;
import com.app.activity.presenter.MessagePresenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.impl.ADControllerImpl;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.popwidget.IPopQuestionWidgetView;
import com.app.popwidget.PopQuestionWidget;
import com.app.ui.CustomToast;
import com.app.widget.IRollWidgetView;
import com.app.widget.RollWidget;
import com.ya.sq.yuanfen.R;

public class MainActivity extends TabActivity implements IMessageView,IRollWidgetView,IPopQuestionWidgetView{

	private TabHost tabHost=null;
	private TabWidget tabWidget=null;
	
	/**
	 * Its image matrix sets the start position, and each tab change animates it sideways.
	 */
	private ImageView imgCursor;//指针
	private View yuanfenView = null;
	private View souyuanView = null;
	private View sixinView = null;
	private View fujinView = null;
	private View woView = null;
	/**
	 * Cursor positions are in pixels. startCursorX is where the last animation ended and
	 * endCursorX is where the next one ends. offset centres the cursor inside one tab slot,
	 * tabSubW is the width of one slot and cursorW is the width of the cursor bitmap.
	 */
	private float endCursorX = 0;
	private float startCursorX = 0;
	private float offset = 0;
	private float tabSubW = 0;
	private float cursorW = 0;
	private PopQuestionWidget questionWidget=null;
	private RollWidget rollWidget=null;
	private MessagePresenter msgPresenter=null;
	
	/**
	 * txtBadge sits on tab 2 and txtBadge2 on tab 3; each is shown only for a count above zero.
	 */
	private TextView txtBadge = null;
	private IAppController appController=null;
	private TabChangeReceiver tabReceiver=null;
	/**
	 * Two back presses less than waitTime milliseconds apart exit the app. touchTime holds the
	 * time of the first press, and 0 means no press is pending, so the next press only shows the
	 * hint.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;
	private TextView txtBadge2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// appController is assigned inside onAfterCreate, so setStartProcess must come after it or
		// it would dereference null.
		onAfterCreate(savedInstanceState);
		appController.setStartProcess(null);
		ActivityManager.getInstance().addActivity(this);
	}
	
	protected void onAfterCreate(Bundle savedInstanceState){
		rollWidget=(RollWidget)findViewById(R.id.roll_widget);
		rollWidget.start(this);
		questionWidget=(PopQuestionWidget)findViewById(R.id.pop_question_widget);
		questionWidget.setWidgetView(this);
		questionWidget.start();
		
		//以下使用自定义新布局
		yuanfenView=LayoutInflater.from(this).inflate(R.layout.tab_yuanfen, null);
		// Tabs 0, 1 and 4 use the plain indicator layout. Tabs 2 and 3 use the badge layout, whose
		// txt_msgCount view becomes txtBadge or txtBadge2.
		TextView tab1Text=(TextView)yuanfenView.findViewById(R.id.txt_tabTitle);
		tab1Text.setText(getResources().getString(R.string.tab_yuanfen));
		ImageView iv=(ImageView)yuanfenView.findViewById(R.id.img_tabIcon);
		iv.setImageResource(R.drawable.tab_yuanfen);
		souyuanView = LayoutInflater.from(this).inflate(R.layout.tab_yuanfen, null);
		TextView tab2text=(TextView)souyuanView.findViewById(R.id.txt_tabTitle);
		tab2text.setText(getResources().getString(R.string.tab_search));
		ImageView iv2=(ImageView)souyuanView.findViewById(R.id.img_tabIcon);
		iv2.setImageResource(R.drawable.tab_souai);
		
		sixinView= LayoutInflater.from(this).inflate(R.layout.tab_yuanfen_badge,null);
		TextView tab3text=(TextView)sixinView.findViewById(R.id.txt_tabTitle);
		tab3text.setText(getResources().getString(R.string.tab_message));
		ImageView iv3=(ImageView)sixinView.findViewById(R.id.img_tabIcon);
		iv3.setImageResource(R.drawable.tab_sixin);
		
		txtBadge = (TextView)sixinView.findViewById(R.id.txt_msgCount);
		
		fujinView= LayoutInflater.from(this).inflate(R.layout.tab_yuanfen_badge,null);
		TextView tab4text=(TextView)fujinView.findViewById(R.id.txt_tabTitle);
		tab4text.setText(getResources().getString(R.string.tab_nearby));
		ImageView iv4=(ImageView)fujinView.findViewById(R.id.img_tabIcon);
		iv4.setImageResource(R.drawable.tab_fujin);
		txtBadge2 = (TextView)fujinView.findViewById(R.id.txt_msgCount);
		
		woView= LayoutInflater.from(this).inflate(R.layout.tab_yuanfen, null);
		TextView tab5text=(TextView)woView.findViewById(R.id.txt_tabTitle);
		tab5text.setText(getResources().getString(R.string.tab_me));
		ImageView iv5=(ImageView)woView.findViewById(R.id.img_tabIcon);
		iv5.setImageResource(R.drawable.tab_woo);
		//以上使用自定义新布局
		
		tabHost = getTabHost();
		// The spec ids "0" to "4" equal the tab indices. The change listener compares ids, while
		// setCurrTab, showRollTip and showQuestion use indices, so the two must stay aligned.
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator(yuanfenView)
                .setContent(new Intent(this,YuanFenActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(souyuanView)
                .setContent(new Intent(this,SouyuanActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(sixinView)
                .setContent(new Intent(this,MessageActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator(fujinView)
                .setContent(new Intent(this,CallActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("4").setIndicator(woView)
                .setContent(new Intent(this,UserMainActivity.class)));
		
		tabWidget = tabHost.getTabWidget();
		
		// The listener and the cursor metrics must exist before setCurrTab(0), because
		// onCursorAnimationStart reads offset and tabSubW.
		addViewAction();
		initCursorAnimationRes();
		setCurrTab(0);
		
		// The presenter's controller becomes appController, which the badges, the routing and the
		// receiver below depend on.
		msgPresenter=new MessagePresenter(this);
		msgPresenter.onCreate(this);
		appController=msgPresenter.getAppController();
		appController.startUpdate();
		//向服务器认请求广告
		ADControllerImpl.getInstance().loadADFromServer();
		
		tabReceiver=new TabChangeReceiver();
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		IntentFilter filter=new IntentFilter();
		// The receiver gets only the controller's tab-change action, and through
		// LocalBroadcastManager only in-process broadcasts reach it.
		filter.addAction(appController.getTabChangeAction());
		lbm.registerReceiver(tabReceiver, filter);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		msgPresenter.onDestroy();
		// This pairs with the registration in onAfterCreate. The null check skips unregistering if
		// the receiver was never created.
		if(tabReceiver!=null){
			LocalBroadcastManager.getInstance(this)
			  						.unregisterReceiver(tabReceiver);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The presenter's pause and resume follow this activity's lifecycle.
		msgPresenter.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		msgPresenter.onResume();
	}
	
	
	private TabHost.OnTabChangeListener tabOnChangeListener=null;
	
	protected void addViewAction(){
		tabOnChangeListener=new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Switching tabs cancels a pending back press, so a back press right after a
				// switch shows the hint again instead of exiting.
				touchTime=0;
				if(tabId.equals("0")){
					setCurrTabIcon(0,false);
				}else if(tabId.equals("1")){
					setCurrTabIcon(1,false);
				}else if(tabId.equals("2")){
					setCurrTabIcon(2,false);
					// On tabs 2 and 3 the roll tip and the question pop-up are hidden and queued
					// roll items are dropped. showRollTip and showQuestion also refuse to show
					// them on these tabs.
					rollWidget.setVisibility(View.GONE);
					if(questionWidget!=null){
						questionWidget.goneQuestionWidget();
					}
					msgPresenter.clearRollQueue();
				}else if(tabId.equals("3")){
					setCurrTabIcon(3,false);
					rollWidget.setVisibility(View.GONE);
					if(questionWidget!=null){
						questionWidget.goneQuestionWidget();
					}
					msgPresenter.clearRollQueue();
				}else if(tabId.equals("4")){
					// Opening tab 4 makes the controller broadcast a user-detail refresh before
					// the icon is updated.
					appController.sendRefreshUserDetailBroadcast();
					setCurrTabIcon(4,false);
				}
				// Every tab change refreshes the badges, except the badge of the tab just opened:
				// tab 3 skips the call badge and tab 2 skips the message badge.
				if(!tabId.equals("3")){
					setUnReadVoipBadge();
				}
				if(!tabId.equals("2")){
					setUnReadMessageBadge();
				}
			}
		};
		tabHost.setOnTabChangedListener(tabOnChangeListener);
	}
	
	/**
	 * Animates the cursor to index, then walks every indicator so that only index is styled as
	 * focused.
	 */
	private void setCurrTabIcon(int index,boolean sendPressed){
		onCursorAnimationStart(index);
		for(int i = 0;i < tabWidget.getChildCount();i++){
			if(i == index){
				setTabIcon(i,true);
			}else{
				setTabIcon(i,false);
			}
		}
	}
	
	private void setCurrTab(int tabIndex){
		// TabHost notifies the listener only when the index changes, so setCurrTabIcon is called
		// directly to style a tab that is already current, such as tab 0 at startup.
		tabHost.setCurrentTab(tabIndex);
		setCurrTabIcon(tabIndex,true);
	}
	
	private void clearMsgBadge(){
		// Empty text together with GONE hides the badge entirely.
		txtBadge.setText("");
		txtBadge.setVisibility(View.GONE);
	}
	private void clearVoipBadge(){
		txtBadge2.setText("");
		txtBadge2.setVisibility(View.GONE);
	}
	
	@SuppressLint("ResourceAsColor") 
	private void setTabIcon(int index,boolean isFocus){
		ImageView iconView;
		View tabView = tabHost.getTabWidget().getChildAt(index);
		TextView titleView = (TextView) tabView.findViewById(R.id.txt_tabTitle);
		if(isFocus){
			titleView.setTextColor(getResources().getColor(com.app.shake.R.color.mainColor));
          } else {
        	//改变背景图片
        	tabView.setBackgroundDrawable(null);
  			titleView.setTextColor(getResources().getColor(com.app.register.R.color.tab_txt_default));
           }
		iconView = (ImageView) tabView.findViewById(R.id.img_tabIcon);
		switch (index) {
		case 0:
			if(isFocus){
				iconView.setImageResource(R.drawable.tab_yuanfen_selector);
			}else{
				iconView.setImageResource(R.drawable.tab_yuanfen);
			}
			break;
		case 1:
			if(isFocus){
				iconView.setImageResource(R.drawable.tab_souai_selector);
			}else{
				iconView.setImageResource(R.drawable.tab_souai);
			}
			break;
		case 2:
			if(isFocus){
				iconView.setImageResource(R.drawable.tab_sixin_selector);
			}else{
				iconView.setImageResource(R.drawable.tab_sixin);
			}
			break;
		case 3:
			if(isFocus){
				iconView.setImageResource(R.drawable.tab_fujin_selector);
			}else{
				iconView.setImageResource(R.drawable.tab_fujin);
			}
			break;
		case 4:
			if(isFocus){
				iconView.setImageResource(R.drawable.tab_woo_selector);
			}else{
				iconView.setImageResource(R.drawable.tab_woo);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化动画，这个就是页卡滑动时，下面的图标动画效果
	 */
	private void initCursorAnimationRes() {
		try {
			imgCursor = (ImageView) findViewById(R.id.img_tab_cursor);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Both operands are ints, so the width is truncated before it becomes a float. For
			// example, 1082 px across 5 tabs gives 216, and a 60 px cursor gives an offset of
			// (216-60)/2 = 78, centred under tab 0.
			tabSubW = dm.widthPixels / tabWidget.getChildCount();
			// The bitmap is decoded only to read its width.
			cursorW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor).getWidth();
			offset = (tabSubW -cursorW)/2;
			startCursorX = offset;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imgCursor.setImageMatrix(matrix);// 设置动画初始位置
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onCursorAnimationStart(final int index) {
		try {
			if(tabWidget != null){
				// The target is offset plus whole slots. With the numbers above, tab 2 ends at 78
				// + 2*216 = 510.
				endCursorX = offset + (index * tabSubW);
			}
			TranslateAnimation animation = new TranslateAnimation(startCursorX,endCursorX,0,0);
			// fillAfter keeps the view at endCursorX after the animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			imgCursor.startAnimation(animation);
			// Saving the end as the next start makes each animation begin where the previous one
			// stopped.
			startCursorX = endCursorX; 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showToast(String msg){
		CustomToast.Instance().showToastCustom(this, msg, com.app.shake.R.layout.toast_msg, com.app.shake.R.id.txt_toast_message);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is always consumed here. The current tab's activity may handle it first
		// through onKeyDownWidget. exit() runs only if that returns false or the activity is not a
		// YFBaseActivity.
		if (event.getAction() ==  KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Activity act=appController.getCurrentActivity();		
			if(act instanceof YFBaseActivity){
				YFBaseActivity yact=(YFBaseActivity)act;
				if(!yact.onKeyDownWidget(event.getKeyCode(), event)){
					exit();
				}
			}else{
				exit();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void exit(){
		long currentTime = System.currentTimeMillis();
		// The first press, or any press 2000 ms or more after the recorded one, shows the hint and
		// records the time. For example, presses at 10000 and 11500 exit, while presses at 10000
		// and 12500 only show the hint twice.
		if (currentTime - touchTime >= waitTime) {
			CustomToast.Instance().showToastBottom(this, com.yuanfen.voip.R.string.app_exit);
			touchTime = currentTime;
		} else {
			if(appController==null){
				// The controller is fetched from the factory if it was never set.
				appController=ControllerFactory.getAppController();
			}
			appController.exit();
			
		}
	}

	@Override
	public void netUnable() {
		
	}

	@Override
	public void netUnablePrompt() {
		
	}

	@Override
	public void startRequestData() {
		
	}
	
	@Override
	public void showRollTip(NotifiesItemB notify) {
		if(rollWidget!=null){
			// Tip and question callbacks are ignored while tab 2 or 3 is current.
			if(tabHost.getCurrentTab()!=2&&tabHost.getCurrentTab()!=3){
				rollWidget.setVisibility(View.VISIBLE);
				rollWidget.setRollItem(notify);
			}
		}
	}

	@Override
	public void showQuestion(NotifiesItemB notify) {
		if(questionWidget!=null){
			if(tabHost.getCurrentTab()!=2&&tabHost.getCurrentTab()!=3){
				questionWidget.showQuestion(notify);
			}
		}
	}

	private void setUnReadMessageBadge(){
		int count=appController.getUnReadMessageCount();
		// The count is clamped to 99, and two-digit counts get the wide background. For example,
		// 150 shows "99" on the large badge, 5 uses the small one, and 0 or less hides the badge.
		if(count>99){
			count = 99;
		}
		if(count > 9){//大于9个，应用大的背景图
			txtBadge.setText(Integer.toString(count));
			txtBadge.setBackgroundResource(R.drawable.msg_badge_bg_large);
			txtBadge.setVisibility(View.VISIBLE);
		}else if(count > 0){
			txtBadge.setText(Integer.toString(count));
			txtBadge.setBackgroundResource(R.drawable.msg_badge_bg);
			txtBadge.setVisibility(View.VISIBLE);
		}else{//没有未读消息，清楚消息数并隐藏小红点
			clearMsgBadge();
		}
	}
	
	private void setUnReadVoipBadge(){
		// The call count follows the same rules as the message count, and any positive count also
		// sets the temp data "change_call" to true.
		int count=appController.getVoipUnreadCount();
		if(count>99){
			count = 99;
		}
		if(count > 9){//大于9个，应用大的背景图
			txtBadge2.setText(Integer.toString(count));
			txtBadge2.setBackgroundResource(R.drawable.msg_badge_bg_large);
			ControllerFactory.getAppController().setTempData("change_call", true);
			txtBadge2.setVisibility(View.VISIBLE);
		}else if(count > 0){
			ControllerFactory.getAppController().setTempData("change_call", true);
			txtBadge2.setText(Integer.toString(count));
			txtBadge2.setBackgroundResource(R.drawable.msg_badge_bg);
			txtBadge2.setVisibility(View.VISIBLE);
		}else{//没有未读消息，清楚消息数并隐藏小红点
			clearVoipBadge();
		}
	}
	
	/**
	 * 用来接收标签改变的消息
	 */
	private class TabChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(appController.getTabChangeAction())){
				// A tabIndex of 0 or more switches the tab. Otherwise, a readMessageCount or
				// readVoipCount extra of 0 or more makes that badge re-read its count from the
				// controller; the extra's value is not shown.
				int tabIndex=intent.getIntExtra("tabIndex", -1);
				if(tabIndex>-1){
					setCurrTab(tabIndex);
				}else{					
					int readCount=intent.getIntExtra("readMessageCount", -1);
					if(readCount>-1){
						setUnReadMessageBadge();
					}
					int readvoipCount=intent.getIntExtra("readVoipCount", -1);
					if(readvoipCount>-1){
						setUnReadVoipBadge();
					}
				}
				// Any broadcast handled here also clears a pending back press.
				touchTime=0;
			}
		}
		
	}


	@Override
	public void greetFail(String msg) {
		if(TextUtils.isEmpty(msg)){
			// An empty failure message falls back to the default string.
			msg=getString(R.string.app_great_fail);
		}
		showToast(msg);
	}


	@Override
	public void greetSuccess(String msg) {
		showToast(msg);
	}


	@Override
	public void greetFirst(String msg) {
		// The message, or the default success text if it is empty, gets the first-greeting suffix
		// appended before the toast.
		if(TextUtils.isEmpty(msg)){
			msg=getString(R.string.app_great_success_default);
		}
		msg+=getString(R.string.app_great_success_first);
		showToast(msg);
	}


	@Override
	public void toMessage() {		
		setCurrTab(2);
	}


	@Override
	public void toUserDetail(UIDForm form) {
		// Navigation to details, chat and web pages is delegated to the controller's function
		// router.
		appController.getFunctionRouter().userDetails(form);
	}


	@Override
	public void toChat(UIDForm form) {
		appController.getFunctionRouter().chatWith(form);
	}


	@Override
	public void toLoveShow(String url) {
		appController.getFunctionRouter().openWebView(url);
	}


	@Override
	public void requestDataFail(String message) {
		if(TextUtils.isEmpty(message)){
			// An empty message is replaced by the generic request-failure string.
			CustomToast.Instance().showToastBottom(this, com.app.shake.R.string.error_request_fail);
		}else{
			CustomToast.Instance().showToastBottom(this, message);
		}
		
	}


	@Override
	public void requestDataFinish() {
		
	}


	@Override
	public void showPayFailed(NotifiesItemB notify) {
		//充值失败
		appController.setTempData("payfaild", notify);
		startActivity(new Intent(this, DialogActivity.class));
		
	}
	
}
