/*
 * Lists the users this account follows by reusing MessageWidget in show-only mode, with refresh on
 * the right and a back button on the left. Toasts report greeting results and the end of the list.
 * Leaving by the back key or the back button simply finishes the screen.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.activity.persenter.Presenter;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.ui.BaseWidget;
import com.ya.sq.yuanfen.R;

/**
 * 我的关注联系人，使用只显示模式的MessageWidget显示关注的人
 */
public class MyConcernedActivity extends YFBaseActivity implements IMessageWidgetView{

	private MessageWidget messageWidget=null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.my_concerned_title);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		messageWidget=(MessageWidget)findViewById(R.id.widget_message);
		// Show-only mode is set before start, and showFollowers is called after start so that it
		// acts on the started widget.
		messageWidget.setShowOnlyMode(true);
		messageWidget.start(this);
		messageWidget.showFollowers();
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
		showLeftBack(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyConcernedActivity.this.finish();
			}
		});
	}
	
	@Override
	public void showIgnore(){
	}
	/*
	 * 返回按钮事件，返回到原来联系人界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() ==  KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
