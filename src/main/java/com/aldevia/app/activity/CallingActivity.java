/*
 * In-call screen driven by a CallingWidget that shows a progress dialog while data is requested
 * and passes release on to the widget.
 */
package com.aldevia.app.activity;

import android.view.KeyEvent;

import com.app.activity.YFBaseActivity;
import com.app.callingwidget.CallingWidget;
import com.app.callingwidget.ICallingWidgetView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class CallingActivity extends YFBaseActivity implements
        ICallingWidgetView {
    private CallingWidget callingWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        callingWidget = (CallingWidget) findViewById(R.id.callingWidget);
        callingWidget.setWidgetView(this);
        callingWidget.start();
        return callingWidget;
    }

    @Override
    public void startRequestData() {
        showProgress("请求数据中", true);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void finish() {
        // Skipping super.finish when the activity is already finishing turns a second finish call
        // into a no-op.
        if (!isFinishing())
            super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press is consumed, so Back never leaves this screen; only repeats from a
        // held key, with a repeat count above 0, reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void release() {
        callingWidget.release();
    }
}
