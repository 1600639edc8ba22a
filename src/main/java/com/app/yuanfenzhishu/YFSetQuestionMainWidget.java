/*
 * Lists a category's questions with their options and keeps the user's picks in the shared
 * YFZSUtil.selectedQuestion map, one option per question id. setCategoryId loads the category's
 * questions, and each row marks the picked option with a check. pick toggles an option: tapping
 * the picked one removes the entry, and a new question is refused once need_question_num are held.
 * Any other tap sets or replaces the answer. sendQuestionToServer hands the shared map to
 * YFSetQuestionWidget.save, so picks made here and on the category screen are stored together.
 */
package com.app.yuanfenzhishu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainView;
import com.app.yuanfenzhishu.util.YFZSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a category: answering one picks it (tapping the answer again drops it), up to
 * the number a set holds; saving stores the set on the server.
 */
public class YFSetQuestionMainWidget extends BaseWidget {
	private IYFSetQuestionMainView iview;
	private final List<YFZSUtil.Question> questions = new ArrayList<YFZSUtil.Question>();
	/**
	 * Each row is built fresh in getView and the recycled view is ignored, so every redraw
	 * reflects the current picks.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final YFZSUtil.Question question = questions.get(position);
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(24, 16, 24, 16);
			TextView text = new TextView(getContext());
			text.setText(question.question);
			row.addView(text);
			for (final String option : question.options) {
				TextView answer = new TextView(getContext());
				answer.setPadding(32, 12, 0, 12);
				// Compares against the shared map, so picks made before this screen opened still
				// show as checked.
				answer.setText((option.equals(YFZSUtil.selectedQuestion.get(question.id)) ? "✔ " : "○ ") + option);
				answer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pick(question.id, option);
					}
				});
				row.addView(answer);
			}
			return row;
		}
	};
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public YFSetQuestionMainWidget(Context context) {
		super(context);
	}

	public YFSetQuestionMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YFSetQuestionMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_choose_question_widget);
		((ListView) findViewById(R.id.lv_yf_question)).setAdapter(adapter);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
	}

	private void pick(int id, String option) {
		// Tapping the chosen option again drops the question and frees a place in the set.
		if (option.equals(YFZSUtil.selectedQuestion.get(id))) {
			YFZSUtil.selectedQuestion.remove(id);
		} else if (!YFZSUtil.selectedQuestion.containsKey(id) && YFZSUtil.selectedQuestion.size() >= YFZSUtil.need_question_num) {
			// With need_question_num at 5 and five questions held, a sixth question is refused;
			// changing the answer of a held question still passes, since its id is already
			// present.
			iview.showAllIsSelectedWarning();
			return;
		} else {
			// Replaces the previous option when the question was already held, so the count does
			// not grow.
			YFZSUtil.selectedQuestion.put(id, option);
		}
		// Redraws the checks and lets the host update its picked count.
		adapter.notifyDataSetChanged();
		iview.setSelectedQuestionNum();
	}

	public void setCategoryId(int categoryId) {
		iview.startRequestData();
		HTTPCaller.Instance().get(YFZSUtil.QuestionsP.class, APIDefineConst.API_YF_MATCH_QUESTIONS + "?category_id=" + categoryId,
				new RequestDataCallback<YFZSUtil.QuestionsP>() {
					@Override
					public void dataCallback(YFZSUtil.QuestionsP obj) {
						iview.requestDataFinish();
						if (presenter.checkCallbackData(obj, false)) {
							// addAll appends, so calling setCategoryId twice leaves both
							// categories' questions in the list.
							questions.addAll(obj.list);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	public void setInviteTitle(String title) {
		((TextView) findViewById(R.id.txt_yf_invite)).setText(title);
	}

	public void sendQuestionToServer() {
		YFSetQuestionWidget.save((Activity) getContext(), presenter, iview);
	}

	@Override
	public Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IYFSetQuestionMainView) view;
	}
}
