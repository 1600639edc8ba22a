/*
 * Hosts the email box widget inside the common base activity. The base class asks onCreateWidget
 * for the widget, which is bound to this activity as its view and started at once. The widget then
 * reports its request lifecycle through startRequestData, requestDataFinish and requestDataFail,
 * which show or hide the progress dialog and toast the errors. The back key is blocked, and the
 * toolbar arrow releases the widget instead.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.emailbox.EmailBoxWidget;
import com.app.emailbox.IEmailBoxWidgetView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 邮箱界面widget Activity
 * 
 * 
 */
public class EmailBoxActivity extends YFBaseActivity implements IEmailBoxWidgetView {

    private EmailBoxWidget emailBoxWidget;

    /*
     * 创建需要绑定的widget
     */
    @Override
    protected BaseWidget onCreateWidget() {
        // setWidgetView must run before start, so that callbacks raised while the widget starts
        // reach this activity.
        emailBoxWidget = (EmailBoxWidget) findViewById(R.id.emailBoxWidget);

        emailBoxWidget.setWidgetView(this); // 设置界面view
        emailBoxWidget.start(); // 开始执行控制器

        return emailBoxWidget;
    }

    /**
     * 开始请求数据
     */
    @Override
    public void startRequestData() {
        showProgress("请求数据中", true);
    }

    /**
     * 请求数据完成
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * 请求数据失败错误信息
     */
    @Override
    public void requestDataFail(String errString) {
        super.requestDataFail(errString);
        showToast(errString);
    }

    /*
     * 创建完成后的操作
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // 设置左侧返回键点击事件
        setLeftPic(com.app.shake.R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow only calls release(), which hands on to the widget; it does not call
                // finish() here.
                release();
            }
        });

        // 设置标题
        setTitle("信息");

        // An empty right-hand text with a listener that does nothing.
        setRightText("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /** 关闭activity */
    @Override
    public void finish() {
        // This guard keeps a second call from re-entering super.finish() while the activity is
        // already finishing.
        if (!isFinishing()) {
            super.finish();
        }
    }

    /** 物理按键返回 */
    /** 禁用返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first BACK event (repeat count 0) is consumed; repeats from a held key fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 释放Widget资源
     */
    @Override
    public void release() {
        emailBoxWidget.release();
    }

    /** 隐藏右侧按钮 */
    @Override
    public void hideRight() {

    }

    /** activity暂停时隐藏加载框 */
    @Override
    protected void onPause() {
        // The progress dialog is hidden on pause so that it does not stay up when a request
        // outlives the visible screen.
        super.onPause();
        // 隐藏加载框
        hideProgress();
    }
}
