/*
 * Shows one user's profile and reacts to what the viewer does with it. DetailsPresenter loads the
 * profile and calls dataChange, which fills the header, badges, photos, detail and partner fields
 * and contact rows. dataChange also sets the follow, greet and call buttons from the profile and
 * the presenter's state. Clicks go to the presenter, and most of its success, failure and loading
 * callbacks are passed on to the IDetailsWidgetView given in setWidgetView. getPresenter must run
 * before onAfterCreate or dataChange because it creates both presenters, and onCreateContent must
 * run before any popup method because it builds the views and the popup.
 */
package com.app.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.widget.CircleImageView;
import com.app.widget.DialogBuilder;
import com.example.detailswidget.R;

public class DetailsWidget extends BaseWidget implements IDetailsView,RadioGroup.OnCheckedChangeListener{
	
	private Button btn_online_status;
	private ImageButton imgBtn_online_status;
	private View include_body;
	private PopupWindow popupWindow;
	private TextView tv_nickName;
	private View layout_mobile;
	private View layout_qq;
	private TextView txt__mobile;
	private TextView txt_idcard;
	private TextView txt_credit;
	private LinearLayout.LayoutParams params;
	/**
	 * Credit badge for each honesty level: the profile's getHonest value is used directly as the
	 * index, so only levels 0 to 5 have a badge.
	 */
	private final int[] honestIds = {
			R.drawable.honest_0_userdetails,R.drawable.honest_1_userdetails,R.drawable.honest_2_userdetails,R.drawable.honest_3_userdetails,
			R.drawable.honest_4_userdetails,R.drawable.honest_5_userdetails,
	};
    public DetailsWidget(Context context) {
        super(context);
    }
    /**
     * Only assigned in getPresenter; every click handler and dataChange go through it.
     */
    private DetailsPresenter detailsPresenter = null;
    /**
     * Created together with detailsPresenter, using the default avatar resource, and used by
     * dataChange to load the avatar.
     */
    private ImagePresenter   imagePresenter   = null;
    /**
     * Set by setWidgetView; most presenter callbacks here are passed on to it, so it must be set
     * before the presenter reports back.
     */
    private IDetailsWidgetView iview = null;
    private Button btn_details_next  = null;
    private Button btn_details_ring  = null;
    private Button btn_details_love  = null;
    /**
     * Carries the current UserDetailP as its tag, and its click handler reads the call status from
     * that tag.
     */
    private Button btn_still_invite  = null;
    private Button btnBlack          = null;
    private Button btnReport         = null;
    private TextView txt_distances   = null;
    private TextView tv_age          = null;
    private CircleImageView imgAvatar= null;
    private TextView txtMonologue    = null;
    private GridView gdvPhotos       = null;
    private TextView txt_details_photos = null;
    private TextView txt_details_provice = null;
    private TextView txt_details_dubai_provice = null;
    //相册容器 start
    private LinearLayout layout_details_photos = null;
    private LinearLayout layout_details_privice = null;
    //相册容器 end
    private ScrollView scrollView = null;
    //相册适配器
    private DetailPhotoAdapter photoAdapter = null;
    
    public DetailsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DetailsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void addViewAction() {
    }
    /**
     * Creates the presenters on the first call and returns the same one afterwards; because both
     * are created together, imagePresenter is set whenever detailsPresenter is.
     */
    @Override
    public Presenter getPresenter() {
        if(detailsPresenter == null)
        {
            detailsPresenter = new DetailsPresenter(this);
            imagePresenter   = new ImagePresenter(R.drawable.avatar_default);
        }
        return detailsPresenter;
    }
    @Override
    protected void onAfterCreate() {
        // Relies on getPresenter having already run, since detailsPresenter is only assigned
        // there.
        detailsPresenter.getData();
        
    }
    /**
     * 弹出层是否显示
     * @return
     */
    public boolean isPopShow(){
    	// Needs onCreateContent to have built the popup first.
    	return popupWindow.isShowing();
    }
    /**
     * 关闭弹出层
     */
    public void closePopWindow(){
    	if(popupWindow.isShowing()){
    		popupWindow.dismiss();
    	}
    }
    /**
     * 显示弹出层
     * @param v
     */
    public void showPopUpWindow(View v){
    	// Works as a toggle: calling it again while the popup is open closes it instead of showing
    	// it again.
    	if(popupWindow.isShowing()){
    		popupWindow.dismiss();
    	}else{
    		// Anchors the popup directly below v with no offset.
    		popupWindow.showAsDropDown(v,0,0);
    	}
    }
    
