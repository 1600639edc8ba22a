/*
 * Shows the registration questions one at a time and passes each chosen answer to
 * RegAnswerPresenter. onCreateContent loads the layout and adapter, then onAfterCreate renders the
 * question at index: picture, step text, title, and answers in a grid or a list. dataSave stores
 * an answer, moves index forward, and either renders the next question or uploads everything after
 * the last one. Network and request status calls, and finish, are forwarded to the
 * IRegAnswerWidgetView set through setWidgetView.
 */
package com.app.reganswerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.yuanfen.userwelcomewidget.R;

public class RegAnswerWidget extends BaseWidget implements
        IRegAnswerView {

    private RegAnswerPresenter presenter;
    private CircleImageView imgView_static_npc;
    private RadioButton rb_dashan;
    private NoScrollGridView noscroll_gridview;
    private NoScrollListView noscroll_listview;
    private RegAnswerAdapter adapter;
    private TextView txt_register_step_messages;
    private TextView txt_register_tip_messages;
    private ScrollView scrollview_main;
    /**
     * Position of the question on screen; only dataSave changes it, and only upward.
     */
    private int index = 0;
    /**
     * The step counter shows NumForStep - 1 as the total, so 7 gives "/6".
     */
    private int NumForStep = 7;
    /**
     * Picture sets for the guide image, chosen by sex and cycled by index, so index 6 shows the
     * first picture again.
     */
    private final int[] id_bitchs = {R.drawable.bitch_1, R.drawable.bitch_2, R.drawable.bitch_3, R.drawable.bitch_4, R.drawable.bitch_5, R.drawable.bitch_6};
    private final int[] id_gays = {R.drawable.gay_1, R.drawable.gay_2, R.drawable.gay_3, R.drawable.gay_4, R.drawable.gay_5, R.drawable.gay_6};
    private IRegAnswerWidgetView iview;

    public RegAnswerWidget(Context context) {
        super(context);
    }

    public RegAnswerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegAnswerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String error) {
        iview.requestDataFail(error);
    }

    @Override
    public void requestDataFinish() {
        iview.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    protected void addViewAction() {
    }

    /**
     * Builds the presenter on first call; onAfterCreate and dataSave read the field directly, so
     * this must have run before them.
     */
    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new RegAnswerPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onAfterCreate() {
        // With no questions the flow goes straight to after(). The view lookups run only on the
        // first render and are reused later. Nine or more answers go in the grid, fewer in the
        // list: 12 choices show a grid, 5 show a list.
        if (presenter.getQuestionsLength() == 0) {
            presenter.after();
        } else if (index > -1 && index < presenter.getQuestionsLength()) {
            if (noscroll_gridview == null) {
                noscroll_gridview = (NoScrollGridView) findViewById(R.id.noscroll_gridview);
                noscroll_gridview.setAdapter(adapter);

                noscroll_listview = (NoScrollListView) findViewById(R.id.noscroll_listview);
                noscroll_listview.setAdapter(adapter);
                txt_register_step_messages = (TextView) findViewById(R.id.txt_register_step_messages);
                txt_register_tip_messages = (TextView) findViewById(R.id.txt_register_tip_messages);
            }
            textCreateAndSet();
            changeAnswerArray();
            if (presenter.getLength(index, getContext()) >= 9) {
                noscroll_gridview.setVisibility(VISIBLE);
                noscroll_listview.setVisibility(GONE);

            } else {
                noscroll_gridview.setVisibility(GONE);
                noscroll_listview.setVisibility(VISIBLE);
            }
        }
        // Posted so the scroll runs after the new content has been laid out.
        scrollview_main.post(new Runnable() {
            @Override
            public void run() {
                scrollview_main.scrollTo(0, 12);
            }
        });
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.register_template_grid);
        adapter = new RegAnswerAdapter(getContext(), this);
        rb_dashan = (RadioButton) findViewById(R.id.rb_dashan);
        imgView_static_npc = (CircleImageView) findViewById(R.id.imageView_static_npc);
        scrollview_main = (ScrollView) findViewById(R.id.scrollview_main);
    }


    private void changeAnswerArray() {
        // 题库变化，更新适配器的源数据
        adapter.setData(presenter.getAnswerArray(index, getContext()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sex 0 picks from id_gays, any other value from id_bitchs.
     */
    private void textCreateAndSet() {
        if (presenter.getSex() == 0) {
            imgView_static_npc.setImageResource(id_gays[index % id_gays.length]);
        } else {
            imgView_static_npc.setImageResource(id_bitchs[index % id_gays.length]);
        }


        // At index 0 the step text reads "1/6  " followed by the localized label.
        int step = index + 1;
        txt_register_step_messages.setText(new StringBuilder().append(step).append("/").append(NumForStep - 1).append("  ").append(getString(R.string.reg_answer_step_answer_questions)).toString());


        // 问题换行
        String title = presenter.getQuestionTitle(index);
        // Only the first title is cut to the text after its last <br>; for example "Hi<br>Pick
        // one" becomes "Pick one".
        if (index == 0) {
            Log.d("XX", title);
            int breakIndex = title.lastIndexOf("<br>");
            if (breakIndex >= 0) {
                title = title.substring(breakIndex + "<br>".length());
            }
        }
        txt_register_tip_messages.setText(title);

        // 大山只在步骤1中显示
        if (step > 1) {
            rb_dashan.setVisibility(GONE);
        }

    }

    @Override
    public void setWidgetView(IView view) {
        iview = (IRegAnswerWidgetView) view;
    }

    /**
     * Ignored when index is out of range, so calls after the last answer do nothing. With 3
     * questions, the third answer makes index 3, which triggers saveData; earlier answers re-run
     * onAfterCreate to show the next question.
     */
    public void dataSave(String str) {
        if (index > -1 && index < presenter.getQuestionsLength()) {
            presenter.saveLocalData(index, str);
            index++;
            if (index == presenter.getQuestionsLength()) {
                presenter.saveData();
            } else {
                onAfterCreate();
            }
        }
    }


    /**
     * Returns false once every question has been answered instead of indexing past the end.
     */
    public boolean isHeight() {
        return (presenter.getQuestionsLength() > index) ? presenter.isHeight(index) : false;
    }

    /**
     * Leaves the remaining questions unanswered and uploads nothing.
     */
    public void skip() {
        presenter.skip();
    }

    @Override
    public void finish() {
        iview.finish();
    }
}
