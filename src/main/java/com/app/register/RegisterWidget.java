/*
 * Builds the registration screen, which has male and female buttons, an age spinner and a
 * clickable agreement text. When a gender button is clicked, the selected age label is parsed back
 * into an integer and put into a RegisterB, which is passed to the matching RegisterPresenter
 * call. Presenter callbacks about the network, request state and registration result are forwarded
 * to the IRegisterWidgetView given in setWidgetView, so that view must be set before any callback
 * or progress display. The click handler and exit use the presenter field directly, so
 * getPresenter must run before the first click.
 */
package com.app.register;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class RegisterWidget extends BaseWidget implements IRegisterView,View.OnClickListener {
	private IRegisterWidgetView iview;
	private Button btn_man,btn_woman;
	private TextView txtRegAgreement=null;
	private RegisterPresenter presenter;
	private Spinner spinner;
	/**
	 * The array size fixes the age range: indices 0 to 47 hold ages 18 to 65.
	 */
	private String[] ageData=new String[48];
	public RegisterWidget(Context context) {
		super(context);
	}
	public RegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RegisterWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.register_layout);
		btn_man=(Button)findViewById(R.id.btn_register_man);
		btn_woman=(Button)findViewById(R.id.btn_register_woman);
		spinner=(Spinner)findViewById(R.id.spn_age);
		
		txtRegAgreement=(TextView) findViewById(R.id.txt_registrationagreement);
		txtRegAgreement.setText(Html.fromHtml(getContext().getString(R.string.reg_agreement)));
		
	}
	@Override
	protected void onAfterCreate() {
		// ages 18 to 65, each followed by the age suffix
		for (int i=1;i<=ageData.length;i++){
			// Index i-1 gets age i+17. For example, i=1 gives "18" followed by the suffix, and
			// i=48 gives "65".
			ageData[i-1]=""+(i+17)+getString(R.string.reg_age);
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ageData);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Index 6 preselects age 24 (6+18).
		spinner.setSelection(6);
		spinner.setPrompt(getString(R.string.reg_select_age));
	}
	@Override
	protected void addViewAction() {
		btn_man.setOnClickListener(this);
		btn_woman.setOnClickListener(this);
		txtRegAgreement.setOnClickListener(this);
	}
	@Override
	public Presenter getPresenter() {
		// Created lazily, so every caller after the first shares one presenter bound to this
		// widget.
		if(presenter==null)
			presenter=new RegisterPresenter(this);
		return presenter;
	}
	@Override
	public void setWidgetView(IView view) {
		// Throws ClassCastException unless the view implements IRegisterWidgetView.
		this.iview=(IRegisterWidgetView) view;	
	}
	@Override
	public void onClick(View v) {
		int index=v.getId();
		if(index==R.id.btn_register_man){
			showProgress(getString(R.string.reg_being));
			String str=(String) spinner.getSelectedItem();
			// strip the age suffix
			str=str.substring(0,str.length()-1);
			RegisterB reg=new RegisterB();
			// The substring removes exactly one character, so the suffix must be one character
			// long. If it is longer, parseInt throws NumberFormatException.
			reg.setAge(Integer.parseInt(str));
			presenter.registerMale(reg);
		}
		else if(index==R.id.btn_register_woman){
			showProgress(getString(R.string.reg_being));
			String str=(String) spinner.getSelectedItem();
			str=str.substring(0,str.length()-1);
			RegisterB reg=new RegisterB();
			reg.setAge(Integer.parseInt(str));
			presenter.registerFemale(reg);
		}
		else if(index==R.id.txt_registrationagreement){
			// The agreement text is routed through the app controller's function router and not
			// opened here.
			presenter.getAppController().getFunctionRouter().registerAgreement();
		}
	}

	/**
	 * This and the following callbacks only delegate to iview.
	 */
	public void netUnable() {
		iview.netUnable();
	}
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}
	public void requestDataFinish() {
		iview.requestDataFinish();
	}
	public void startRequestData() {
		iview.startRequestData();
	}

	public void regSuccess(String msg) {
		iview.regSuccess(msg);
	}

	public void regFail(String msg){
		iview.regFail(msg);
	}
	public void showProgress(String msg) {
		iview.showProgress(msg);
	}
	public void exit() {
		presenter.getAppController().exit();
	}
	public StartProcess getStartProcess() {
		return iview.getStartProcess();
	}
}
