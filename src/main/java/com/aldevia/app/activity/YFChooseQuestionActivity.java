/*
 * Lets the user pick questions within one category and send the selection to the server through
 * YFSetQuestionMainWidget. The category id, invite title and first title come from the
 * CategoryIdForm passed as the activity parameter. setSelectedQuestionNum binds the save action
 * and shows a selected-over-required counter, with both counts read from static fields of
 * YFZSUtil. showAllIsSelectedWarning is called when no more questions can be picked.
 */
package com.aldevia.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.yuanfenzhishu.YFSetQuestionMainWidget;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainView;
import com.app.yuanfenzhishu.util.CategoryIdForm;
import com.app.yuanfenzhishu.util.YFZSUtil;
import com.umeng.analytics.MobclickAgent;
import com.ya.sq.yuanfen.R;

/** 选择并保存问题的界面 */

public class YFChooseQuestionActivity extends YFBaseActivity implements IYFSetQuestionMainView{

	private YFSetQuestionMainWidget yfQuestionWidget ;
	
	@Override
	protected BaseWidget onCreateWidget() {
		yfQuestionWidget=(YFSetQuestionMainWidget) findViewById(R.id.yfquestionwidget);
		yfQuestionWidget.setWidgetView(this);
		yfQuestionWidget.start();
		return yfQuestionWidget;
	}
	@Override
	public void changeData(int categoryId,String categoryName) {
		
	}
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// Assumes onCreateWidget has already assigned yfQuestionWidget and that the parameter is a
		// non-null CategoryIdForm; otherwise the next lines throw.
		CategoryIdForm form=(CategoryIdForm) getParam();
		yfQuestionWidget.setCategoryId(form.getCategoryId());
		yfQuestionWidget.setInviteTitle(form.getInvite_message());
		setTitle(form.getCategoryName());
		setSelectedQuestionNum();
	}
	
	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress("请求数据中");
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onEvent(this,  "10005");
		super.onResume();
	}
	
	@Override
	public void setSelectedQuestionNum() {
		setRightText("保存",  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yfQuestionWidget.sendQuestionToServer();
			} 
		});
		
		// Replaces the category-name title set in onAfterCreate; for example, 3 selected out of 5
		// needed shows "3 / 5".
		setTitle(YFZSUtil.selectedQuestion.size()+" / "+YFZSUtil.need_question_num);
	}
	@Override
	public void showAllIsSelectedWarning() {
		showToast("已经到达能选问题的上限");
	}
	@Override
	public void requestDataFail(String error) {
		showToast(error);
	}
}
