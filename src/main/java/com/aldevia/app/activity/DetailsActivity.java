/*
 * Profile screen for one user, identified by the UIDForm parameter, hosting a DetailsWidget that
 * calls back here. Greet, follow and block results become toasts. Report, more photos, the avatar
 * and the mailbox open other screens with the needed form or extras. The back button and the more
 * menu both forward to the widget.
 */
package com.aldevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.details.DetailsWidget;
import com.app.details.IDetailsWidgetView;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.ya.sq.yuanfen.R;

public class DetailsActivity extends YFBaseActivity implements
        IDetailsWidgetView {

    private DetailsWidget detailsWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is forwarded to the widget's back method instead of calling finish here.
                detailsWidget.back();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        detailsWidget = (DetailsWidget) findViewById(R.id.widget_details);
        detailsWidget.setWidgetView(this);
        detailsWidget.start();
        return detailsWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        /** 设置更多功能监听 */
        setRightPic(R.drawable.more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is anchored to the title_details view found in this activity's layout.
                detailsWidget.showPopUpWindow(DetailsActivity.this
                        .findViewById(R.id.title_details));
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void report(String uid) {
        // The uid is logged only when MLog.debug is set; the report screen then receives it
        // wrapped in a UIDForm.
        if (MLog.debug) {
            MLog.i("Details", "report:" + uid);
        }
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        goTo(UserreportActivity.class, uf);
    }

    @Override
    public void nickName(String name) {
        setTitle(name);
    }

    @Override
    public void toMorePhotos(PhotoForm pf) {
        goTo(PhotoActivity.class, pf);
    }

    @Override
    public void greetSuccess(String msg) {
        // Each result toast prefers the given message and falls back to a string resource when it
        // is null or empty. For example, greetFail with an empty message shows details_greet_fail,
        // while a non-empty message is shown as given.
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_greet_success) : msg);
    }

    @Override
    public void greetFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_greet_fail) : msg);
    }

    @Override
    public void followSuccess(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_follow_success) : msg);
    }

    @Override
    public void followFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_follow_fail) : msg);
    }

    @Override
    public void blackSuccess(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_black_success) : msg);
    }

    @Override
    public void blackFail(String msg) {
        showToast(TextUtils.isEmpty(msg) ? getResString(R.string.details_black_fail) : msg);
    }

    @Override
    public void startRequestData() {
        // Unlike the other request callbacks in this code, this one shows the loading dialog
        // without calling super.startRequestData.
        showProgress(R.string.details_loading, true);
    }

    @Override
    public UIDForm getParamForm() {
        return (UIDForm) getParam();
    }

    @Override
    public void lookAvatar(UserDetailP userDetailP) {
        Bundle bundle = new Bundle();
        // The keys name and img match what AvatarActivity reads, and the large avatar URL is the
        // image displayed there.
        bundle.putString("name", userDetailP.getNickname());
        bundle.putString("img", userDetailP.getBig_avatar());
        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void toEmailBox() {
        goTo(EmailBoxActivity.class, null);
    }
}
