/*
 * Call screen that hosts a CallWidget and acts as its view. It turns widget callbacks into
 * progress dialogs, toasts, and moves to the calling or mailbox screens.
 */
package com.aldevia.app.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.callwidget.CallWidget;
import com.app.callwidget.ICallWidgetView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class CallActivity extends YFBaseActivity implements ICallWidgetView {

    private CallWidget callWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // The view is attached before start is called, so the widget already holds this activity
        // when it starts.
        callWidget = (CallWidget) findViewById(R.id.callWidget);
        callWidget.setWidgetView(this);
        callWidget.start();
        return callWidget;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public void toCalling() {
        goTo(CallingActivity.class, null);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // The progress dialog opened here is closed on request failure and in onPause, which also
        // covers leaving the screen while a request is running.
        showProgress("获取中。。。", true);
    }

    @Override
    public void requestDataFail(String assets) {
        super.requestDataFail(assets);
        hideProgress();
    }

    @Override
    public void toEmailBoxCall() {
        goTo(EmailBoxActivity.class, null);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("通话");
    }

    @Override
    public void showToastString(String string) {
        showToast(string);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }
}
