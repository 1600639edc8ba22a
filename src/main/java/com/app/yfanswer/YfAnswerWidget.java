/*
 * Fetches the yuanfen questions of the user stored as chat_uid, shows them one at a time and posts
 * every answer once the last one is chosen. onCreateContent reads that uid from the app
 * controller's temp data, and onAfterCreate requests the question list with it. show renders
 * questions[step] with one tappable option each. answer records the pick by question id and
 * advances step, then either shows the next question or submits the uid and the answer map,
 * telling the view on success.
 */
package com.app.yfanswer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.util.YFZSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The yuanfen questions of the user of the open chat, one step at a time; the answers go to the
 * server with the last one.
 */
public class YfAnswerWidget extends BaseWidget {
	private IYfAnswerWidgetView iview;
	private String uid;
	private List<YFZSUtil.Question> questions;
	/**
	 * Question id to chosen option; a repeated id overwrites, so there is one entry per question.
	 */
	private final Map<Integer, String> answers = new HashMap<Integer, String>();
	/**
	 * Index of the question on screen; it reaches questions.size() after the last answer.
	 */
	private int step;
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public YfAnswerWidget(Context context) {
		super(context);
	}

	public YfAnswerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfAnswerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_answer_widget);
		uid = (String) presenter.getAppController().getTempData("chat_uid", false);
	}

	@Override
	protected void onAfterCreate() {
		HTTPCaller.Instance().get(YFZSUtil.QuestionsP.class, APIDefineConst.API_YF_QUESTION_LIST + "?uid=" + uid,
				new RequestDataCallback<YFZSUtil.QuestionsP>() {
					@Override
					public void dataCallback(YFZSUtil.QuestionsP obj) {
						iview.requestDataFinish();
						if (!presenter.checkCallbackData(obj, false)) {
							return;
						}
						// A reply that passes the check but carries an error code goes to the view
						// with its reason, and no question is shown.
						if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
							iview.requestDataFail(obj.getError_reason());
							return;
						}
						questions = obj.list;
						show();
					}
				});
	}

	@Override
	protected void addViewAction() {
	}

	private void show() {
		final YFZSUtil.Question question = questions.get(step);
		// The label is 1-based: with step 0 and 5 questions the view gets " 1/5".
		iview.stepNext(" " + (step + 1) + "/" + questions.size());
		((TextView) findViewById(R.id.txt_yf_question)).setText(question.question);
		LinearLayout options = (LinearLayout) findViewById(R.id.layout_yf_options);
		// Drops the previous question's options before the new ones are added.
		options.removeAllViews();
		for (final String option : question.options) {
			TextView answer = new TextView(getContext());
			answer.setPadding(24, 24, 24, 24);
			answer.setText(option);
			answer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(question.id, option);
				}
			});
			options.addView(answer);
		}
	}

	private void answer(int id, String option) {
		answers.put(id, option);
		// Pre-increment: answering the third of three questions makes step 3, which is not below
		// 3, so the answers are submitted instead of another question being shown.
		if (++step < questions.size()) {
			show();
			return;
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("uid", uid);
		body.put("answers", answers);
		HTTPCaller.Instance().post(BaseProtocol.class, APIDefineConst.API_YF_SUBMIT_ANSWERS, body, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol obj) {
				// Only a reply that passes checkCallbackData reaches submitSuccess; the view hears
				// nothing from this method otherwise.
				if (presenter.checkCallbackData(obj, true)) {
					iview.submitSuccess();
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IYfAnswerWidgetView) view;
	}
}