    @Override
    protected void onCreateContent() {
        // Every view lookup below depends on this layout being loaded first.
        loadLayout(R.layout.userdetails_widget);
        layout_mobile = findViewById(R.id.layout_mobile);
        layout_qq = findViewById(R.id.layout_qq);
        include_body = findViewById(R.id.include_body);
        btn_online_status = (Button) findViewById(R.id.btn_online_status);
        imgBtn_online_status = (ImageButton) findViewById(R.id.imgBtn_online_status);
        txt_distances = (TextView)findViewById(R.id.txt_distances);
        
        btn_still_invite = (Button) findViewById(R.id.btn_still_invite);
        
        //===================弹出层======================
        View popView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.popupwindow_even_more, null);
        // Inflating through the context's layout inflater requires the widget's context to be an
        // Activity; the popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(popView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopAnimStyle);
        
        // 点击弹出层外部可关闭
        popupWindow.setOutsideTouchable(true);
        // The block and report buttons belong to the popup's view, not the widget's, so they are
        // looked up on popView.
        btnBlack   = (Button)popView.findViewById(R.id.btn_userdetails_black);
        btnReport  = (Button)popView.findViewById(R.id.btn_userdetails_report);
        Button button_cancel = (Button)popView.findViewById(R.id.button_cancel);
        
        button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
        
