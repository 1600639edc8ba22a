/*
 * Shows the message tab. In onCreateWidget a MessageWidget is started with this activity as its
 * view, under the message title, and a refresh button on the right reloads the widget. When the
 * widget calls showIgnore, a left text button appears that ignores messages, and greeting results
 * and the end of the list are reported as toasts.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

public class MessageActivity extends YFBaseActivity implements IMessageWidgetView{

	private MessageWidget messageWidget=null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.tab_message);
		// Registers this activity with ActivityManager, as MainActivity does.
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		messageWidget=(MessageWidget)findViewById(R.id.widget_message);
		messageWidget.setWidgetView(this);
		messageWidget.start();
		return messageWidget;
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}

	@Override
	public void alreadyLast() {
		showToast(R.string.message_last);
	}

	@Override
	public void greetFail(String msg) {
		showToast(msg);
	}

	@Override
	public void greetSuccess(String msg) {
		showToast(msg);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showRightRefresh(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageWidget.refresh();
			}
		});
	}
	
	@Override
	public void showIgnore(){
		setLeftText(R.string.message_ignore, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageWidget.ignoreMessage();
			}
		});
	}

}
