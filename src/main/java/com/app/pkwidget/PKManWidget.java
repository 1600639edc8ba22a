/*
 * Shows two users side by side in each round and lets the viewer pick one. A tap marks the choice,
 * locks both buttons, and after a short delay hands the picked uid to the presenter. The presenter
 * greets that user and pushes the next pair back through pkNext. The presenter also owns the round
 * counter, which the widget reads to choose the progress image. The presenter field is set only in
 * getPresenter and iview only in setWidgetView, so both must have run before onAfterCreate, a tap,
 * or any forwarded request callback.
 */
package com.app.pkwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.yuanfen.userwelcomewidget.R;

public class PKManWidget extends BaseWidget implements IPKView, View.OnClickListener {
    private ImageButton btn_tip_number;
    private Button btn_user1;
    private Button btn_user2;
    private ImageView imageview_user1;
    private ImageView imageview_user2;

    private ImageView imgview_user1_success;
    private ImageView imgview_user2_success;

    private TextView txt_pk_user1;
    private TextView txt_pk_user2;
    private UserPKPresenter presenter;
    private ImagePresenter imgPresenter;
    private TextView txt_flop;
    private IPKWidgetView iview;

    /**
     * Six progress images, indexed by the presenter's step count. The modulo in onClick keeps the
     * index within these entries.
     */
    private final int[] stepIds = {R.drawable.pk_1_6,
            R.drawable.pk_2_6, R.drawable.pk_3_6,
            R.drawable.pk_4_6, R.drawable.pk_5_6,
            R.drawable.pk_6_6, };

    /**
     * Built without a Looper argument, so it delivers on the thread that creates the widget. This
     * lets the delayed message from the worker thread in onClick reach the presenter there.
     * msg.obj is the uid tag of the tapped button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.pkWoman(msg.obj.toString());
        }
    };

    public PKManWidget(Context context) {
        super(context);
    }

    public PKManWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PKManWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.welcome_pk);
        btn_tip_number = (ImageButton) findViewById(R.id.btn_welcome_pk_tip_number);
        btn_user1 = (Button) findViewById(R.id.btn_welcome_pk_user1);
        btn_user2 = (Button) findViewById(R.id.btn_welcome_pk_user2);
        imageview_user1 = (ImageView) findViewById(R.id.imageview_welcome_pk_user1);
        imgview_user1_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user1_success);
        imageview_user2 = (ImageView) findViewById(R.id.imageview_welcome_pk_user2);
        imgview_user2_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user2_success);

        txt_pk_user1 = (TextView) findViewById(R.id.txt_welcome_pk_user1);
        txt_pk_user2 = (TextView) findViewById(R.id.txt_welcome_pk_user2);

        txt_flop = (TextView) findViewById(R.id.txt_flop);
        imgPresenter = new ImagePresenter(R.drawable.avatar_default);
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
    public void requestDataFail(String message) {
        iview.requestDataFail(message);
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
        btn_user1.setOnClickListener(this);
        btn_user2.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new UserPKPresenter(this);
        return presenter;
    }

    @Override
    protected void onAfterCreate() {
        // Only starts the list request. The first pair appears later, when the presenter's
        // callback calls dataChange.
        presenter.getPKListAndrefresh();
        if (!presenter.getAppController().isNewRegister()) {
            setNotNewGuyTitle();
        }
    }

    @Override
    public void setWidgetView(IView view) {
        iview = (IPKWidgetView) view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the uid that pkNext stored. Before any pair has been shown it is null and the
        // tap does nothing.
        Object obj = view.getTag();
        final Message msg = new Message();
        if (obj != null) {
            msg.obj = obj;
            // 设置点击次数
            if (presenter.getSteps() != 6) {
                btn_tip_number
                        .setImageResource(stepIds[(presenter.getSteps() % stepIds.length)]);
            }
            if (view.getId() == R.id.btn_welcome_pk_user1) {
                imgview_user1_success.setVisibility(View.VISIBLE);
                // Locks the other button, and the tapped one below, so only one user is picked
                // this round, once. pkNext re-enables both.
                btn_user2.setClickable(false);
            } else if (view.getId() == R.id.btn_welcome_pk_user2) {
                imgview_user2_success.setVisibility(View.VISIBLE);
                btn_user1.setClickable(false);
            }
            view.setClickable(false);
            // The 250 ms pause lets the check mark stay visible before the presenter replaces the
            // pair. If the sleep is interrupted, the message is still sent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        if (MLog.debug)
                            Log.e("XX", e.getMessage());
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 跳过
     */
    public void skip() {
        presenter.skip();
    }

    @Override
    public void setNotNewGuyTitle() {
        // setTextSize with a single argument uses scaled pixels, so this is 20sp.
        txt_flop.setTextSize(20);
        txt_flop.setText(getString(R.string.pk_today_recommend));
    }

    @Override
    public void pkNext(UserSimpleB user1, UserSimpleB user2) {
        // Re-enables both buttons that onClick locked during the previous round.
        btn_user1.setClickable(true);
        btn_user2.setClickable(true);
        imgview_user1_success.setVisibility(View.GONE);
        imgview_user2_success.setVisibility(View.GONE);
        txt_pk_user1.setText(user1.getNickname());

        // The info line is age followed by the age suffix string, then height, then province,
        // joined by two spaces. For example, 25, 170 and a province give 25 plus the suffix, two
        // spaces, 170, two spaces, then the province.
        TextView txt_pk_user1_info = (TextView) findViewById(R.id.txt_welcome_pk_user1_info);
        StringBuilder sb1 = new StringBuilder("");
        sb1.append(user1.getAge()).append(
                getResources().getString(R.string.age));
        sb1.append("  ").append(user1.getHeight());
        sb1.append("  ").append(user1.getProvince());
        txt_pk_user1_info.setText(sb1.toString());

        txt_pk_user2.setText(user2.getNickname());
        TextView txt_pk_user2_info = (TextView) findViewById(R.id.txt_welcome_pk_user2_info);
        StringBuilder sb2 = new StringBuilder("");
        sb2.append(user2.getAge()).append(
                getResources().getString(R.string.age));
        sb2.append("  ").append(user2.getHeight());
        sb2.append("  ").append(user2.getProvince());
        txt_pk_user2_info.setText(sb2.toString());

        // Resetting to the default first keeps the previous pair's photos from showing while the
        // new ones load.
        imageview_user1.setImageResource(R.drawable.avatar_default);
        imageview_user2.setImageResource(R.drawable.avatar_default);

        imgPresenter.displayImageWithCacheable(user1.getBig_avatar(),
                imageview_user1);
        imgPresenter.displayImageWithCacheable(user2.getBig_avatar(),
                imageview_user2);

        // onClick reads these tags and passes them on as the chosen uid.
        btn_user1.setTag(user1.getUid());
        btn_user2.setTag(user2.getUid());
    }

    @Override
    public void dataChange() {
        // Called once the list has loaded. It shows the next pair, or finishes the flow if all six
        // rounds are done.
        presenter.pkNext();
    }

}