        //=======================Button===========================
        //===================申请通话====================
        btn_still_invite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the UserDetailP set by dataChange, and this handler changes that same
				// object, so the new status carries over to the next click until dataChange sets a
				// new tag. req_call moves to wait_agree after asking the presenter, agree moves to
				// wait_call, wait_agree does nothing, and any other value is ignored.
				UserDetailP userP = (UserDetailP)v.getTag();
				if(userP.getCall_status().equals("req_call")){
//					申请通话
					detailsPresenter.inviteVoip();
					// The status is updated and the button disabled at once, without waiting for
					// the presenter.
					userP.setCall_status("wait_agree");
					btn_still_invite.setText("等待同意");
					btn_still_invite.setEnabled(false);
				}else if(userP.getCall_status().equals("wait_agree")){
//					等待同意
				}else if(userP.getCall_status().equals("agree")){
//					同意  直接通话
					btn_still_invite.setText("通话");
					userP.setCall_status("wait_call");
					detailsPresenter.agreeCall(userP.getUid());
					// The warning dialog keeps appearing until its no-more box is ticked; once
					// that preference is stored, agreeing goes straight to the call.
					if(!SPManager.getInstance().getBoolean("call_warn_no_more"))
						showDialog(userP);
					else
						setTempDataForUIUsedAndCall(userP);
				}else if(userP.getCall_status().equals("wait_call")){
//					通话状态
//					点击直接通话
					setTempDataForUIUsedAndCall(userP);
				}
			}
		});
        
        btn_details_next      = (Button)findViewById(R.id.btn_details_next);
        //===================打招呼====================
        btn_details_ring      = (Button)findViewById(R.id.btn_details_ring);
        //===================关注====================
        btn_details_love      = (Button)findViewById(R.id.btn_details_love);
        btn_details_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPresenter.follow();
                // The button switches to the already-liked state at once, before the presenter
                // reports back; followFail switches it back.
                changeLoveButtonStatus(false);
            }
        });
        tv_age          = (TextView)findViewById(R.id.tv_details_age);
        tv_nickName     = (TextView)findViewById(R.id.tv_details_nickName);
        imgAvatar       = (CircleImageView)findViewById(R.id.img_details_avatar);
        imgAvatar.setRound(90, 90);
        imgAvatar.setBorder(-1, 2);
        txtMonologue    = (TextView)findViewById(R.id.txt_details_monologue);
        scrollView      = (ScrollView)findViewById(R.id.scrollview_details);
        gdvPhotos     = (GridView)findViewById(R.id.gv_album);
        txt_details_photos = (TextView)findViewById(R.id.txt_details_photos);
        txt_details_provice = (TextView)findViewById(R.id.txt_details_provice);
        txt_details_dubai_provice = (TextView)findViewById(R.id.tv_provice_right_dubai);
        layout_details_photos = (LinearLayout)findViewById(R.id.layout_details_photos);
        layout_details_privice = (LinearLayout)findViewById(R.id.layout_details_provice);
        txt_credit = (TextView)findViewById(R.id.txt_credit);
        txt__mobile = (TextView)findViewById(R.id.txt__mobile);
        txt_idcard = (TextView)findViewById(R.id.txt_idcard);
        //=======================================================
        btn_details_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPresenter.next();
                // Closes the popup if it is open, so it does not stay over the next profile.
                closePopWindow();
            }
        });
        btn_details_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPresenter.greet();
            }
        });
        btnBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPresenter.black();
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsPresenter.report();
            }
        });
        
        imgBtn_online_status.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks the viewer's permission again on each tap: if viewing is now allowed, the
				// lock image is simply hidden, otherwise the VIP payment prompt opens. Nothing
				// happens while the presenter has no current user.
				if(detailsPresenter.getCurrUser()!=null){
	    			if(detailsPresenter.getCurrUser().isCan_view_online()){
						imgBtn_online_status.setVisibility(View.INVISIBLE);
					}else{
						//弹购买VIP的提示框
						DialogBuilder.Instance().showPayVip(getContext());
					}
	    		}
			}
		});
    }
	/**
	 * A field rather than a per-dialog local, so a ticked box stays ticked in later dialogs built
	 * by this widget.
	 */
	private boolean neverShowAgain = false;
    /**
     * Builds a new dialog on each call. Call now places the call, later just closes the dialog,
     * and the third option toggles the checkbox icon. The choice is saved only when the dialog is
     * dismissed, whichever way that happens.
     */
    public void showDialog(final UserDetailP user){
    	final Dialog dia = new Dialog(getContext(),R.style.dialog);
    	dia.setContentView(R.layout.layout_call_dialog_bg);
    	TextView txtView_call_soon = (TextView) dia.findViewById(R.id.txtView_call_soon);
    	TextView txtView_call_later = (TextView) dia.findViewById(R.id.txtView_call_later);
    	final TextView txtView_call_no_more = (TextView) dia.findViewById(R.id.txtView_call_no_more);
    	
    	txtView_call_later.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
    	txtView_call_soon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTempDataForUIUsedAndCall(user);
				dia.dismiss();
			}
		});
    	txtView_call_no_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				neverShowAgain = !neverShowAgain;
				if(neverShowAgain)
					txtView_call_no_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yfzs_checkbox_select, 0, 0, 0);
				else
					txtView_call_no_more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yfzs_checkbox_unselect, 0, 0, 0);
				
			}
		});
    	
    	dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only ever stores true, so unticking never clears a value saved earlier.
				if(neverShowAgain)
					SPManager.getInstance().putBoolean("call_warn_no_more", true);
			}
		});
    	dia.show();
    }
    
    /**
     * Every call path in this widget ends here and hands the whole profile to the presenter.
     */
    private void setTempDataForUIUsedAndCall(UserDetailP user){
    	detailsPresenter.toEmailBoxCall(user);
    }
    
    @Override
	public void setWidgetView(IView view) {
    	// The view passed in must implement IDetailsWidgetView, or the cast throws
    	// ClassCastException.
    	iview = (IDetailsWidgetView)view;
	}
    
    @Override
    public UIDForm getParamForm() {
        // The form comes from the hosting view, so setWidgetView must have run first.
        return iview.getParamForm();
    }
    @Override
    public void report(String uid) {
        iview.report(uid);
    }
    @Override
    public void nickName(String name) {
    }
    @Override
    public void toMorePhotos(PhotoForm form) {
        iview.toMorePhotos(form);
    }
    @Override
    public void greetSuccess(String msg) {
        iview.greetSuccess(msg);
        // Puts the greet button into its already-greeted state after a success; if the viewer can
        // message, the messaging look is kept instead.
        changeGreetButtonStatus(false);
    }
    @Override
    public void greetFail(String msg) {
        iview.greetFail(msg);
    }
    @Override
    public void followSuccess(String msg) {
        iview.followSuccess(msg);
    }
    @Override
    public void followFail(String msg) {
        // Undoes the already-liked state set when the follow button was tapped and enables the
        // button again.
        changeLoveButtonStatus(true);
        iview.followFail(msg);
    }
    @Override
    public void blackSuccess(String msg) {
        iview.blackSuccess(msg);
    }
    @Override
    public void blackFail(String msg) {
        iview.blackFail(msg);
    }
    @Override
    public void netUnable() {
    }
    @Override
    public void netUnablePrompt() {
        
    }
    @Override
    public void requestDataFail(String msg) {
        iview.requestDataFail(msg);
    }
    @Override
    public void requestDataFinish() {
        // Scrolls back to the top so each newly loaded profile starts at its header.
        scrollView.scrollTo(0, 0);
        iview.requestDataFinish();
    }
    @Override
    public void startRequestData() {
        iview.startRequestData();
    }
    /**
     * Rebuilds every section from user on each load, so a new profile overwrites everything the
     * previous one set. The call button's tag is set first because its click handler reads it. The
     * greet state set from user.isCan_message is then overwritten by the isGreet check further
     * down, which runs later and decides the final greet state.
     */
    @SuppressLint("NewApi")
	@Override
    public void dataChange(final UserDetailP user) {
        //显示数据
    	
    	btn_still_invite.setTag(user);
    	
    	//==================打招呼================
    	if (user.isCan_message()) {
    		if (MLog.debug) {
    			Log.d("XX", "打过招呼");
			}
    		changeGreetButtonStatus(false);
		}else{
			changeGreetButtonStatus(true);
		}
    	//==================是否可以看到在线状态================
    	if (detailsPresenter.getCurrUser().isCan_view_online()) {
    		// With permission, an online_status of 1 shows the online text and any other value
    		// shows the offline text; without permission the lock image is shown and the status
    		// text keeps its previous value.
    		imgBtn_online_status.setVisibility(View.INVISIBLE);
    		//可以查看在线状态是否
        	if (user.getOnline_status() == 1) {
        		btn_online_status.setText(getResources().getString(R.string.details_widget_user_online));
    		}else{
    			btn_online_status.setText(getResources().getString(R.string.details_widget_user_offline));
    		}
		}else{
			imgBtn_online_status.setVisibility(View.VISIBLE);
		}
    	
    	// Applies the call status to the button's label, icon and enabled state.
    	changeBtnState(user.getCall_status());
    			
    	//==================喜欢ing================
    	if (detailsPresenter.isLove()) {
//			已经喜欢过了
    		changeLoveButtonStatus(false);
		}else{
//		未喜欢过
			changeLoveButtonStatus(true);
		}
    	
    	//==================打招呼ing================
    	if(detailsPresenter.isGreet(user.getUid())){
			//已经打过招呼了
    		changeGreetButtonStatus(false);
    	}else{
			//未打过招呼，处于可状态
			changeGreetButtonStatus(true);
		}
    	iview.nickName(user.getNickname());
        // Set to the default picture before the loader is asked for the avatar, so each profile
        // starts from that picture.
        imgAvatar.setImageResource(R.drawable.avatar_default);
        imagePresenter.displayImageWithCacheable(user.getAvatar(), imgAvatar);
        imgAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAvatar(user);
            }
        });
        initBasicInfo(user);
        //==========================================
        //显示相册及距离
        initPhotos(user);
        txtMonologue.setText(user.getMonologue());
        initDetail(user);
        initConditions(user);
        initContactWay(user);
    }
    
    /**
     * true means the viewer can still like (enabled, like icon and text); false means already
     * liked, which disables the button so it cannot be tapped twice.
     */
    private void changeLoveButtonStatus(boolean isLove){
    	if (isLove) {
//    		可喜欢
        	Drawable drawable = getResources().getDrawable(R.drawable.like_yet);
            // setCompoundDrawables draws a drawable only with bounds, so each one is first given
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_details_love.setCompoundDrawables(null, drawable,null, null);
            btn_details_love.setText(R.string.details_i_like);
            btn_details_love.setEnabled(true);
		}else{
//			已经喜欢过了
			Drawable drawable = getResources().getDrawable(R.drawable.like_has);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_details_love.setCompoundDrawables(null, drawable,null, null);
            btn_details_love.setText(R.string.details_already_like);
            btn_details_love.setEnabled(false);
		}
    }
    
    /**
     * When the presenter's current user can message, the argument is ignored and the button shows
     * the enabled messaging look. Otherwise true gives an enabled greet button and false a
     * disabled already-greeted one.
     */
    private void changeGreetButtonStatus(boolean isGreet){
    	
    	if (detailsPresenter.getCurrUser().isCan_message()) {
    		//可以发消息
    		btn_details_ring.setEnabled(true);
    		Drawable drawable = getResources().getDrawable(R.drawable.greet_sixin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_details_ring.setCompoundDrawables(null, drawable,null, null);
            btn_details_ring.setText(R.string.ring_sixin);
            btn_details_ring.setTextColor(Color.WHITE);
		}else{
			//不可发消息
			if (isGreet) {
				btn_details_ring.setEnabled(true);
				Drawable drawable = getResources().getDrawable(R.drawable.greet_yet);
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            btn_details_ring.setCompoundDrawables(null, drawable,null, null);
	            btn_details_ring.setText(R.string.ring);
	            btn_details_ring.setTextColor(Color.WHITE);
			}else{
				btn_details_ring.setEnabled(false);
				Drawable drawable = getResources().getDrawable(R.drawable.greet_has);
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            btn_details_ring.setCompoundDrawables(null, drawable,null, null);
	            btn_details_ring.setText(R.string.ring_already);
	            btn_details_ring.setTextColor(Color.WHITE);
			}
		}
    }
	
    /** 设置 相关认证*/
	void initBasicInfo(UserDetailP userDetailP)
	{
		// Does nothing for a null profile. For example, age 25 and height 170 give "25", the age
		// suffix string, two spaces, then "170cm".
		if (userDetailP != null) {
			Drawable drawable;

			if (userDetailP.isIdcard_auth_status()) {
				drawable = getResources().getDrawable(R.drawable.medal_idcard1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt_idcard.setCompoundDrawables(null,drawable,null,null);
			}else{

				drawable = getResources().getDrawable(R.drawable.medal_idcard0);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt_idcard.setCompoundDrawables(null,drawable,null, null);

			}
			if (userDetailP.getMobile_auth_status()) {
				drawable = getResources().getDrawable(R.drawable.medal_mobile_userdetails);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt__mobile.setCompoundDrawables(null,drawable, null,null);
			} else {
				drawable = getResources().getDrawable(R.drawable.medal_mobile0_userdetails);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				txt__mobile.setCompoundDrawables(null, drawable, null, null);
			}
			userDetailP.getMonthly().booleanValue();
			//信用等级
			int level = userDetailP.getHonest();
			// The honesty level picks the badge from honestIds and is also the number put into the
			// credit-rating format string; level 3 gives the fourth badge and the number 3 in the
			// text.
			drawable = getResources().getDrawable(honestIds[level]);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			txt_credit.setCompoundDrawables(null,drawable,null,null);
			txt_credit.setText(String.format(getResources().getString(R.string.details_credit_rating), level));
			tv_nickName.setText(userDetailP.getNickname());
			tv_age.setText(new StringBuilder().append(userDetailP.getAge()).append(getString(R.string.age)).append("  ").append(userDetailP.getHeight()).append("cm").toString());
			// The province goes into the distances view, while initPhotos puts the distance into
			// the province views.
			txt_distances.setText(userDetailP.getProvince());
		}
	}
	
	/**
	 * A null or empty album list hides the photo title, grid and province row and shows the
	 * distance in a separate view. With albums, that view is made invisible, so it keeps its
	 * space, and the rest are shown.
	 */
	void initPhotos(UserDetailP user)
	{
		txt_details_provice.setText(user.getDistance());
		if(user.getAlbums()==null||user.getAlbums().size()==0)
		{
			txt_details_photos.setVisibility(View.GONE);
			layout_details_photos.setVisibility(View.GONE);
			layout_details_privice.setVisibility(View.GONE);
			txt_details_dubai_provice.setText(user.getDistance());
			txt_details_dubai_provice.setVisibility(View.VISIBLE);
		}else{
			layout_details_privice.setVisibility(View.VISIBLE);
			txt_details_photos.setVisibility(View.VISIBLE);
			layout_details_photos.setVisibility(View.VISIBLE);
			txt_details_dubai_provice.setVisibility(View.INVISIBLE);
			
			if(photoAdapter==null)
			{
				// Created only once; later profiles reuse it and only replace its items.
				photoAdapter = new DetailPhotoAdapter(getContext(),detailsPresenter,gdvPhotos);
				gdvPhotos.setAdapter(photoAdapter);
			}
			photoAdapter.setItemData(user.getAlbums());
		}
	}

	/**
	 * Looks each view up by id on every call and copies the profile's text fields straight in.
	 * Weight gets a kg suffix, so 55 becomes "55kg".
	 */
	private void initDetail(UserDetailP user) {
		TextView tv = (TextView) findViewById(R.id.txt_constellation);
		tv.setText(user.getConstellation());
		TextView tv1 = (TextView) findViewById(R.id.txt_blood);
		tv1.setText(user.getBlood_type());
		TextView tv2 = (TextView) findViewById(R.id.txt_education_user);
		tv2.setText(user.getEducation());
		TextView tv3 = (TextView) findViewById(R.id.txt_house);
		tv3.setText(user.getHouse());
		TextView tv4 = (TextView) findViewById(R.id.txt_marriage);
		tv4.setText(user.getMarriage());
		TextView tv5 = (TextView) findViewById(R.id.txt_charm_position);
		tv5.setText(user.getCharm_position());
		TextView tv6 = (TextView) findViewById(R.id.txt_personalities);
		tv6.setText(user.getPersonalities());
		TextView tv7 = (TextView) findViewById(R.id.txt_interests);
		tv7.setText(user.getInterests());
		TextView tv8 = (TextView) findViewById(R.id.txt_love_type);
		tv8.setText(user.getLove_type());
		TextView tv9 = (TextView) findViewById(R.id.txt_will_long_distance);
		tv9.setText(user.getWill_long_distance());
		TextView tv10 = (TextView) findViewById(R.id.txt_will_premarital_sex);
		tv10.setText(user.getWill_premarital_sex());
		TextView tv11 = (TextView) findViewById(R.id.txt_will_parent);
		tv11.setText(user.getWill_parent());
		TextView tv12 = (TextView) findViewById(R.id.txt_weight);
		tv12.setText(new StringBuilder().append(user.getWeight()).append("kg")
				.toString());
		TextView tv13 = (TextView) findViewById(R.id.txt_othersincome);
		tv13.setText(user.getIncome());
		TextView tv14 = (TextView) findViewById(R.id.txt_occupation);
		tv14.setText(user.getOccupation());
		TextView tv15 = (TextView) findViewById(R.id.txt_car);
		tv15.setText(user.getCar());
		TextView tv16 = (TextView) findViewById(R.id.txt_will_child);
		tv16.setText(user.getWill_child());


	}

	/**
	 * Fills the wanted-partner fields. Ranges are joined with a dash, so a minimum age of 22 and a
	 * maximum of 30 give "22-30", and province and city are joined by a space.
	 */
	private void initConditions(UserDetailP user) {
		TextView tv = (TextView) findViewById(R.id.txt_age_dwell);
		tv.setText(new StringBuilder().append(user.getRe_province()).append(" ")
				.append(user.getRe_city()).toString());
		TextView tv1 = (TextView) findViewById(R.id.txt_age_height);
		tv1.setText(new StringBuilder().append(user.getRe_min_height()).append("-")
				.append(user.getRe_max_height()).toString());
		TextView tv2 = (TextView) findViewById(R.id.txt_income);
		tv2.setText(user.getRe_income());
		TextView tv3 = (TextView) findViewById(R.id.txt_age_range);
		tv3.setText(new StringBuilder().append(user.getRe_min_age()).append("-")
				.append(user.getRe_max_age()).toString());
		TextView tv4 = (TextView) findViewById(R.id.txt_education);
		tv4.setText(user.getRe_education());
	}

	/**
	 * Replaces any non-empty QQ or mobile value on the profile object itself with a placeholder
	 * string, one for VIP viewers and another for everyone else, so user no longer holds the real
	 * values afterwards. Empty values are left as they are.
	 */
	@SuppressWarnings("deprecation")
	private void initContactWay(UserDetailP user) {
		TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
		TextView txt_qq = (TextView) findViewById(R.id.txt_qq);
		//判断是否是vip
		if (detailsPresenter.selfIsVip()) {
			//是VIP，已填写的联系方式显示为保密
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_secret));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_secret));
			}
		} else {
			//不是VIP，已填写的联系方式显示为隐藏
			if (!TextUtils.isEmpty(user.getQq())) {
				user.setQq(getString(R.string.details_widget_user_hidden));
			}
			if (!TextUtils.isEmpty(user.getMobile())) {
				user.setMobile(getString(R.string.details_widget_user_hidden));
			}
		}
		// Html.fromHtml turns any markup in the value or placeholder into styled text.
		Spanned spanned = Html.fromHtml(user.getQq());
		txt_qq.setText(spanned);
		spanned = Html.fromHtml(user.getMobile());
		txt_mobile.setText(spanned);

		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks VIP status again at click time, so a listener left from an earlier
				// non-VIP load does nothing once the viewer is VIP.
				if (!detailsPresenter.selfIsVip()) {
					detailsPresenter.getAppController().getFunctionRouter()
					.vipMemberDes();
				}
			}
		};
		if (!detailsPresenter.selfIsVip()) {
			layout_qq.setOnClickListener(ocl);
			layout_mobile.setOnClickListener(ocl);
		} else {
			// For VIP viewers the rows just stop reacting to taps; setClickable does not remove a
			// listener set earlier, and the check inside that listener covers it.
			layout_qq.setClickable(false);
			layout_mobile.setClickable(false);
		}

	}
	public void back() {
		detailsPresenter.back();
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the profile when the widget receives a new intent, so dataChange runs again with
		// fresh data.
		detailsPresenter.getData();
	}
	@Override
	public void finish() {
		iview.finish();
	}
	@Override
	public void lookAvatar(UserDetailP userDetailP) {
		iview.lookAvatar(userDetailP);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	/**
	 * Enables the button first, and only wait_agree disables it again. req_call and agree share
	 * the invite icon, while wait_agree and wait_call share the other icon. An unknown state
	 * leaves the button enabled with its previous text and icon.
	 */
	@Override
	public void changeBtnState(String inviteState) {
		//两个颜色：等待同意，  申请同意
    	//三个状态：申请通话，同意，通话，
			btn_still_invite.setEnabled(true);
    		if (inviteState.equals("req_call")) {
//    			申请通话
				btn_still_invite.setText("申请通话");
				btn_still_invite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_invite, 0, 0);
			}else if (inviteState.equals("wait_agree")) {
//				等待同意
				btn_still_invite.setText("等待同意");
				btn_still_invite.setEnabled(false);
				btn_still_invite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_has, 0, 0);
			}else if (inviteState.equals("agree")) {
//				同意
				btn_still_invite.setText("同意");
				btn_still_invite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_invite, 0, 0);
			}else if (inviteState.equals("wait_call")) {
//				通话
				btn_still_invite.setText("通话");
				btn_still_invite.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_has, 0, 0);
			}
	}
	@Override
	public void toEmailBox() {
		iview.toEmailBox();
	}

}
