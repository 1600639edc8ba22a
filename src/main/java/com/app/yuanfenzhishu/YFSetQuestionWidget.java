/*
 * Shows the server's question categories, reports how many questions are picked, and saves the
 * picks. onAfterCreate empties the shared YFZSUtil.selectedQuestion map and then loads the
 * categories. Tapping a category packs its id, name and invite message into a CategoryIdForm for
 * the host's toChooseQuestion. onResume rewrites the count text from the shared map each time the
 * screen comes back, so picks made on the question screen show up. save posts the map under the
 * key "answers" and finishes the given activity on success; YFSetQuestionMainWidget calls it too.
 */
package com.app.yuanfenzhishu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainView;
import com.app.yuanfenzhishu.util.CategoryIdForm;
import com.app.yuanfenzhishu.util.YFZSUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The question categories of the server; a category opens its questions to pick from. Saving
 * stores the picked set, with the user's own answers, on the server.
 */
public class YFSetQuestionWidget extends BaseWidget {
	private IYuanFenZhiShuMainView iview;
	private final List<YFZSUtil.Category> categories = new ArrayList<YFZSUtil.Category>();
	/**
	 * Set in onCreateContent; onResume writes to it, so it must be set before the screen resumes.
	 */
	private TextView txtCount;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final YFZSUtil.Category category = categories.get(position);
			TextView text = new TextView(getContext());
			text.setPadding(24, 32, 24, 32);
			text.setText(category.name);
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CategoryIdForm form = new CategoryIdForm();
					form.setCategoryId(category.id);
					form.setCategoryName(category.name);
					form.setInvite_message(category.invite_message);
					iview.toChooseQuestion(form);
				}
			});
			return text;
		}
	};
	private final Presenter presenter = new Presenter() {
		@Override
		public IView getIView() {
			return iview;
		}
	};

	public YFSetQuestionWidget(Context context) {
		super(context);
	}

	public YFSetQuestionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YFSetQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.yf_set_question_widget);
		txtCount = (TextView) findViewById(R.id.txt_yf_selected);
		((ListView) findViewById(R.id.lv_yf_category)).setAdapter(adapter);
	}

	@Override
	protected void onAfterCreate() {
		// The picks are made anew on this screen, by the user who opens it.
		YFZSUtil.selectedQuestion.clear();
		iview.startRequestData();
		// The same endpoint serves the categories with no query, a category's questions with
		// category_id, and saving by POST.
		HTTPCaller.Instance().get(YFZSUtil.QuestionsP.class, APIDefineConst.API_YF_MATCH_QUESTIONS, new RequestDataCallback<YFZSUtil.QuestionsP>() {
			@Override
			public void dataCallback(YFZSUtil.QuestionsP obj) {
				iview.requestDataFinish();
				if (presenter.checkCallbackData(obj, false)) {
					// The rows appear only once this reply arrives and the adapter is told of the
					// change.
					categories.addAll(obj.categories);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public void onResume() {
		// With three picks and need_question_num at 5, the format string receives 3 and 5.
		txtCount.setText(getContext().getString(R.string.yf_selected_count, YFZSUtil.selectedQuestion.size(), YFZSUtil.need_question_num));
	}

	public void saveQuestion() {
		save((Activity) getContext(), presenter, iview);
	}

	/** Stores the picked questions and the user's own answers and closes screen; a refusal shows the server's reason. */
	static void save(final Activity screen, final Presenter presenter, final IView iview) {
		// The body is a one-entry map whose value is the shared map itself, not a copy.
		HTTPCaller.Instance().post(BaseProtocol.class, APIDefineConst.API_YF_MATCH_QUESTIONS,
				Collections.singletonMap("answers", YFZSUtil.selectedQuestion), new RequestDataCallback<BaseProtocol>() {
					@Override
					public void dataCallback(BaseProtocol obj) {
						// A reply that fails checkCallbackData ends here; the branch below handles
						// replies that pass it yet carry an error code.
						if (!presenter.checkCallbackData(obj, true)) {
							return;
						}
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							// The screen closes only on ErrorNone, and the picks stay in the
							// shared map.
							screen.finish();
						} else {
							iview.requestDataFail(obj.getError_reason());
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
		iview = (IYuanFenZhiShuMainView) view;
	}
}
