/*
 * Greeting-message screen. The title is set in onCreateContent, the widget is looked up and
 * started with this activity as its view, and addViewAction puts a back button and a refresh
 * button in the toolbar. The widget's outcomes come back as toasts.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.message.GreetMessageWidget;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 打招呼界面
 * 
 * 
 */
public class GreetMessageActivity extends YFBaseActivity implements
                IGreetMessageWidgetView {

    private GreetMessageWidget widget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // 设置标题
        setTitle(R.string.greet_message_title);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // start(this) binds the view and starts the widget in one call, instead of a separate
        // setWidgetView.
        widget = (GreetMessageWidget) findViewById(R.id.widget_greet_message);

        // 启动widget
        widget.start(this);

        return widget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        // 左边按钮
        showLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 右边按钮
        showRightRefresh(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh is passed straight to the widget; this activity keeps no list state of
                // its own.
                widget.refresh();
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }

    @Override
    public void alreadyLast() {
        // Called by the widget when no older greetings remain, and shown from a string resource.
        showToast(R.string.greet_message_last);
    }

    @Override
    public void greetFail(String err) {
        showToast(err);
    }

    @Override
    public void greetSuccess(String err) {
        // The success text is toasted as given, even though the parameter is named err.
        showToast(err);
    }

}
