/*
 * Lists, one line per question, the yuanfen questions of the user whose uid the chat screen left
 * in temp data under chat_uid. Once created, the widget sends one request. On an error-free reply,
 * each question becomes a yf_check_answer string built from the question, the other user's answer
 * and the current user's answer, and is appended to a simple text list. A null or failed reply
 * leaves the list empty.
 */
package com.app.checkanswers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.controller.ControllerFactory;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.util.YFZSUtil;

/**
 * Each yuanfen question of the user of the open chat with that user's answer and the user's own.
 */
public class YfcheckAnsswerWidget extends BaseWidget {
	private ArrayAdapter<String> adapter;

	public YfcheckAnsswerWidget(Context context) {
		super(context);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfcheckAnsswerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		ListView list = new ListView(getContext());
		list.setId(R.id.lv_yf_answers);
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		addView(list);
	}

	@Override
	protected void onAfterCreate() {
		// Reads chat_uid without removing it, so other readers of the temp data still find it.
		HTTPCaller.Instance().get(YFZSUtil.QuestionsP.class, APIDefineConst.API_YF_QUESTION_LIST + "?uid="
				+ ControllerFactory.getAppController().getTempData("chat_uid", false), new RequestDataCallback<YFZSUtil.QuestionsP>() {
					@Override
					public void dataCallback(YFZSUtil.QuestionsP obj) {
						if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							return;
						}
						for (YFZSUtil.Question q : obj.list) {
							// The format arguments go in this order: question, then other_answer,
							// then answer.
							adapter.add(getContext().getString(R.string.yf_check_answer, q.question, q.other_answer, q.answer));
						}
					}
				});
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
	}
}
