/*
 * Hosts a search-results screen: a pull-to-refresh list backed by SouyuanAdapter, a popup with
 * four criteria spinners, and a label that sums up the choice. Spinner selections write criteria
 * into SouyuanPresenter, rebuild the label and reload the first page. The online-search button and
 * getAbilitiesSuccess switch the presenter into online mode. The presenter reports back through
 * the ISouyuanView callbacks, which end the pull animation, hide the progress bar, rebind the
 * adapter, relabel and forward to the outer ISouyuanWidgetView. getPresenter must run before
 * onCreateContent, and setWidgetView before any callback.
 */
package com.app.souyuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.DialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SouyuanWidget extends BaseWidget implements ISouyuanView, View.OnClickListener {
    private Spinner spnProvince = null;
    private Spinner spnAge = null;
    private Spinner spnHeight = null;
    private Spinner spnIncome = null;
    private PullToRefreshListView prlList = null;
    private ProgressBar pgbWait = null;
    /**
     * Outer view that receives forwarded results; it is null until setWidgetView, and the
     * forwarding callbacks dereference it directly.
     */
    private ISouyuanWidgetView iview = null;
    private SouyuanPresenter presenter = null;
    private SouyuanAdapter syAdapter = null;
    /**
     * Full-display popup that holds the spinners and the confirm button.
     */
    private PopupWindow selection;
    /**
     * Set when any spinner picks a non-first entry, and never cleared in this class. While it is
     * false, income position 0 only blanks the income label part; once it is true, position 0 is
     * also sent to the presenter and triggers a reload.
     */
    private boolean init = false;
    private ImageButton btn_search_online;
    private View view_top,layout_total,layout_condition;
	private TextView iv_search_online;
    /**
     * Copied from this view's size each time the window gains focus; 0 until then.
     */
    private int screenWidth;
    private int screenHeight;
	private float firstTouchY;
	private boolean isHide;
	private Button btn_confirm;
	/**
	 * Prefix and suffix placed around the joined criteria in changeCondition.
	 */
	private String user_condition_start = "\ufffd\ufffd\ufffd\ufffd\ufffd\u866b\ufffd\u53e5\ufffd\ufffd\u6d93\ufffd";
	private String user_condition_end = "\ufffd\ufffd\ufffd\u6fc2\u51b2\ufffd\ufffd";
	private TextView txt_my_condition;
	/**
	 * Null or empty entries are left out of the label. The rest are joined with no separator, so
	 * entries A, null, B and "" give AB.
	 */
	private String[] strings_user_condition;

    public SouyuanWidget(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SouyuanWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SouyuanWidget(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreateContent()
    {
        loadLayout(R.layout.souyuan_widget);

        layout_condition = findViewById(R.id.layout_condition);
        view_top = findViewById(R.id.view_top);
        // The spinners live in the popup's own inflated layout, so they are found on popView. The
        // context must be an Activity, because its inflater is used.
        View popView =((Activity) getContext()).getLayoutInflater().inflate(R.layout.pop_selection_view, null);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        selection=new PopupWindow(popView,wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight());
        selection.setAnimationStyle(R.style.PopAnimStyle);
        btn_confirm = (Button) popView.findViewById(R.id.btn_pop_confirm);

        iv_search_online = (TextView) findViewById(R.id.iv_search_online);
        txt_my_condition = (TextView) findViewById(R.id.txt_my_condition);

        // province, age, height, income
        strings_user_condition = new String[4];

        spnProvince = (Spinner) popView.findViewById(R.id.spn_souyuan_province);

        String[] arrs = getContext().getResources().getStringArray(R.array.souyuan_search_province);

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,arrs);

        spnProvince.setAdapter(adapter);

        spnAge = (Spinner) popView.findViewById(R.id.spn_souyuan_age);

        arrs = getContext().getResources().getStringArray(R.array.souyuan_search_age);

        SpinnerAdapter adapter1 = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,arrs);

        spnAge.setAdapter(adapter1);

        spnHeight = (Spinner) popView.findViewById(R.id.spn_souyuan_height);

        arrs = getContext().getResources().getStringArray(R.array.souyuan_search_height);

        SpinnerAdapter adapter2 = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, arrs);

        spnHeight.setAdapter(adapter2);

        spnIncome = (Spinner) popView.findViewById(R.id.spn_souyuan_income);

        arrs = getContext().getResources().getStringArray(R.array.souyuan_search_income);

        SpinnerAdapter adapter3 = new SpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, arrs);

        spnIncome.setAdapter(adapter3);
        
        pgbWait = (ProgressBar) findViewById(R.id.pgb_wait);

        prlList = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
        
        // BOTH lets pull-down reload the first page and pull-up fetch the next one, as wired in
        // addViewAction.
        prlList.setMode(PullToRefreshBase.Mode.BOTH);
        
        prlList.setShowIndicator(false);
        
        // The adapter keeps whatever presenter reference the field holds now, so getPresenter must
        // have created it earlier.
        syAdapter = new SouyuanAdapter(getContext(),presenter,prlList.getListView());

        prlList.setAdapter(syAdapter);
        
        layout_total = findViewById(R.id.layout_total);

        prlList.scrollBy(0, 20);

    }

    /**
     * Sets layout_total's height to the full display height.
     */
    private void reSetLayoutParam(){
    	ViewGroup.LayoutParams la = layout_total.getLayoutParams();
    	WindowManager m = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    	int height = m.getDefaultDisplay().getHeight();
    	la.height = height;
    	layout_total.setLayoutParams(la);
    }
    @Override
    public void setWidgetView(IView iview) {
        this.iview = (ISouyuanWidgetView) iview;
    }
    /**
     * Never intercepts, so touches always reach the list and its children.
     */
    @SuppressLint("NewApi")
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    @Override
    protected void onAfterCreate()
    {
        // Starts loading through the adapter's paging, which calls presenter.getFirstPage.
        syAdapter.getFirstPage();
    }

    @Override
    protected void addViewAction()
    {
    	btn_confirm.setOnClickListener(this);
    	layout_condition.setOnClickListener(this);
    	iv_search_online.setOnClickListener(this);
        // A Spinner also reports position 0 once on first layout. That lands in the clearing
        // branch and triggers no reload, while any other position sets the criterion, stores its
        // label text and reloads through changeCondition.
        spnAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
            {
                if (spnAge.getSelectedItemPosition()==0){
                	presenter.setSearchCriteriaAge("");
                	strings_user_condition[1] = "";
                }else{
                	String s =spnAge.getSelectedItem().toString();
                	init = true;
                	presenter.setSearchCriteriaAge(s);
                	if (strings_user_condition[1]==null||!strings_user_condition[1].equals(s))
                		strings_user_condition[1]=spnAge.getSelectedItem().toString();
                	changeCondition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

         // Same pattern as age, for label index 2.
         spnHeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
            {
                if (spnHeight.getSelectedItemPosition()==0){
                	presenter.setSearchCriteriaHeight("");
                	strings_user_condition[2] = "";
                }else{
                	String s =spnHeight.getSelectedItem().toString();
                	init = true;
                	presenter.setSearchCriteriaHeight(s);
                	if (strings_user_condition[2]==null||!strings_user_condition[2].equals(s))
                		strings_user_condition[2]=spnHeight.getSelectedItem().toString();
                	changeCondition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

         // Unlike the other spinners, this one sends the position, not the text, and prefixes the
         // label part with the souyuan_income string.
         spnIncome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
            {
                if (spnIncome.getSelectedItemPosition()>0){
                	init = true;
                }
                else{
                	strings_user_condition[3] = "";
                }
                if(init){
                	String s =spnIncome.getSelectedItem().toString();
                	int sp = spnIncome.getSelectedItemPosition();
                	presenter.setSearchCriteriaIncome(sp);
                	if (strings_user_condition[3]==null||!strings_user_condition[3].equals(s))
                		strings_user_condition[3]=getString(R.string.souyuan_income)+spnIncome.getSelectedItem().toString();
                	changeCondition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Sends the position as a decimal string instead of the item text, e.g. position 3 sends
        // "3".
        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                if (spnProvince.getSelectedItemPosition()==0){
                	presenter.setProvince("");
                	strings_user_condition[0] = "";
                }else{
                	init = true;
                	String s =spnProvince.getSelectedItem().toString();
                	presenter.setProvince(Integer.toString(spnProvince.getSelectedItemPosition()));
                	
                	if (strings_user_condition[0]==null||!strings_user_condition[0].equals(s))
                		strings_user_condition[0]=spnProvince.getSelectedItem().toString();
                	changeCondition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syAdapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syAdapter.getNextPage();
			}
		});
    }

	/**
	 * Any criterion change leaves online mode and reloads from the first page.
	 */
	private void changeCondition() {
    	StringBuffer buf = new StringBuffer();
    	for(int i = 0; i < strings_user_condition.length; i++)
    	{
    		if (strings_user_condition[i]!=null&&(!strings_user_condition[i].equals("")))
    			buf.append(strings_user_condition[i]);
    	}
    	txt_my_condition.setText(user_condition_start+buf.toString()+user_condition_end);
    	presenter.setWhetherOnline(false);
    	// changeVipState replaces the label text set just above.
    	changeVipState();
    	syAdapter.getFirstPage();
    }
    @Override
    public Presenter getPresenter()
    {
        // Created lazily and then reused, so the adapter and all listeners share one presenter.
        if (presenter == null)
            presenter = new SouyuanPresenter(this);

        return presenter;
    }

    @Override
    public void netUnable() {
    	// Stops the progress bar and the pull animation before forwarding, so the screen is not
    	// left looking busy.
    	hiddenProgress();
    	prlList.onRefreshComplete();
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
    	hiddenProgress();
    	prlList.onRefreshComplete();
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void getDataFail(String reason) {
    	prlList.onRefreshComplete();
    	// reason must be non-null. A reason containing "VIP" opens the pay dialog and leaves
    	// online mode instead of forwarding. In both cases the label is reset to the mode text.
    	if (reason.contains("VIP"))
    		{
    		DialogBuilder.Instance().showPayVip(getContext());
    		presenter.setWhetherOnline(false);
    		}else
    			iview.getDataFail(reason);
    	if (MLog.debug)
    	Log.d("XX","getDataFail:()");
    	changeVipState();
    	hiddenProgress();
    }

    /**
     * dataChanged already refreshes the label through onAdapterDataChanged, and it is refreshed
     * again afterwards.
     */
    @Override
    public void getDataSuccess() {
    	prlList.onRefreshComplete();
        syAdapter.dataChanged();
        iview.getDataSuccess();
        if (MLog.debug)
        	Log.d("XX","getDataSuccess:changeVipState()");
        changeVipState();
        hiddenProgress();
    }

    @Override
    public void greetSuccess(String msg) {
        iview.greetSuccess(msg);
    }

    @Override
    public void greetFail(String reason) {
        iview.greetFail(reason);
    }

    @Override
    public void greetFirst(String reason) {
        iview.greetFirst(reason);
    }

    @Override
    public void visit(String uid) {
        iview.visit(uid);
    }

    @Override
    public void hiddenProgress() {
        pgbWait.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        pgbWait.setVisibility(View.VISIBLE);
    }

    /**
     * Only the reason is forwarded; uid and v are ignored.
     */
    @Override
    public void greetFail(String reason, String uid, View v)
    {
    	iview.greetFail(reason);
    }

	@Override
	public void requestDataFail(String msg) {
		prlList.onRefreshComplete();
		iview.requestDataFail(msg);
	}

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		iview.requestDataFinish();
	}
	
	public void refresh(){
		// Puts the list into its pull-from-start refreshing state.
		prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void noData() {
		// The outer view gets this as a data failure carrying the no-data string.
		iview.getDataFail(getContext().getString(R.string.souyuan_no_data));
	}

	@Override
	public void alreadyGreet() {
		iview.greetFail(getContext().getString(R.string.souyuan_greeted_today));
	}

	@Override
	public void followSuccess() {
		iview.followSuccess();
	}

	@Override
	public void followFail(String reason) {
		iview.followFail(reason);
	}

	public void showPopWindow(View v) {
		// Anchored below view_top; the v argument is not used.
		selection.showAsDropDown(view_top);
	}


	public boolean isPopShow(){
		return selection.isShowing();
	}
	
	public void closePopWindow() {
		String str = txt_my_condition.getText().toString();
		// When the label text is exactly 8 characters long, it is replaced with a fixed string
		// before the popup closes.
		if (str.length()==8)
			txt_my_condition.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\u866b\ufffd\u53e5\ufffd\ufffd\u6d93\ufffd\ufffd\ufffd\ufffd\u7f02\ufffd\ufffd\ufffd\ufffd\u6fc2\u51b2\ufffd\ufffd");
		selection.dismiss();
	}
	
	@Override
	public void conditionSearch() {
		iview.conditionSearch();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_condition){
			conditionSearch();
		}else if (v.getId() == R.id.btn_pop_confirm){
			closePopWindow();
			presenter.setWhetherOnline(false);
			presenter.getFirstPage();
		}else if (v.getId()==R.id.iv_search_online){
			onSearchButtonClick();
		}
	}

	public void onSearchButtonClick() {
		// If the presenter allows an online search, the mode switches and the list reloads.
		// Otherwise presenter.searchOnline runs, and getAbilitiesSuccess performs the same switch
		// when it is called.
		if (presenter.isCanSearchOnline()){
			presenter.setWhetherOnline(true);
			syAdapter.getFirstPage();
		}else{
			presenter.searchOnline();
		}
	}

	private void changeVipState(){
		// Picks one of two fixed strings by the presenter's online flag alone.
		if (presenter.getWhetherOnline())
			txt_my_condition.setText(R.string.souyuan_online_user);
		else
			txt_my_condition.setText(R.string.souyuan_online_user_recently);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		 super.onWindowFocusChanged(hasWindowFocus);
		 if(hasWindowFocus){
			 screenWidth = getWidth();
			 screenHeight = getHeight();	
		 }
	}

	@Override
	public void onAdapterDataChanged() {
		// Called at the end of SouyuanAdapter.dataChanged.
		if (MLog.debug)
			Log.d("XX","onAdapterDataChanged:changeVipState()");
		changeVipState();
	}

	@Override
	public void payVip() {
		DialogBuilder.Instance().showPayVip(getContext());
	}

	@Override
	public void getAbilitiesSuccess() {
		presenter.setWhetherOnline(true);
		syAdapter.getFirstPage();
	}

}
