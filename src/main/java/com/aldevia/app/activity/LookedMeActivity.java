/*
 * Screen listing who viewed me. It binds a LookedWidget to itself as the widget's view and starts
 * it. After creation the toolbar gets a back arrow that finishes the activity, a refresh icon that
 * reloads the widget, and a title. A progress dialog covers loading and is hidden when loading
 * finishes.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.lookedmewidget.ILookedWidgetView;
import com.app.lookedmewidget.LookedWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class LookedMeActivity extends YFBaseActivity implements
                ILookedWidgetView {

    /**
     * Public, and set only in onCreateWidget, so the refresh listener relies on creation having
     * run first.
     */
    public LookedWidget iwidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (LookedWidget) findViewById(R.id.looked_widget);
        // The view is bound before start() so that the first load's callbacks arrive here.
        iwidget.setWidgetView(this);
        iwidget.start();
        return iwidget;
    }

    @Override
    protected Presenter getPresenter() {
        // No presenter is used for this screen.
        return null;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setLeftPic(com.app.shake.R.drawable.back_arrow,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
        setRightPic(com.app.shake.R.drawable.refresh,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The refresh icon only asks the widget to reload; the list state
                                // lives in the widget.
                                iwidget.refresh();
                            }
                        });
        setTitle(R.string.looked_title);
    }

    /** 开始加载 */
    @Override
    public void startRequestData() {
        super.startRequestData();
        // The progress text comes from a string resource and is passed with a true flag.
        showProgress(R.string.string_user_get_phone_check_num, true);
    }

    /** 加载结束 */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    /** 加载失败 */
    @Override
    public void requestDataFail(String errString) {
        // Failure only delegates to the base implementation, with no local toast.
        super.requestDataFail(errString);
    }

}
