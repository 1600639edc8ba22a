/*
 * Chat screen that hosts a MessageChatWidget and serves as its view. The top bar's back and
 * refresh buttons forward to the widget, send failures become toasts, and photo, question and
 * image actions open other screens. The chat partner arrives as a UIDForm parameter, and a
 * ChatProcessImpl is created lazily as the guide process.
 */
package com.aldevia.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.message.MessageChatWidget;
import com.app.message.chat.IChatWidgetView;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;
import com.yue.ai.process.ChatProcessImpl;

public class ChatActivity extends CameraActivity implements IChatWidgetView {

    private MessageChatWidget chatWidget = null;

    private StartProcess process = null;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // The listeners dereference chatWidget only when clicked, by which point onCreateWidget
        // must have assigned it.
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWidget.back();
            }
        });
        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWidget.refresh();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        chatWidget = (MessageChatWidget) findViewById(R.id.widget_chat);
        chatWidget.start(this);
        return chatWidget;
    }

    @Override
    public UIDForm getParamForm() {
        // Expects the UIDForm that the router's chatWith passes through goTo; any other parameter
        // type throws ClassCastException.
        return (UIDForm) getParam();
    }

    @Override
    public void alreadyLast() {
        showToast(R.string.chat_last);
    }

    @Override
    public void nickName(String name) {
        setTitle(name);
    }

    @Override
    public void sendMsgSuccess(String msg) {
    }

    @Override
    public void sendMsgFail(String error) {
        // A null or empty error falls back to the chat_send_fail string, so a failure always
        // produces a toast.
        showToast(TextUtils.isEmpty(error) ? getResString(R.string.chat_send_fail) : error);
    }

    @Override
    public StartProcess getMaleGuideProcess() {
        // Built on the first call and reused afterwards, so every caller gets the same process
        // object.
        if (process == null) {
            process = new ChatProcessImpl();
        }
        return process;
    }

    @Override
    public void toTakePhoto(RequestDataCallback<String> authCallback) {
        // Camera capture goes through CropActivity, while the album path passes null instead.
        camera(authCallback, CropActivity.class);
    }

    @Override
    public void toAlbum(RequestDataCallback<String> authCallback) {
        selectAlbum(authCallback, null);
    }

    @Override
    public void answerYfQuestion() {
        goTo(YfAnswerActivity.class, null);
    }

    @Override
    public void showYfScore() {
        goTo(YfScoreActivity.class, null);
    }

    @Override
    public void toLookAvatar(UserDetailP u) {
    }

    @Override
    public void openBigimg(String uri) {
        // Only img is put in the extras, so AvatarActivity gets a null name for its title.
        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtra("img", uri);
        startActivity(intent);
    }

    @Override
    public void visitGiftShop(String url) {

    }

    @Override
    public void setYfQuestion() {
        goTo(YFSplashActivity.class, null);
    }

    @Override
    public void openBurnImg() {
        goTo(ImgBurnActivity.class,null);

    }

}
