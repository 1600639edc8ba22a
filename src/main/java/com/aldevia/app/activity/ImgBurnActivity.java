/*
 * Burn-after-reading list screen. It binds an ImageBurnWidget to itself as the widget's view and
 * starts it, then shows a progress dialog while the widget loads and hides it when loading
 * finishes or fails.
 */
package com.aldevia.app.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.message.imageburn.IImageBurnWidgetView;
import com.app.message.imageburn.ImageBurnWidget;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 阅后即焚列表界面
 * 
 * 
 */
public class ImgBurnActivity extends YFBaseActivity implements
                IImageBurnWidgetView {
    private ImageBurnWidget widget;

    @Override
    protected BaseWidget onCreateWidget() {
        widget = (ImageBurnWidget) findViewById(R.id.widget_imgburn);

        // The widget is bound before start(), so that its first startRequestData call reaches this
        // activity.
        widget.setWidgetView(this);

        widget.start();

        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("数据加载中", true);
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
        // On failure the progress dialog is only hidden; no error text is shown here.
        hideProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

}
