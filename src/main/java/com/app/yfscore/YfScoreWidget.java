/*
 * Shows the match score between the user and the user stored as chat_uid, and turns its four
 * buttons into calls on the host view. onAfterCreate requests the score for that uid. When the
 * reply passes checkCallbackData, it shows score with a percent sign and uses the reply's
 * error_reason text as the explanation. Every click goes through onClick, which maps the button id
 * to one view method.
 */
package com.app.yfscore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.util.YFZSUtil;

/**
 * How well the user matches the user of the open chat, as the server reckons it from their answers,
 * with answering again, asking a question, writing and checking the answers.
 */
public class YfScoreWidget extends BaseWidget implements View.OnClickListener {
	private IYfScorewidgetView iview;
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public YfScoreWidget(Context context) {
		super(context);
	}

	public YfScoreWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YfScoreWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_score_widget);
	}

	@Override
	protected void onAfterCreate() {
		// The uid is concatenated as is, so an absent temp value becomes the text "null" in the
		// query.
		HTTPCaller.Instance().get(YFZSUtil.QuestionsP.class, APIDefineConst.API_YF_YUANFENS_SHOW + "?uid="
				+ presenter.getAppController().getTempData("chat_uid", false), new RequestDataCallback<YFZSUtil.QuestionsP>() {
					@Override
					public void dataCallback(YFZSUtil.QuestionsP obj) {
						// Here the reply's error_reason is shown as the reason for the score, not
						// as a failure.
						if (presenter.checkCallbackData(obj, false)) {
							((TextView) findViewById(R.id.txt_yf_score)).setText(obj.score + "%");
							((TextView) findViewById(R.id.txt_yf_score_reason)).setText(obj.getError_reason());
						}
					}
				});
	}

	@Override
	protected void addViewAction() {
		// One listener, this widget, serves all four buttons; onClick tells them apart by id.
		for (int id : new int[] { R.id.btn_yf_send_answer, R.id.btn_yf_category, R.id.btn_yf_mail, R.id.btn_yf_contnt }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_yf_send_answer) {
			iview.answerQuestion();
		} else if (v.getId() == R.id.btn_yf_category) {
			iview.sendQuestion();
		} else if (v.getId() == R.id.btn_yf_mail) {
			iview.sendmail();
		} else {
			// The else arm handles btn_yf_contnt and any other view given this listener.
			iview.checkAnswers();
		}
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IYfScorewidgetView) view;
	}
}
