/*
 * Hosts SouyuanWidget, an ad widget for the search slot and a floating search button that can be
 * dragged. Each move shifts the button by the finger's raw delta, clamped to the display size read
 * at creation. On release, a small total movement counts as a tap and starts the widget's search.
 * Title-bar and Back actions toggle the widget's pop window. Widget callbacks hide progress, show
 * toasts, open a user's details or show a network-error panel.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.souyuan.ISouyuanWidgetView;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.ya.sq.yuanfen.R;

/**
 * 搜索
 */
public class SouyuanActivity extends YFBaseActivity implements
        ISouyuanWidgetView, View.OnTouchListener {

    private SouyuanWidget souyuanWidget = null;
    private View networkErrorView;
    private ADWidget adWidget;

    /* 下面为悬浮搜索的变量 */
    private int screenW;
    private int screenH;
    /**
     * Raw screen coordinates of the previous touch event. They are refreshed after each move, so
     * every move applies only the delta since the last event.
     */
    private int lastX;
    private int lastY;
    /**
     * Bounds the button is laid out at, recomputed on each move and applied again on ACTION_UP.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;
    private View btn_search_online_activity;
    /**
     * Position at ACTION_DOWN, compared with the final position on ACTION_UP to tell a tap from a
     * drag.
     */
    private int old_left;
    private int old_top;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		// Only the floating search button is handled; for any other view, false leaves the event
		// unconsumed.
		if(v.getId()!=R.id.iv_search_online) {
			return false;
		}
		switch (action) {
		// Returning true for ACTION_DOWN makes Android deliver the following MOVE and UP events to
		// this listener.
		case MotionEvent.ACTION_DOWN:
			top = v.getTop();
			left = v.getLeft();
			right = v.getRight();
			bottom = v.getBottom();
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			old_top = top;
			old_left = left;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger from raw x 300 to 340 gives dx 40, so left and right both shift 40
			// pixels and the width is kept.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			left = v.getLeft() + dx;
			top = v.getTop() + dy;
			right = v.getRight() + dx;
			bottom = v.getBottom() + dy;
			// 屏幕左部左右滑动
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			// 屏幕右部左右滑动
			if (right > screenW) {
				// With screenW 1080 and width 60, a right of 1100 becomes 1080 and left becomes
				// 1020.
				right = screenW;
				left = right - v.getWidth();
			}
			// Vertical clamping mirrors the horizontal case, using screenH and the view's height.
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > screenH) {
				bottom = screenH;
				top = bottom - v.getHeight();
			}
			v.layout(left, top, right, bottom);
			// Stored after the layout, so the next move is measured from this event.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			// After a tap with no MOVE, these are still the bounds read at DOWN, so the button
			// stays where it was.
			v.layout(left, top, right, bottom);
			if (souyuanWidget != null) {
				// 移动位移超过20则认为用户是进行拖动操作，小于则点击执行悬浮窗事件
				if (Math.abs(old_top - top) < 20
						&& Math.abs(old_left - left) < 20) {
					// For example, a button released 12 px left and 5 px below its start is under
					// 20 on both axes, so search runs; 25 px on either axis counts as a drag only.
					souyuanWidget.onSearchButtonClick();
				}
			}
			break;
		}
		// ACTION_UP and any other action fall out here and return false.
		return false;
	}

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.tab_search);
        ActivityManager.getInstance().addActivity(this);
        /*
         * 取屏幕宽度
         */
        WindowManager wm = this.getWindowManager();
        // Display size in pixels, read only here and used as the drag limits in onTouch.
        screenW = wm.getDefaultDisplay().getWidth();
        screenH = wm.getDefaultDisplay().getHeight();
        btn_search_online_activity = findViewById(R.id.iv_search_online);
        // The same view also gets a click listener in onCreateWidget that calls the same search
        // action.
        btn_search_online_activity.setOnTouchListener(this);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightPic(R.drawable.selector_title_top_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: an open pop window is closed; otherwise the window is shown with a null
                // argument.
                if (souyuanWidget.isPopShow()) {
                    souyuanWidget.closePopWindow();
                } else {
                    souyuanWidget.showPopWindow(null);
                }
            }
        });
    }

    @Override
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        boolean value = false;
        // Back is consumed only when it closes an open pop window; in every other case this
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (souyuanWidget.isPopShow()) {
                souyuanWidget.closePopWindow();
                value = true;
            }
        }

        return value;
    }

    @Override
    protected BaseWidget onCreateWidget() {
        souyuanWidget = (SouyuanWidget) findViewById(R.id.widget_souyuan);
        souyuanWidget.setWidgetView(this);
        souyuanWidget.start();

        adWidget = (ADWidget) findViewById(R.id.widget_ad);
        // The ad widget is registered with the base activity as an extra widget, then started and
        // asked for the search-position ad.
        registerWidget(adWidget);
        adWidget.start();
        adWidget.getAD(ADB.ADPosition.SEARCH);

        btn_search_online_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (souyuanWidget != null) {
                    souyuanWidget.onSearchButtonClick();
                }
            }
        });
        return souyuanWidget;
    }

    // 刷新按钮
    @Override
    protected void refreshData() {
        super.refreshData();
        souyuanWidget.refresh();
    }

    @Override
    public void getDataFail(String msg) {
        hideProgress();
        // An empty message only hides the progress and shows no toast.
        if (msg.length() != 0) {
            showToast(msg);
        }
    }

    @Override
    public void getDataSuccess() {
        hideProgress();
        // networkErrorView is assigned only in netUnable, so it stays null until a network failure
        // has been shown.
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void greetSuccess(String msg) {
        String content = TextUtils.isEmpty(msg) ? getResString(R.string.app_great_success_default) : msg;
        showToast(content);
    }

    @Override
    public void greetFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.app_great_fail)
                : msg);
    }

    @Override
    public void greetFirst(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_success_default);
        }
        msg = msg + getResString(R.string.app_great_success_first);
        showToast(msg);
    }

    @Override
    public void visit(String uid) {
        // The user id is passed to the details screen inside a UIDForm.
        MLog.i("visite", uid);
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        goTo(DetailsActivity.class, uf);
    }

    @Override
    public void netUnable() {
        hideProgress();
        // The panel is looked up again and shown on each call. Its button opens the network
        // settings and then hides itself.
        networkErrorView = findViewById(R.id.network_error);
        networkErrorView.setVisibility(View.VISIBLE);
        Button btnNetError = (Button) networkErrorView
                .findViewById(R.id.btn_network_error);
        btnNetError
                .setText(com.app.shake.R.string.net_unable_open_netsetting_onpage);
        btnNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetSetting();
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void followSuccess() {

    }

    @Override
    public void followFail(String fail) {
        showToast(fail);
    }

    @Override
    public void conditionSearch() {

    }

}
