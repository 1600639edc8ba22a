/*
 * Shows recommended users one per ViewPager page, with name, height, age, income and distance for
 * the current page, and passes nearly every view callback from ThisYuanfenPresenter on to the
 * IYuanFenWidgetView set through setWidgetView. Data flows from presenter.refresh to
 * getDataSuccess, which calls presenter.getData and disables paging, and then to refreshAdapter,
 * which loads the list, shows the next user and enables paging again. Tapping like plays a heart
 * animation and greets, and the handler advances one page once the animation ends; tapping dislike
 * advances right away. The presenter field is only set in getPresenter, so that must run before
 * the methods that use it.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class YuanfenWidget extends BaseWidget implements IThisYuanfenView,View.OnClickListener,Animation.AnimationListener {

	private ViewPager viewpager;
	private RecommendPagerAdapter adapter;
	private ImageView imageView_like,imageView_heart,imageView_dislike,imgview_distance_icon;
	private TextView txt_current_username;
	private TextView txt_current_user_baseinfo;
	private TextView txt_current_user_distance;
	private boolean isChangeProvince;
	private AnimationSet animSet;
	private TranslateAnimation transAnim;
	private ScaleAnimation scaleAnim;
	private AlphaAnimation alphaAnim;
	private IYuanFenWidgetView iwidgetView=null;
	private ThisYuanfenPresenter presenter=null;

    /**
     * Any message hides the heart and moves to the next page, but only once the adapter has a
     * list; both like and dislike go through here.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imageView_heart.setVisibility(View.INVISIBLE);
			if(adapter.getUserSimpleBList()!=null){
				viewpager.setCurrentItem(viewpager.getCurrentItem()+1);
			}
		}

	};
	public YuanfenWidget(Context context) {
		super(context);
	}

	public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YuanfenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.recomend_widger_pager);
		viewpager=(ViewPager) findViewById(R.id.viewpager_recommend_pager);
		imageView_like=(ImageView) findViewById(R.id.imageview_like);
		imageView_heart=(ImageView) findViewById(R.id.imageview_love_heart);
		imageView_dislike=(ImageView) findViewById(R.id.imageview_dislike);
		imgview_distance_icon = (ImageView) findViewById(R.id.imgview_distance_icon);
		txt_current_username=(TextView) findViewById(R.id.txt_current_username);
		txt_current_user_baseinfo=(TextView) findViewById(R.id.txt_current_user_baseinfo);
		txt_current_user_distance=(TextView) findViewById(R.id.txt_current_user_distance);
		// With false, each child animation keeps its own interpolator; the children are only added
		// in onAfterCreate, so like taps before that run an empty set.
		animSet=new AnimationSet(false);
		// Moves the heart 180 px left and 300 px up while it triples in size and fades from fully
		// opaque to transparent.
		transAnim= new TranslateAnimation(0.0f, -180, 0.0f, -300);
		alphaAnim=new AlphaAnimation(1, 0);
		scaleAnim=new ScaleAnimation(1.0f, 3, 1.0f, 3);
		animSet.setAnimationListener(this);
		adapter=new RecommendPagerAdapter(getContext(),this);
		viewpager.setAdapter(adapter);
	}

	@Override
	protected void onAfterCreate() {
		// The request is started before the animation set is filled, and showSelectProvince here
		// only reaches the view for a man.
		refresh();
		showSelectProvince();
		startRequestData();
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(alphaAnim);
		animSet.setDuration(1000);
		animSet.setFillAfter(true);
	}

	@Override
	protected void addViewAction() {
		// A swipe shows the selected page's user and tells the presenter the new position.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setSpecificData(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		imageView_like.setOnClickListener(this);
		imageView_dislike.setOnClickListener(this);

	}

	@Override
	public Presenter getPresenter() {
		// Created on first call and kept, so every later call returns the same presenter.
		if(presenter==null){
			presenter=new ThisYuanfenPresenter(this);
		}
		return presenter;
	}

	@Override
	public void netUnable() {
		iwidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iwidgetView.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iwidgetView.startRequestData();
	}

	@Override
	public void provinceChanged(String province) {
		iwidgetView.provinceChanged(province);
		isChangeProvince = true;
	}

	@Override
	public void getDataFail(String msg) {
		iwidgetView.getDataFail(msg);
	}

	@Override
	public void getDataSuccess() {
		iwidgetView.getDataSuccess();
		hiddenProgress();
		// Paging stays disabled until refreshAdapter re-enables it after the new list is in the
		// adapter.
		presenter.getData();
		viewpager.setEnabled(false);
	}

	@Override
	public void greetSuccess(String msg) {
		iwidgetView.greetSuccess(msg);
	}

	@Override
	public void greetFirst(String msg) {
		iwidgetView.greetFirst(msg);
	}

	@Override
	public void greetFail(String msg, String uid, ImageView imgView) {
		iwidgetView.greetFail(msg, uid, imgView);
	}

	@Override
	public void visit(String uid) {
		iwidgetView.visit(uid);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast needs an IYuanFenWidgetView; until this runs, every forwarding method would hit
		// a null iwidgetView.
		iwidgetView=(IYuanFenWidgetView)iview;
	}

	@Override
	public void hiddenProgress() {
		
	}

	@Override
	public void showProgress() {
		
	}

	@Override
	public void requestDataFail(String msg) {
		iwidgetView.requestDataFail(msg);
	}

	@Override
	public void requestDataFinish() {
		// The view hears of the finish first, then the presenter is asked whether more data should
		// be fetched.
		iwidgetView.requestDataFinish();
		checkGetData();
	}

	@Override
	public void showSelectProvince() {
		if(presenter.isMan()){
			iwidgetView.showSelectProvince();
		}
	}

	public void onClick(View v) {
		if(v.getId()==R.id.imageview_like){	
			// The heart becomes visible as the animation starts; onAnimationEnd later schedules
			// the page advance.
			imageView_heart.startAnimation(animSet);
			imageView_heart.setVisibility(View.VISIBLE);
			presenter.toGreet();
		}else if(v.getId()==R.id.imageview_dislike){
            // Message 1 is handled at once, so dislike advances the page with no animation or
            // greet.
            handler.sendEmptyMessage(1);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void setData() {
		UserSimpleB user=presenter.getNextUser();
		setDataDetail(user);
	}

	private void setSpecificData(int position) {
		// The user is shown before the presenter gets the position, so both come from the same
		// page.
		UserSimpleB user=presenter.getSpecificUser(position);
		setDataDetail(user);
		presenter.setPosition(position);
	}

	private void setDataDetail(UserSimpleB user){
		if(user!=null){
			txt_current_username.setText(user.getNickname());
			// Height 170 and age 25 give "170cm/25" followed by the age string and the income.
			txt_current_user_baseinfo.setText(
					new StringBuilder().append(user.getHeight())
							.append("cm/")
							.append(user.getAge()).append(getString(R.string.txt_age))
							.append(user.getIncome()).toString());
			// A null or empty distance hides both the icon and the text, so a row without distance
			// does not show the previous user's value.
			if(user.getDistance() != null && !user.getDistance().equals("")){
				imgview_distance_icon.setVisibility(View.VISIBLE);
				txt_current_user_distance.setVisibility(View.VISIBLE);
				txt_current_user_distance.setText(user.getDistance());
			}else {
				imgview_distance_icon.setVisibility(View.GONE);
				txt_current_user_distance.setVisibility(View.GONE);
			}
		}
	}

	public void onAnimationStart(Animation animation) {

	}

	public void changeProvince(String province) {
		isChangeProvince = true;
		presenter.changeProvince(province);
	}
	public String getUserProvince(String defaultProvince){
		return presenter.getUserProvince(defaultProvince);
	}
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	private float dip2px(Context context, float dpValue) {
		// Adding 0.5 makes a later int cast round to the nearest pixel: 10 dp at density 2 gives
		// 20.5, which truncates to 20.
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

	@Override
	public void refreshAdapter() {
		// The adapter gets the presenter's list before setData, so the first user shown matches
		// the new pages.
		adapter.setList(presenter.getList());
		adapter.notifyDataSetChanged();
		setData();
		iwidgetView.showSelectProvince();
		viewpager.setEnabled(true);
		if(isChangeProvince){
			isChangeProvince = false;
		}
	}

	@Override
	public void alreadyGreet() {
		iwidgetView.greetSuccess(getContext().getResources().getString(R.string.yuanfen_already_greet));
	}

	public void onDestroy(){
		// Pending advance messages are removed first so that a delayed message cannot move a pager
		// after it is torn down.
		handler.removeCallbacksAndMessages(null);
		viewpager.removeAllViews();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void checkGetData(){
		// Unlike the other presenter calls, this one is guarded, so it does nothing before
		// getPresenter has run.
		if(presenter != null){
			presenter.checkGetData();
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Waits one more second after the 1000 ms animation before the handler hides the heart and
		// advances the page.
		handler.sendEmptyMessageDelayed(1,1000);
	}

	@Override
	public void noData() {

	}

	@Override
	public void refreshProvince() {
		 refresh();
	}
	public void refresh(){
		presenter.refresh();
	}
	public boolean isMan(){
		return presenter.isMan();
	}
	public String getProvince(){
		// Returns "" with no list; otherwise the first entry's province.
		return presenter.getList()==null || presenter.getList().isEmpty()?"": presenter.getList().get(0).getProvince();
	}
}
