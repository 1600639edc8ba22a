package com.app.register;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.model.bean.RegisterB;
import com.app.ui.IView;

public class RegisterPresenter extends Presenter {
	private IRegisterView iview;

	public RegisterPresenter(IRegisterView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void registerMale(RegisterB register) {
	}

	public void registerFemale(RegisterB register) {
	}
}
