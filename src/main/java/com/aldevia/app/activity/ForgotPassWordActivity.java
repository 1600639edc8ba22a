/*
 * Forgot-password screen that binds a ForgotPassWordWidget to itself as the widget's view and
 * starts it. The toolbar arrow closes the screen, and the widget's outcome callbacks are shown as
 * toasts.
 */
package com.aldevia.app.activity;

import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.findpassword.ForgotPassWordWidget;
import com.app.findpassword.IForgotPasswordView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 忘记密码界面
 * 
 * 
 */
public class ForgotPassWordActivity extends YFBaseActivity implements
                IForgotPasswordView {

    private ForgotPassWordWidget forgotPassWordWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        // 设置标题
        setTitle(getResString(R.string.forgot_title));

        // The widget is bound to this activity before start(), so that its outcome callbacks
        // arrive here.
        forgotPassWordWidget = (ForgotPassWordWidget) findViewById(R.id.widget_forgot_password);
        setLeftPic(com.app.shake.R.drawable.back_arrow,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ForgotPassWordActivity.this.finish();
                            }
                        });
        forgotPassWordWidget.setWidgetView(this);
        forgotPassWordWidget.start();

        return forgotPassWordWidget;
    }

    @Override
    public void success(String returnValue) {
        // TextUtils.isEmpty is true for null as well as for "", so neither shows an empty toast.
        if (!TextUtils.isEmpty(returnValue)) {
            showToast(returnValue);
        }
    }

    @Override
    public void failed(String returnValue) {
        if (!TextUtils.isEmpty(returnValue)) {
            showToast(returnValue);
        }
    }

    @Override
    public void phoneEmpty(String returnValue) {
        // Unlike success and failed, this toasts the text without an emptiness check.
        showToast(returnValue);
    }

}
