/*
 * Shows one question notice at a time and reacts to its three buttons. showQuestion keeps the
 * notice and makes the widget visible. Any click first hides it; then greet sends a greet for the
 * notice's user and reports the outcome to the view, chat hands the view a UIDForm, and close does
 * nothing more. setWidgetView and showQuestion must both run before a greet or chat click, since
 * those paths use the view and the kept notice.
 */
package com.app.popwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.register.R;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * A question from another user over the tabs; answering greets that user or opens a chat.
 */
public class PopQuestionWidget extends BaseWidget implements View.OnClickListener {
	private IPopQuestionWidgetView iview;
	private TextView txtQuestion;
	/**
	 * The notice last shown, whose uid the greet and chat clicks read.
	 */
	private NotifiesItemB item;

	public PopQuestionWidget(Context context) {
		super(context);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopQuestionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.layout_pop_question);
		txtQuestion = (TextView) findViewById(R.id.txt_pop_question);
		// Stays hidden until showQuestion.
		setVisibility(GONE);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_pop_question_greet).setOnClickListener(this);
		findViewById(R.id.btn_pop_question_chat).setOnClickListener(this);
		findViewById(R.id.btn_pop_question_close).setOnClickListener(this);
	}

	public void showQuestion(NotifiesItemB notify) {
		item = notify;
		txtQuestion.setText(notify.getContent());
		setVisibility(VISIBLE);
	}

	public void goneQuestionWidget() {
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// Hiding first makes every button, close included, dismiss the pop-up before any request
		// is sent.
		goneQuestionWidget();
		if (v.getId() == R.id.btn_pop_question_greet) {
			ControllerFactory.getUserController().greet(item.getUid(), "question", new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					// A null reply and any nonzero error both go to greetFail, which gets null as
					// the reason when there is no reply.
					if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.greetSuccess(obj.getError_reason());
					} else {
						iview.greetFail(obj == null ? null : obj.getError_reason());
					}
				}
			});
		} else if (v.getId() == R.id.btn_pop_question_chat) {
			UIDForm form = new UIDForm();
			form.setUid(item.getUid());
			iview.toChat(form);
		}
	}

	@Override
	public Presenter getPresenter() {
		// Has no presenter; the greet goes straight to the user controller.
		return null;
	}

	@Override
	public void setWidgetView(IView view) {
		iview = (IPopQuestionWidgetView) view;
	}
}
